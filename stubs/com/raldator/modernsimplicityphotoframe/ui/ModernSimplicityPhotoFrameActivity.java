/*
 * Stand-in for the modernsimplicityphotoframe editor module, which no registry reachable here serves: see
 * com.raldator.editormodule.EditorModuleActivity.
 */
package com.raldator.modernsimplicityphotoframe.ui;

import android.Manifest;
import android.content.Context;

import com.raldator.editormodule.EditorModuleActivity;

import app.modules.frame.callback.FrameApplyListener;

public class ModernSimplicityPhotoFrameActivity extends EditorModuleActivity {

    public static void startActivity(Context context, String appKey, FrameApplyListener listener) {
        start(context, ModernSimplicityPhotoFrameActivity.class, listener);
    }

    @Override
    protected String editorName() {
        return "简约相框";
    }

    @Override
    protected void askHost() {
        FrameApplyListener listener = applyListener();
        listener.onApply(this, "com.raldator.modernsimplicityphotoframe", "frame", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, this::openEditor);
    }
}
