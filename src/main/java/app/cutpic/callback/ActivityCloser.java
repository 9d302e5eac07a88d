/*
 * Lets a dialog that takes an AdDialogs.MattingBackListener finish the given CutPicActivity when
 * its confirm action fires.
 */
package app.cutpic.callback;

import com.vr9.cv62.tvl.aijigsaw.CutPicActivity;

import ad.dialog.AdDialogs;

/**
 * 关闭Activity回调
 */
public class ActivityCloser implements AdDialogs.MattingBackListener {
    public final CutPicActivity activity;

    public ActivityCloser(CutPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
