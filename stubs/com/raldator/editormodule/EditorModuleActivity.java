/*
 * Shared piece of the four editor-module stand-ins (filterfood, jigsawsix,
 * modernsimplicityphotoframe, watermark_removal): whole editors are not rebuilt here. Each
 * module's activity asks its host for the permissions it needs through the host's apply
 * listener, and only after proceed() shows a plain screen that names the editor.
 */
package com.raldator.editormodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class EditorModuleActivity extends BFYBaseActivity {
    /** The host's apply listener of each module, kept from startActivity until the screen asks. */
    private static final Map<Class<?>, Object> LISTENERS = new HashMap<>();

    protected static void start(Context context, Class<? extends EditorModuleActivity> screen, Object listener) {
        LISTENERS.put(screen, listener);
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    protected <L> L applyListener() {
        return (L) LISTENERS.get(getClass());
    }

    /** The editor's name, shown once it may go on. */
    protected abstract String editorName();

    /** Calls the host's onApply with this module's package name, url type and permissions. */
    protected abstract void askHost();

    @Override
    public int getBaseLayout() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        askHost();
    }

    @Override
    public void initAnylayerShow() {
    }

    /** The host's proceed(): the editor opens. */
    protected void openEditor() {
        ((TextView) findViewById(android.R.id.text1)).setText(editorName());
    }
}
