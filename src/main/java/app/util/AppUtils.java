/*
 * Static helpers over Android services and the config centre: a connectivity check, short toasts,
 * ad events written to the log, and the reward position read from BFYConfig.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * Network state, toasts and ad events. No analytics service is reachable, so events go to the
 * log under EVENT_TAG.
 */
public class AppUtils {
    public static final String EVENT_TAG = "AdEvent";

    public static void sendAdEvent(Context context, String eventId) {
        Log.i(EVENT_TAG, eventId);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end in false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty string when the config centre holds no rewardPosition entry.
     */
    public static String getRewardPosition() {
        return BFYConfig.getOtherParamsForKey("rewardPosition", "");
    }
}
