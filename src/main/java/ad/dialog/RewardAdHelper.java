/*
 * Runs a reward-video attempt through the BFY ad library while a wait dialog and a five-second
 * CountDownTimer cover the load. showRewardVideo checks the network, shows the dialog, starts the
 * timer and asks the library to show the video. The library callbacks and the timer's onFinish
 * then decide whether RewardAdCallback gets onRewardGranted or onRewardFailed. rewardState is
 * shared static state: onFinish grants only when it equals 2, and onShowRewardVideo resets it to
 * 0.
 */
package ad.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;

import app.util.AppUtils;
import app.widget.WaitDialog;
import app.widget.WaitDialogFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One reward-video attempt at a time. Each call overwrites mWaitDialog and loadingTimer.
 */
public class RewardAdHelper {

    /**
     * Read only by the timer's onFinish, where 2 means grant; this class writes only 0 and 1, so
     * onFinish grants only after a caller has set 2 through setRewardState.
     */
    public static int rewardState;
    public static CountDownTimer loadingTimer;
    public static WaitDialog mWaitDialog;

    public static int setRewardState(int state) {
        rewardState = state;
        return state;
    }


    public static void hideLoading() {
        hideWaitDialog();
    }

    public static void showRewardVideo(Context context,
                                       boolean isRetryAfterFailure,
                                       RewardAdCallback callback) {

        // With no network only a toast appears; callback is not called, so the caller gets neither
        // a grant nor a failure.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context,"当前网络不可用，请连接网络",Toast.LENGTH_SHORT).show();
            return;
        }

        mWaitDialog = WaitDialogFactory.create(context, "loading...");

        showWaitDialog();
        // 超时后关闭加载框并检查奖励状态
        loadingTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                hideLoading();
                // Example: if state is 2 when the five seconds run out, it is reset to 0 and the
                // reward is granted; any other value shows an error toast and stores 1 for a retry
                // attempt or 0 otherwise.
                if (RewardAdHelper.getRewardState() == 2) {
                    RewardAdHelper.setRewardState(0);
                    callback.onRewardGranted();
                } else {
                    AppUtils.showToast(context, "数据异常，请重试！");
                    if (isRetryAfterFailure) {
                        RewardAdHelper.setRewardState(1);
                    } else {
                        RewardAdHelper.setRewardState(0);
                    }
                }
            }
        };
        loadingTimer.start();
        // Casts context to Activity, so a non-Activity Context throws ClassCastException after the
        // dialog and timer have already started.
        BFYAdMethod.showRewardVideoAd((Activity) context, true, BFYConfig.getAdServer(), AppUtils.getRewardPosition(), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean success) {
                // confirmFlag returns its argument, so any onShowRewardVideo call resets the
                // state, hides loading and cancels the timer; only a video that failed to show
                // reports failure.
                if (RewardAdHelper.confirmFlag(true)) {
                    RewardAdHelper.setRewardState(0);
                    RewardAdHelper.hideLoading();
                    RewardAdHelper.getLoadingTimer().cancel();
                    if (!success) {
                        callback.onRewardFailed();
                    }
                }
            }

            @Override
            public void onCloseRewardVideo(boolean isSuccess) {
                // Granting here does not cancel loadingTimer or change rewardState.
                if (isSuccess) {
                    callback.onRewardGranted();
                } else {
                    ToastUtils.showShort("未看完视频，不能获取激励奖励！");
                }
            }

            @Override
            public void onErrorRewardVideo(boolean success, String adServer, int code, boolean isTimeOut) {
                if (!success) return;
                Map<String, String> firmMap = new HashMap<>();
                firmMap.put(adServer.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(code));
            }

            @Override
            public void onGetReward(boolean isVerify, int rewardAmount, String rewardName, int code, String msg) {

            }
        });
    }

    public static boolean confirmFlag(boolean flag) {
        return flag;
    }

    public static int getRewardState() {
        return rewardState;
    }

    public static CountDownTimer getLoadingTimer() {
        return loadingTimer;
    }


    public interface RewardAdCallback {
        void onRewardGranted();

        void onRewardFailed();
    }

    /**
     * Exceptions from dismissing a dialog whose Context is gone are caught and logged instead of
     * thrown.
     */
    public static void hideWaitDialog() {
        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("myMsg", "2.初始化mWaitDialog的context所在的类被销毁了");
        }
    }

    /**
     * Shows only when not already showing; an exception from a destroyed Context is logged and
     * swallowed, and the timer still runs.
     */
    public static void showWaitDialog() {
        try {
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("myMsg", "1.初始化mWaitDialog的context所在的类被销毁了");
        }
    }
}
