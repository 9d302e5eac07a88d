package f.d.e.e;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Helpers of the watermark editor (shell: filled by its own issue).
 */
public class ToolUtils {

    public static void adjustImageView(Activity activity, ImageView imageView) {
    }

    public static void setupView(View view) {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isFastClick() {
        return false;
    }

    public static Bitmap processBitmap(Bitmap bitmap, boolean vertical) {
        return bitmap;
    }

    public static String saveBitmap(Bitmap bitmap) {
        return null;
    }

    public static void showLoading(Activity activity, String message) {
    }

    public static void hideLoading() {
    }

    public static int[] getBitmapSize(Bitmap bitmap) {
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }
}
