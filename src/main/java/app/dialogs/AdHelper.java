/*
 * Adapts the app's one-method RewardCallback to RewardAdHelper's reward-video flow, so the dialogs
 * can show a reward video and learn when it was watched.
 */
package app.dialogs;

import android.content.Context;

import ad.dialog.RewardAdHelper;
import app.callbacks.RewardCallback;

/**
 * The reward-video flow of RewardAdHelper under the name the dialogs use.
 */
public class AdHelper extends RewardAdHelper {

    public static void showRewardVideo(Context context, boolean isRetryAfterFailure, RewardCallback callback, int position) {
        // Only a granted reward reaches the caller's callback; the failure branch makes no call at
        // all.
        showRewardVideo(context, isRetryAfterFailure, new RewardAdCallback() {
            @Override
            public void onRewardGranted() {
                callback.onRewardSuccessShow();
            }

            @Override
            public void onRewardFailed() {
            }
        });
    }
}
