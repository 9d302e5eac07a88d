/*
 * Drives the home screen's editor tiles and checks how each one handles storage and camera
 * permissions. Each test gets its own main screen from MainScreenTest.launch(). open() taps a
 * tile, checks which activity it started and builds that activity from the same intent; answer()
 * then replies to that activity's last permission request from the current grants. Calling grant()
 * before answer() therefore acts as the user allowing a permission, and leaving it out acts as
 * refusing. The grid tile is tested on the main screen itself, since it explains storage in a
 * dialog and requests permission there before starting a picker.
 */
package com.vr9.cv62.tvl;

import static com.vr9.cv62.tvl.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.raldator.filterfood.ui.FilterActivity;
import com.raldator.jigsawsix.ui.JigsawActivity;
import com.raldator.modernsimplicityphotoframe.ui.ModernSimplicityPhotoFrameActivity;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.vr9.cv62.tvl.aiface.AllPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.dialogs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * JUnit makes a new instance for every test method, so each test starts from a freshly
     * launched main screen.
     */
    private final MainActivity main = MainScreenTest.launch().get();

    /**
     * Grants are made on the application's shadow, so every activity's later checkSelfPermission
     * sees them, including activities built after this call.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Taps the tile and opens the activity that it started. */
    private Activity open(View tile, Class<?> expected) {
        tile.performClick();
        // The 600 ms idle lets the tile's click handling run before the started intent is read.
        idle(600);
        // getNextStartedActivity removes the intent from the queue, so a later read here sees only
        // what was started after it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // setup() takes the editor through its creation and resume, which is where its permission
        // request is made.
        Activity module = Robolectric.buildActivity(expected.asSubclass(Activity.class), started).setup().get();
        idle(100);
        return module;
    }

    /** The system answers the activity's last permission request: granted only what is granted. */
    static void answer(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Discards one intent the activity may already have queued, so that the test's next read
        // sees only what the answer starts.
        shadowOf(activity).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // The answer mirrors the current grants: granted permissions are reported as granted
            // and everything else as denied.
            boolean granted = activity.checkSelfPermission(request.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED;
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(100);
    }

    /**
     * An empty result means the editor never filled in its name, which these tests treat as the
     * editor not opening.
     */
    private static String editorName(Activity module) {
        return ((TextView) module.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void frameTileOpensItsEditorWithStorageAndOnlyTheMessageWithout() {
        Activity module = open(main.cutFragment.tv_jianyue, ModernSimplicityPhotoFrameActivity.class);
        // The frame editor asks for write and then read storage, in that order, and does not ask
        // for the camera.
        assertEquals(Arrays.asList(WRITE, READ), Arrays.asList(shadowOf(module).getLastRequestedPermission().requestedPermissions));
        answer(module);
        assertEquals("请到设置-应用-权限管理中开启存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals("", editorName(module));

        // Once storage has been granted, a second open of the tile shows the editor's name.
        grant(WRITE, READ);
        assertEquals("简约相框", editorName(open(main.cutFragment.tv_jianyue, ModernSimplicityPhotoFrameActivity.class)));
    }

    @Test
    public void watermarkRemovalTileToastsWhenStorageIsRefused() {
        Activity module = open(main.cutFragment.tv_photo_watermark, SimplePhotoActivity.class);
        answer(module);
        assertEquals("请到系统设置开启存储权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("", editorName(module));
    }

    @Test
    public void filterTileNamesWhatIsMissing() {
        answer(open(main.cutFragment.tv_lvjing, FilterActivity.class));
        // With nothing granted the toast names both storage and camera. After storage is granted,
        // the request below still lists all three permissions, but the toast names only the
        // camera.
        assertEquals("请到设置-应用-权限管理中开启存储相机权限", ShadowToast.getTextOfLatestToast());
        grant(WRITE, READ);
        Activity module = open(main.cutFragment.tv_lvjing, FilterActivity.class);
        assertEquals(Arrays.asList(WRITE, READ, CAMERA), Arrays.asList(shadowOf(module).getLastRequestedPermission().requestedPermissions));
        answer(module);
        assertEquals("请到设置-应用-权限管理中开启相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals("", editorName(module));
    }

    @Test
    public void jigsawTileOpensItsEditorWithStorageAndCamera() {
        grant(WRITE, READ, CAMERA);
        assertEquals("六格拼图", editorName(open(main.cutFragment.tv_pintu, JigsawActivity.class)));
    }

    @Test
    public void aQuickDoubleTapOpensOneEditorOnly() {
        grant(WRITE, READ);
        // Two clicks with no idle between them, then a third after 100 ms, must still start
        // exactly one editor.
        main.cutFragment.tv_jianyue.performClick();
        main.cutFragment.tv_jianyue.performClick();
        idle(100);
        main.cutFragment.tv_jianyue.performClick();
        idle(100);
        assertEquals(ModernSimplicityPhotoFrameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An empty queue shows that neither the second click nor the third started anything.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private void gridTile() {
        main.cutFragment.tv_jiu.performClick();
        idle(600);
    }

    @Test
    public void gridTileExplainsStorageFirstThenAsksOnceAndOpensThePicker() {
        gridTile();
        assertTrue(PrefsHelper.getBoolean("isJigsaw", false));
        // The grid tile records that the jigsaw flow is active and sets three as the number of
        // photos to pick.
        assertEquals(3, PrefsHelper.getInt("add_number", 0));
        // Nothing is started yet: the explanation dialog is shown first, and the request is made
        // only after its confirm button is pressed.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("存储权限：用于您获取本地相册图片资源！", ((TextView) main.findViewById(R.id.tvContent)).getText().toString());
        main.findViewById(R.id.tvKnow).performClick();
        idle(300);
        grant(WRITE, READ);
        answer(main);
        assertEquals(AllPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With storage revoked, a second tap shows no explanation dialog and shows a toast
        // instead. The toast's text is read from its own view.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE, READ);
        gridTile();
        assertNull("asked once only", main.findViewById(R.id.tvContent));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请到系统设置中开启存储权限！", toast.getText().toString());
    }

    @Test
    public void gridTileRefusedToastsAndNotNowAsksNothing() {
        gridTile();
        main.findViewById(R.id.tvKnow).performClick();
        idle(300);
        answer(main);
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Resetting this flag makes the explanation dialog appear again. The click on tvNotKnow
        // below depends on that dialog being there.
        PrefsHelper.putBoolean("CropActivity16", false);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        gridTile();
        main.findViewById(R.id.tvNotKnow).performClick();
        idle(300);
        // Choosing "not now" leaves the last permission request as it was, and closes the dialog.
        assertEquals(asked, shadowOf(main).getLastRequestedPermission());
        assertNull(main.findViewById(R.id.tvContent));
    }
}
