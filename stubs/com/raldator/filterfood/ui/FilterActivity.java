/*
 * Stand-in for the filterfood editor module, which no registry reachable here serves: see
 * com.raldator.editormodule.EditorModuleActivity.
 */
package com.raldator.filterfood.ui;

import android.Manifest;
import android.content.Context;

import com.raldator.editormodule.EditorModuleActivity;

import app.modules.filter.callback.FilterApplyListener;

public class FilterActivity extends EditorModuleActivity {

    public static void startActivity(Context context, String appKey, FilterApplyListener listener) {
        start(context, FilterActivity.class, listener);
    }

    @Override
    protected String editorName() {
        return "美食滤镜";
    }

    @Override
    protected void askHost() {
        FilterApplyListener listener = applyListener();
        listener.onApply(this, "com.raldator.filterfood", "filter", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, this::openEditor);
    }
}
