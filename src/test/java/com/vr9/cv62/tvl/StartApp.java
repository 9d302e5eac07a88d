/*
 * start resolves the launcher class from the launch intent, builds it and drains the looper. It
 * then gives the decor view to dump, which builds the text tree, and to writePng, which saves the
 * image. NATIVE graphics mode makes Robolectric draw real pixels; without it the PNG would hold no
 * rendering.
 */
package com.vr9.cv62.tvl;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: App, then the manifest's launcher activity, resumed. Prints the
 * visible views with their texts and writes target/start.png. Not one of the tests; run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Routes android.util.Log output to stdout, so the app's own logging prints between the
        // tree lines.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null launch intent means no launcher activity is declared; failing here gives that
        // message rather than a NullPointerException on getComponent.
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Closing the controller at the end of the block takes the activity down after the output
        // is written.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup()) {
            shadowOf(getMainLooper()).idle();
            View decor = controller.get().getWindow().getDecorView();
            StringBuilder tree = new StringBuilder("=== " + cls.getName() + " ===\n");
            dump(decor, 0, tree);
            System.out.print(tree);
            File png = new File("target/start.png");
            writePng(decor, png);
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        }
    }

    static void writePng(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size; if the width or height is zero, createBitmap
        // throws, so the view must already be measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View view, int depth, StringBuilder tree) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        tree.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids from resources print by entry name. Ids with no resource entry, such as ones
                // made at runtime, print in hex instead: an id of 42 gives "#0x2a".
                tree.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                tree.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        // Left and top are relative to the parent: a 1080-wide, 200-tall row at left 0, top 96
        // prints as [0,96 1080x200].
        tree.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        // Empty texts are left out, so TextView subclasses with no label add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            tree.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), depth + 1, tree);
            }
        }
    }
}
