package app.support.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Runtime permissions for the editor modules: answers at once when all are granted, else asks the
 * system through the activity and answers with the outcome.
 */
public class PermissionHelper {

    public interface PermissionResultListener {
        void onResult(boolean hasPermission);
    }

    /** activity must be a ComponentActivity: its result registry brings the answer back. */
    public static void requestPermissions(Activity activity, String packageName, int requestCode, String urlType,
                                          String[] permissions, PermissionResultListener listener) {
        if (hasPermissions(activity, permissions)) {
            listener.onResult(true);
            return;
        }
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry().register(
                packageName + "/" + urlType + "/" + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    listener.onResult(!result.isEmpty() && !result.containsValue(false));
                });
        launcher[0] = request;
        request.launch(permissions);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
