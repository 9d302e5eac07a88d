/*
 * Stand-in for the watermark_removal editor module, which no registry reachable here serves: see
 * com.raldator.editormodule.EditorModuleActivity.
 */
package com.raldator.watermark_removal.ui;

import android.Manifest;
import android.content.Context;

import com.raldator.editormodule.EditorModuleActivity;

import app.modules.watermark.callback.WatermarkApplyListener;

public class SimplePhotoActivity extends EditorModuleActivity {

    public static void startActivity(Context context, String appKey, WatermarkApplyListener listener) {
        start(context, SimplePhotoActivity.class, listener);
    }

    @Override
    protected String editorName() {
        return "照片去水印";
    }

    @Override
    protected void askHost() {
        WatermarkApplyListener listener = applyListener();
        listener.onApply(this, "com.raldator.watermark_removal", "watermark_removal", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, this::openEditor);
    }
}
