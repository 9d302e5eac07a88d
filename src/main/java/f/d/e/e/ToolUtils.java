package f.d.e.e;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.vr9.cv62.tvl.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import app.widget.WaitDialog;
import app.widget.WaitDialogFactory;

/**
 * Helpers of the watermark editor.
 */
public class ToolUtils {
    private static WaitDialog loading;

    /** Makes the picture area as wide as the screen and as high as its constraints leave. */
    public static void adjustImageView(Activity activity, ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = getScreenWidth(activity);
        params.height = 0;
        imageView.setLayoutParams(params);
    }

    /** Shrinks the view while it is pressed. */
    public static void setupView(View view) {
        BaseActivity.addPressScale(view);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isFastClick() {
        return BaseActivity.isFastClick();
    }

    /** A mirrored copy: left to right, or top to bottom when vertical. */
    public static Bitmap processBitmap(Bitmap bitmap, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.setScale(vertical ? 1 : -1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as a PNG into the app's files and gives its path, or null on failure. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(Utils.getApp().getFilesDir(), "watermark_" + System.nanoTime() + ".png");
        return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG) ? file.getPath() : null;
    }

    /**
     * The file path of a picked image: a file Uri gives its own path, other Uris are copied into
     * the cache. Null when the image cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        File file = new File(context.getCacheDir(), "picked_" + System.nanoTime());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            return in != null && FileIOUtils.writeFileFromIS(file, in) ? file.getPath() : null;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static void showLoading(Activity activity, String message) {
        hideLoading();
        loading = WaitDialogFactory.create(activity, message);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        loading = null;
    }

    /** The size a watermark is shown at: the bitmap's own, scaled down to fit 200 dp. */
    public static int[] getBitmapSize(Bitmap bitmap) {
        float scale = Math.min(1f, SizeUtils.dp2px(200f) / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return new int[]{Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)};
    }
}
