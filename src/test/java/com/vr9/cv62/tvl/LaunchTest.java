/*
 * Starts the app from the package manager's launch intent instead of naming MainActivity. The cast
 * that follows therefore also checks that the manifest's launcher activity is MainActivity. The
 * test then checks that the home tab is selected and that all six CutFragment tiles are shown.
 */
package com.vr9.cv62.tvl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vr9.cv62.tvl.aiface.fragment.CutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheHomeTabWithItsSixTiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the tasks queued on the main looper so that fragment transactions and layout finish
        // before any visibility check; isShown is true only when the view and every ancestor are
        // visible and attached.
        shadowOf(getMainLooper()).idle();

        MainActivity main = (MainActivity) activity;
        assertEquals(0, main.currentTab);
        assertTrue(main.rbt_main_beats.isChecked());
        CutFragment home = main.cutFragment;
        assertTrue(home.isVisible());
        for (View tile : new View[]{home.tv_jianyue, home.tv_photo_watermark, home.tv_jiu,
                home.tv_lvjing, home.tv_pintu, home.tv_watermark}) {
            assertTrue(tile.isShown());
        }
    }
}
