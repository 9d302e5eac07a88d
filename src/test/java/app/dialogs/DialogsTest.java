/*
 * Robolectric tests of the DialogHelper and AdDialogs dialogs, shown over a SettingActivity. Each
 * test shows a dialog, advances the paused main looper by fixed amounts so animations and delayed
 * steps run, taps views, and then checks the shown text and images, the toasts, the event lines
 * logged under AppUtils.EVENT_TAG, and the order of callbacks recorded in calls. In the reward
 * flows, BFYAdMethod.setNextRewardVideoWatched decides whether the next video counts as watched.
 */
package app.dialogs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bfy.adlibrary.BFYAdMethod;
import com.vr9.cv62.tvl.MainScreenTest;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.dialog.AdDialogs;
import ad.dialog.RewardAdHelper;
import app.ads.listener.RewardListener;
import app.util.AppUtils;
import per.goweii.anylayer.AnyLayer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private SettingActivity activity;
    /**
     * JUnit builds a new instance for each test, so this starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume; the 100 ms idle then lets
        // its posted startup work run before a dialog is shown.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle(100);
        MainScreenTest.freshClicks();
        // The dialog-showing flags are static and outlive a test, so they are cleared here and
        // each test starts as if no dialog were open.
        AdDialogs.setDialogShowing(false);
        DialogHelper.setPermissionDialogShowing(false);
        // Clearing the log means events() sees only lines logged during this test.
        ShadowLog.clear();
    }

    static void idle(long millis) {
        // On the paused looper, idleFor moves the clock forward and runs every task due up to
        // then, including animations and delayed dismissals.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(AnyLayer layer, int id) {
        layer.getView(id).performClick();
        // The 300 ms wait after each tap lets the layer's close animation finish before the test
        // asserts anything.
        idle(300);
    }

    private List<String> events() {
        List<String> events = new ArrayList<>();
        // Only the message of each line is kept, so assertions compare the event strings alone.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppUtils.EVENT_TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    private void tapOutside() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The last child of the decor view is the one added most recently; clicking it stands for
        // a tap outside the dialog content.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        idle(300);
    }

    private static String text(AnyLayer layer, int id) {
        return ((TextView) layer.getView(id)).getText().toString();
    }

    private static int imageRes(AnyLayer layer, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, which is how the
        // image can be compared with an R.mipmap id.
        return shadowOf(((ImageView) layer.getView(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void productionDialogShowsItsTextSpinsAndClosesOnDismissCurrentDialog() {
        DialogHelper.showProductionDialog(activity, "证件照制作中");
        idle(300);
        AnyLayer layer = DialogHelper.currentDialog;
        assertTrue(layer.isShow() && layer.getView(R.id.ll_dialog_production).isShown());
        assertEquals("证件照制作中", text(layer, R.id.tv_id_content));
        // A non-null animation on the container shows the spinner is running.
        assertNotNull(layer.getView(R.id.ll_dialog_production).getAnimation());
        DialogHelper.dismissCurrentDialog();
        idle(300);
        assertFalse(layer.isShow());
        // Being detached from the window shows the layer removed its views, not just hid them.
        assertFalse(layer.getView(R.id.tv_id_content).isAttachedToWindow());
    }

    @Test
    public void permissionDialogShowsItsTypeAnswersOnceAndIsNotAskedAgain() {
        app.callbacks.PermissionCallback callback = new app.callbacks.PermissionCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        };
        DialogHelper.showPermissionDialog(activity, 19, callback);
        // Two show calls come before any idle, yet the checks below find one dialog, and two taps
        // on its button give only one confirm.
        DialogHelper.showPermissionDialog(activity, 20, callback);
        idle(300);
        View know = activity.findViewById(R.id.tvKnow);
        assertEquals("相机权限：用于拍摄图片以制作证件照！", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        know.performClick();
        know.performClick();
        idle(300);
        assertEquals(List.of("confirm"), calls);
        assertNull(activity.findViewById(R.id.tvKnow));

        // After a confirm, asking again for type 19 shows no dialog, only a toast that points to
        // the system settings.
        DialogHelper.showPermissionDialog(activity, 19, callback);
        idle(300);
        assertNull("asked once only", activity.findViewById(R.id.tvKnow));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请到系统设置中开启相机权限！", toast.getText().toString());

        // A refusal of type 27 calls onRefuse and leaves the boolean "CropActivity18" true in
        // preferences.
        DialogHelper.showPermissionDialog(activity, 27, callback);
        idle(300);
        activity.findViewById(R.id.tvNotKnow).performClick();
        idle(300);
        assertEquals(List.of("confirm", "refuse"), calls);
        assertTrue(PrefsHelper.getBoolean("CropActivity18", false));
    }

    @Test
    public void freeGetDialogShowsEachTypesTextAndImageAndClosesWithItsCloseButton() {
        // Columns: the type (third argument), the index (second argument), the expected tips text,
        // the expected image, and the one expected event, or null when none is logged. The three
        // type-6 rows show that the image follows the index, for example 1, 4 and 2 give jigsaw
        // icons 3, 1 and 2, while the text and event follow the type. Type 10 logs nothing.
        Object[][] cases = {
                {1, 0, "售价2元背景抢先使用", R.mipmap.icon_mb_jigsaw_2, "012_.1.0.0_ad5"},
                {6, 1, "售价2元网格样式抢先使用", R.mipmap.icon_mb_jigsaw_3, "028_.1.0.0_ad21"},
                {6, 4, "售价2元网格样式抢先使用", R.mipmap.icon_mb_jigsaw_1, "028_.1.0.0_ad21"},
                {6, 2, "售价2元网格样式抢先使用", R.mipmap.icon_mb_jigsaw_2, "028_.1.0.0_ad21"},
                {8, 3, "售价2元滤镜抢先使用", R.mipmap.icon_beauty_filter_3, "020_.1.0.0_ad13"},
                {10, 0, "售价2元抠图模板抢先使用", R.mipmap.icon_mb_jigsaw_2, null},
        };
        for (Object[] c : cases) {
            ShadowLog.clear();
            AdDialogs.showFreeGetDialog(activity, (int) c[1], (int) c[0], () -> calls.add("unlocked"));
            idle(300);
            AnyLayer layer = AdDialogs.getFreeGetLayer();
            assertEquals(c[2], text(layer, R.id.tv_text_tips));
            assertEquals((int) c[3], imageRes(layer, R.id.iv_mb_bg));
            assertEquals(c[4] == null ? List.of() : List.of(c[4]), events());
            tap(layer, R.id.iv_close);
            // Closing hides the layer and also resets AdDialogs' static showing flag.
            assertFalse(layer.isShow() || AdDialogs.isDialogShowing);
        }
        // The close button never runs the unlock callback for any type.
        assertTrue(calls.isEmpty());
    }

    private AnyLayer goAd(int type) {
        AdDialogs.showFreeGetDialog(activity, 3, type, () -> calls.add("unlocked"));
        idle(300);
        AnyLayer layer = AdDialogs.getFreeGetLayer();
        // The log is cleared after the dialog is shown, so events() holds only what the go-ad tap
        // logs.
        ShadowLog.clear();
        tap(layer, R.id.tv_go_ad);
        return layer;
    }

    @Test
    public void goAdShowsTheTipsThenTheWatchedVideoUnlocksOnce() {
        AnyLayer layer = goAd(8);
        assertEquals(List.of("021_.1.0.0_ad14"), events());
        assertTrue(AdDialogs.adTipsLayer.isShow());
        assertEquals("视频后解锁当前滤镜", text(AdDialogs.adTipsLayer, R.id.tv_message));
        // The flag is set while the tips are still up; the video this flow starts is then reported
        // as watched.
        BFYAdMethod.setNextRewardVideoWatched(true);
        idle(2000);
        // Looper time is advanced in two steps, 2 s and then 6 s, which is enough for the tips,
        // the video and the reward callback to finish.
        idle(6000);
        assertFalse(AdDialogs.adTipsLayer.isShow() || layer.isShow());
        assertEquals(List.of("unlocked"), calls);
        assertTrue(events().contains("023_.1.0.0_ad16"));
        // A watched video logs the success event and not the failure one.
        assertFalse("a shown video is no failure", events().contains("022_.1.0.0_ad15"));
        assertFalse(RewardAdHelper.mWaitDialog.isShowing());
    }

    @Test
    public void anUnwatchedVideoLeavesTheDialogAndUnlocksNothing() {
        // setNextRewardVideoWatched is not called here, and the flow ends with the "not watched"
        // toast, leaving the offer open.
        AnyLayer layer = goAd(6);
        idle(2000);
        idle(6000);
        assertTrue(layer.isShow());
        assertTrue(calls.isEmpty());
        assertFalse(events().contains("031_.1.0.0_ad24"));
        assertEquals("未看完视频，不能获取激励奖励！",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withoutNetworkTheRewardFlowOnlyToasts() {
        // A null active network makes the app's connectivity check see no network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AnyLayer layer = goAd(8);
        BFYAdMethod.setNextRewardVideoWatched(true);
        idle(2000);
        assertEquals("当前网络不可用，请连接网络", ShadowToast.getTextOfLatestToast());
        // No Dialog was ever shown, so the reward wait dialog never opened.
        assertNull(ShadowDialog.getLatestDialog());
        idle(6000);
        // Even with the watched flag set, nothing unlocks and the offer stays on screen.
        assertTrue(layer.isShow() && calls.isEmpty());
    }

    @Test
    public void mattingBackConfirmClosesAndCallsTheListenerCancelOnlyCloses() {
        AdDialogs.showMattingBackDialog(activity, "确定退出编辑？", () -> calls.add("confirm"));
        idle(300);
        AnyLayer layer = AdDialogs.getFreeGetLayer();
        assertEquals("确定退出编辑？", text(layer, R.id.tv_title));
        // tv_cancel only closes the dialog; the listener runs only from tv_close, below.
        tap(layer, R.id.tv_cancel);
        assertFalse(layer.isShow());
        assertTrue(calls.isEmpty());

        AdDialogs.showMattingBackDialog(activity, "确定退出编辑？", () -> calls.add("confirm"));
        idle(300);
        layer = AdDialogs.getFreeGetLayer();
        tap(layer, R.id.tv_close);
        assertFalse(layer.isShow());
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void watermarkRemovalOfferPlaysItsAnimationAndRewardsOrReportsItsClose() throws Exception {
        // as on a phone, the window is visible, so the animation runs (the host caps its repeats)
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // This preference value shows up in the close event as "type=face".
        PrefsHelper.put("air_name", "face");
        DialogHelper.showWatermarkRemovalDialog(activity, "", () -> calls.add("reward"));
        idle(300);
        LottieAnimationView animation = activity.findViewById(R.id.lav_test);
        // Lottie loads its composition off the main thread, so this loop idles the looper and
        // sleeps for real time, up to 50 rounds, until it is ready.
        for (int i = 0; i < 50 && animation.getComposition() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue("the animation plays", animation.getFrame() > 0);
        activity.findViewById(com.cgfay.scan.R.id.iv_close).performClick();
        idle(300);
        assertEquals(List.of("088-2.1.0-function73 type=face"), events());

        DialogHelper.showWatermarkRemovalDialog(activity, "", () -> calls.add("reward"));
        idle(600);
        tapOutside();
        // After a tap outside, the tv_to_see button is still there; a watched video through it
        // calls the reward once and removes the dialog.
        assertNotNull(activity.findViewById(R.id.tv_to_see));
        BFYAdMethod.setNextRewardVideoWatched(true);
        activity.findViewById(R.id.tv_to_see).performClick();
        idle(6000);
        assertEquals(List.of("reward"), calls);
        assertNull(activity.findViewById(R.id.lav_test));
    }

    /**
     * One listener shared by the free-use tests; it records reward and cancel in the order they
     * arrive.
     */
    private final RewardListener listener = new RewardListener() {
        @Override
        public void onRewardSuccessShow() {
            calls.add("reward");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    };

    @Test
    public void freeUseOfferShowsTheUserPhotoForItsWidthsAndRewardsOrCancels() throws Exception {
        // A real 40x40 PNG is written and its path stored under "zPath", so the dialog has a user
        // photo to load.
        File photo = new File(activity.getCacheDir(), "z.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefsHelper.put("zPath", photo.getPath());
        DialogHelper.showFreeUseDialog(activity, "", listener, 887);
        idle(300);
        assertTrue(activity.findViewById(R.id.cl_select_tips).isShown());
        ImageView userPhoto = activity.findViewById(R.id.iv_user_photo);
        // The photo is decoded in the background, so the test polls until the ImageView has a
        // drawable.
        for (int i = 0; i < 50 && userPhoto.getDrawable() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull(userPhoto.getDrawable());
        activity.findViewById(com.cgfay.scan.R.id.iv_close).performClick();
        idle(300);
        // Closing the offer calls onCancel and not the reward.
        assertEquals(List.of("cancel"), calls);

        // With width 100 the same dialog opens, but with cl_select_tips invisible, where 887
        // showed it.
        DialogHelper.showFreeUseDialog(activity, "", listener, 100);
        idle(600);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cl_select_tips).getVisibility());
        tapOutside();
        assertNotNull(activity.findViewById(R.id.tv_to_see));
        BFYAdMethod.setNextRewardVideoWatched(true);
        activity.findViewById(R.id.tv_to_see).performClick();
        idle(6000);
        assertEquals(List.of("cancel", "reward"), calls);
        assertNull(activity.findViewById(R.id.tv_to_see));
    }

    @Test
    public void freeUseForTipWidthsShowsTheTipsThenTheReward() {
        // With width 160, and with 44 further down, no dialog opens: the ad tips show at once,
        // each with its own text.
        DialogHelper.showFreeUseDialog(activity, "", listener, 160);
        idle(300);
        assertEquals("广告后，立即换脸", text(AdDialogs.adTipsLayer, R.id.tv_message));
        assertNull(activity.findViewById(R.id.tv_to_see));
        BFYAdMethod.setNextRewardVideoWatched(true);
        idle(2000);
        idle(6000);
        assertFalse(AdDialogs.adTipsLayer.isShow());
        assertEquals(List.of("reward"), calls);

        DialogHelper.showFreeUseDialog(activity, "", listener, 44);
        idle(300);
        assertEquals("视频后解锁当前模板", text(AdDialogs.adTipsLayer, R.id.tv_message));
    }
}
