/*
 * Stand-in for the maker's ad library (com.bfy.adlibrary), an ad service that is not rebuilt here.
 * There is no ad network: the full-screen video answers that there is nothing to show, and a
 * reward video is "shown" and then closed, watched to the end only when a caller's own
 * setNextRewardVideoWatched(true) said so for that video.
 */
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;

public class BFYAdMethod {
    private static boolean nextRewardVideoWatched;

    public static void setNextRewardVideoWatched(boolean watched) {
        nextRewardVideoWatched = watched;
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.error(true, "no ad to show", 0));
    }

    public static void showRewardVideoAd(Activity activity, boolean preload, String adServer, String position, RewardVideoAdCallBack callback) {
        boolean watched = nextRewardVideoWatched;
        nextRewardVideoWatched = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.onShowRewardVideo(true));
        handler.post(() -> callback.onCloseRewardVideo(watched));
    }
}
