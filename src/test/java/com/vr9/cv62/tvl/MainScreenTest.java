/*
 * Drives MainActivity under Robolectric, where the main looper's clock moves only when a test
 * calls idle. launch and tap wrap the shared steps: reset BaseActivity's static click time, build
 * and resume the activity, then advance the clock so posted work runs. config writes a temporary
 * properties file, points the bfy.config system property at it and calls BFYConfig.init again. The
 * @After method removes the property and re-inits, so values set in one test do not reach the
 * next. Results, back keys and permission answers are passed straight to MainActivity's callbacks
 * instead of coming from other screens.
 */
package com.vr9.cv62.tvl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.aiface.AllPhotoActivity;
import com.vr9.cv62.tvl.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.core.common.base.util.AppState;
import app.dialogs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Moves the paused looper's clock forward by millis and runs each task that falls due in that
     * time, including delayed posts.
     */
    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Points the config centre stand-in at the given values, as a run can with -Dbfy.config. */
    static void config(String values) throws Exception {
        // Each call makes a new file, so a second call in one test changes the values seen by the
        // next launch.
        File file = File.createTempFile("bfy", ".properties");
        Files.write(file.toPath(), values.getBytes());
        System.setProperty("bfy.config", file.getPath());
        BFYConfig.init("1");
    }

    @After
    public void defaultConfig() {
        // JUnit runs this after each test, including a failed one, so the override is always
        // removed.
        System.clearProperty("bfy.config");
        BFYConfig.init("1");
    }

    /** The host's clock starts anew with each test; BaseActivity's last click must too. */
    public static void freshClicks() {
        // With the last click one whole interval before clock zero, now minus last click equals
        // the full interval on the very first tap; a later value left by an earlier test could
        // make that tap count as too fast.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", -BaseActivity.FAST_CLICK_INTERVAL);
    }

    static ActivityController<MainActivity> launch() {
        freshClicks();
        // setup runs create, start, postCreate, resume and visible, so the fragments are attached
        // before idle(100) runs what onResume posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return controller;
    }

    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Advancing 600 ms lets the fragment transactions and other work posted by the click
        // finish before the caller asserts.
        idle(600);
    }

    @Test
    public void tabsSwitchWithTheirUnderlineAndBackOnTemplatesReturnsHome() {
        MainActivity main = launch().get();
        tap(main, R.id.rl_main_setting);
        assertEquals(2, main.currentTab);
        assertTrue(main.rbt_main_setting.isChecked() && !main.rbt_main_beats.isChecked());
        assertEquals(View.VISIBLE, main.line_three.getVisibility());
        assertEquals(View.GONE, main.line_one.getVisibility());
        assertTrue(main.settingFragment.isVisible() && main.cutFragment.isHidden());

        tap(main, R.id.rl_template);
        assertTrue(main.rbt_template.isChecked() && main.templateFragment.isVisible());
        assertEquals(View.VISIBLE, main.line_two.getVisibility());
        // On a tab other than home, back is consumed: onKeyDown returns true and switches to tab 0
        // instead of starting the exit path.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(100);
        assertEquals(0, main.currentTab);
        assertTrue(main.cutFragment.isVisible() && main.rbt_main_beats.isChecked());
        assertFalse(main.isFinishing());
    }

    @Test
    public void oneBackWarnsAndASecondWithinTwoSecondsExits() {
        MainActivity main = launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The second back is sent with no clock advance, so it falls inside the two-second window
        // that the first one opened.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateBadgeShowsOnlyForANewerVersion() throws Exception {
        // PrivacyPolicy=1 is in both configs, and with it the home policy dot stays invisible;
        // under the default config that dot is visible, as the next test shows.
        config("updateVersion=2\nPrivacyPolicy=1\n");
        MainActivity main = launch().get();
        assertEquals(View.VISIBLE, main.iv_new_update.getVisibility());
        assertEquals(View.INVISIBLE, main.iv_point.getVisibility());

        config("updateVersion=1\nPrivacyPolicy=1\n");
        // A fresh activity is launched, because the badge is checked as set during launch.
        main = launch().get();
        assertEquals(View.INVISIBLE, main.iv_new_update.getVisibility());
    }

    @Test
    public void policyDotGoesOnceThePolicyRowIsTappedAndComesBackWithRequest1103() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.iv_point.getVisibility());
        tap(main, R.id.rl_main_setting);
        View rowDot = main.settingFragment.iv_policy_point;
        assertEquals(View.VISIBLE, rowDot.getVisibility());
        // The row is clicked directly rather than through tap, so no looper time passes: the row
        // dot is already hidden when the click returns.
        main.findViewById(R.id.rl_privacy_policy).performClick();
        assertEquals(View.INVISIBLE, rowDot.getVisibility());
        // The home dot is checked only after a pause and resume, so its state is refreshed on
        // resume, not at the click.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, main.iv_point.getVisibility());

        // Storing "0" brings the policy flag back. Request 1103 is the code SettingActivity is
        // started with (see the settings-icon test), so this acts as a return from settings: it
        // goes home and shows the row dot again.
        PrefsHelper.put("PrivacyPolicy", "0");
        main.onActivityResult(1103, 0, null);
        idle(100);
        assertEquals(0, main.currentTab);
        assertEquals(View.VISIBLE, rowDot.getVisibility());
    }

    @Test
    public void result1003ShowsTheTipWithParticlesThenHidesTheOverlay() {
        MainActivity main = launch().get();
        // A one-element array lets the anonymous listener count the views added to the decor view,
        // which is where ParticleSystem.oneShot adds its particles.
        int[] particles = {0};
        ((ViewGroup) main.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                particles[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // photoType chooses the tip wording: 2 gives the portrait-photo text and 1 the ID-photo
        // text.
        AppState.photoType = 2;
        main.onActivityResult(0, 1003, null);
        assertEquals("成功获得20种底色形象照", main.tv_main_tip.getText().toString());
        AppState.photoType = 1;
        main.onActivityResult(0, 1003, null);
        assertEquals("成功获得20种底色证件照", main.tv_main_tip.getText().toString());

        boolean shown = false, smashed = false;
        // Polls for 5 seconds (100 steps of 50 ms) because showing the overlay, smashing the tip
        // and resetting both all happen through timed posts. smashed counts only when the overlay
        // has already been seen, so the order is checked too.
        for (int i = 0; i < 100; i++) {
            idle(50);
            shown |= main.cl_show_ad_over_tips.getVisibility() == View.VISIBLE;
            smashed |= shown && main.ll_tips.getVisibility() == View.INVISIBLE;
        }
        assertTrue(shown && smashed);
        assertTrue("particles flew", particles[0] > 0);
        assertEquals(View.INVISIBLE, main.cl_show_ad_over_tips.getVisibility());
        assertEquals(View.VISIBLE, main.ll_tips.getVisibility());
    }

    @Test
    public void result1004FromAnotherTabReturnsHome() {
        MainActivity main = launch().get();
        tap(main, R.id.rl_main_setting);
        // The result arrives while the settings tab is showing; the clock is advanced so the
        // switch back to home can run.
        main.onActivityResult(7, 1004, null);
        idle(100);
        assertEquals(0, main.currentTab);
        assertTrue(main.cutFragment.isVisible() && main.settingFragment.isHidden());
    }

    @Test
    public void deniedCameraOrStorageToastsAndOtherPermissionsDoNot() {
        MainActivity main = launch().get();
        // CAMERA under request 101 and WRITE_EXTERNAL_STORAGE under 102 each produce the toast,
        // but READ_CONTACTS under the same 102 does not, so the toast depends on which permission
        // was denied, not just on the request code.
        int[] denied = {PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, denied);
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        // reset clears the recorded toasts, so each check sees only its own call's toast and
        // getLatestToast is null when none was shown.
        ShadowToast.reset();
        main.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        main.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_CONTACTS}, denied);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void settingsIconOpensSettingActivityAndATemplateStartsTheJigsawFlow() {
        MainActivity main = launch().get();
        // The two clicks have no clock advance between them, so BaseActivity's fast-click guard
        // lets only the first one start SettingActivity.
        main.cutFragment.iv_setting.performClick();
        main.cutFragment.iv_setting.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNull("a double tap opens one", shadowOf(main).getNextStartedActivityForResult());
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1103, started.requestCode);
        // SettingActivity is built from the exact intent MainActivity sent, so this checks what
        // that intent opens.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
        assertTrue(settings.settingFragment.isVisible());
        assertTrue(settings.findViewById(R.id.rl_privacy_policy).isShown());

        // Storage permissions are granted first, so the template click is not held up by a storage
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(main, R.id.rl_template);
        RecyclerView templates = main.templateFragment.rv_template;
        assertEquals(10, templates.getAdapter().getItemCount());
        // Clicking the fourth item (index 3) starts AllPhotoActivity and stores its index 3 under
        // template_style.
        templates.getChildAt(3).performClick();
        assertEquals(AllPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, PrefsHelper.getInt("template_style", -1));
    }
}
