package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * Ad switches from the config centre, messages to the user and event reports. No analytics
 * service is reachable, so events go to the log under AppUtils.EVENT_TAG.
 */
public class AdUtils {

    public static boolean isAdFree() {
        return "true".equals(BFYConfig.getOtherParamsForKey("adFree", "false"));
    }

    public static boolean shouldHideIcon() {
        return "true".equals(BFYConfig.getOtherParamsForKey("hideIcon", "false"));
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void reportEvent(Activity activity, String eventId, String key, String value) {
        Log.i(app.util.AppUtils.EVENT_TAG, eventId + " " + key + "=" + value);
    }
}
