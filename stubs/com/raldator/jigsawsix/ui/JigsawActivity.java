/*
 * Stand-in for the jigsawsix editor module, which no registry reachable here serves: see
 * com.raldator.editormodule.EditorModuleActivity.
 */
package com.raldator.jigsawsix.ui;

import android.Manifest;
import android.content.Context;

import com.raldator.editormodule.EditorModuleActivity;

import app.modules.jigsaw.callback.JigsawApplyListener;

public class JigsawActivity extends EditorModuleActivity {

    public static void startActivity(Context context, String appKey, JigsawApplyListener listener) {
        start(context, JigsawActivity.class, listener);
    }

    @Override
    protected String editorName() {
        return "六格拼图";
    }

    @Override
    protected void askHost() {
        JigsawApplyListener listener = applyListener();
        listener.onApply(this, "com.raldator.jigsawsix", "jigsaw", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, this::openEditor);
    }
}
