/*
 * Robolectric tests of the watermark flow with native graphics, so bitmaps hold real pixels that
 * can be checked. They cover the home tile through the storage permission, the image picker, the
 * WaterPhotoActivity editor, the edit and local-picker screens, and the save screen. The editor is
 * always opened on a 400x300 background whose path is stored under "customBg", with the rotation
 * passed in the "degree" extra. Helpers build test photos, poll the looper until an asynchronous
 * condition holds, count the placed watermarks, and send one- or two-finger touches.
 */
package com.raldator.wechat_watermark.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.wechat_watermark.R;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import f.d.e.b.WatermarkType;
import f.d.e.e.BitmapHolder;
import f.d.e.e.ToolUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkEditorTest {
    /**
     * Gives each test new files, deleted after it runs.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private ActivityController<WaterPhotoActivity> controller;
    private WaterPhotoActivity editor;

    /** A PNG photo for the run: left half color, right half blue. */
    private String photo(int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole bitmap is made blue, then only the clipped left half is filled with the
        // colour; PNG is lossless, so the pixel checks are exact. For example, photo(400, 300,
        // GREEN) is green for x below 200.
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, w / 2, h);
        canvas.drawColor(color);
        File file = dir.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each moving the looper 50 ms forward and sleeping 10 ms of real time
        // so background decoding can finish; if the condition still fails, the assertTrue below
        // fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void openEditor(int degree) throws Exception {
        PreferenceUtil.put("customBg", photo(400, 300, Color.GREEN));
        // The editor reads its background from the "customBg" preference and its rotation from the
        // "degree" extra.
        controller = Robolectric.buildActivity(WaterPhotoActivity.class, new Intent().putExtra("degree", degree)).setup();
        editor = controller.get();
        // The background is decoded asynchronously, so the test waits until iv_bg has a drawable.
        settle(() -> ((ImageView) view(R.id.iv_bg)).getDrawable() != null);
    }

    /** The watermark views that show a picture. */
    private int shown() {
        int n = 0;
        ViewGroup picture = view(R.id.cl_picture);
        for (int i = 0; i < picture.getChildCount(); i++) {
            // Only ImageView children that already have a drawable are counted, so other children
            // and watermarks still loading are left out.
            if (picture.getChildAt(i) instanceof ImageView && ((ImageView) picture.getChildAt(i)).getDrawable() != null) n++;
        }
        return n;
    }

    /** Taps "local" and answers it as the picker screen does. */
    private void addLocal(String path) throws Exception {
        int before = shown();
        view(R.id.cl_water_local).performClick();
        // Result code 121 with a "path" extra is what WechatPhotoActivity returns, as checked in
        // the list-and-local test.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 121, new Intent().putExtra("path", path));
        // Waits for exactly one more watermark, so a lost or doubled add makes settle fail.
        settle(() -> shown() == before + 1);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Idling after each event lets posted layout and animation work run before the next event
        // or assertion.
        shadowOf(getMainLooper()).idle();
    }

    /** Two fingers span apart on a line at degrees through (cx, cy). */
    private static void fingers(View view, int action, int cx, int cy, double degrees, double span) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            // The pointers sit span/2 on either side of the centre along the angle; for degrees 0
            // and span 40, they are at cx + 20 and cx - 20 on the same y.
            double half = (i == 0 ? span : -span) / 2;
            at[i].x = (float) (cx + half * Math.cos(Math.toRadians(degrees)));
            at[i].y = (float) (cy + half * Math.sin(Math.toRadians(degrees)));
        }
        // A two-pointer event with meta state 0 and precision 1 on both axes.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen coordinates of the middle, with integer halving; for example, a view 81 px wide
        // at x 10 gives 50.
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    @Test
    public void homeTileAsksStorageThenPickedPhotoOpensEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling isFastClick and then moving the clock forward 1 s puts the shared click
        // timestamp far enough back that the tile click below is not treated as a fast click.
        ToolUtils.isFastClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.cutFragment.tv_watermark.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WechatWatermarkActivity.class, started).setup().get();
        ShadowActivity shadow = shadowOf(entry);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Activity refused = Robolectric.buildActivity(WechatWatermarkActivity.class, started).setup().get();
        // A second entry whose storage request is answered with both permissions denied (-1)
        // finishes at once.
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode, storage, new int[]{-1, -1});
        assertTrue("a refusal closes the entry", refused.isFinishing());
        assertArrayEquals(storage, shadow.getLastRequestedPermission().requestedPermissions);
        // Before any answer, the first entry asked for both storage permissions, and the only
        // activity it started for result has no type, so it is not the picker.
        assertNull(shadow.getNextStartedActivityForResult().intent.getType());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // With the permissions granted, an answer of zeros (PERMISSION_GRANTED) opens the image
        // picker.
        entry.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, storage, new int[2]);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());

        String turned = photo(40, 30, Color.RED);
        ExifInterface exif = new ExifInterface(turned);
        // A photo tagged with EXIF orientation 270 reaches the editor with degree 90, as checked
        // below.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(turned))));
        // The picked file Uri's own path is stored as the background.
        assertEquals(turned, PreferenceUtil.getString("customBg", ""));
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(WaterPhotoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(90, opened.getIntExtra("degree", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void pictureAreaTakesBackgroundRatioSwappedAt90AndCloseFinishes() throws Exception {
        for (int degree : new int[]{0, 90}) {
            openEditor(degree);
            View root = view(R.id.flRoot);
            // The 400x300 background gives 4/3 unrotated and 3/4 at 90; the 0.02 tolerance allows
            // for pixel rounding.
            float expected = degree == 0 ? 4 / 3f : 3 / 4f;
            assertEquals(expected, root.getWidth() / (float) root.getHeight(), 0.02);
        }
        view(R.id.iv_close).performClick();
        assertTrue(editor.isFinishing());
        controller.destroy();
        // Destroying the editor unregisters it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(editor));
    }

    @Test
    public void typeFromListAndLocalImageBecomeWatermarksCentredAndSelected() throws Exception {
        openEditor(90);
        ((RecyclerView) view(R.id.rl_watermark)).getChildAt(1).performClick();
        // Tapping the second row, type 1, opens the text edit screen for a result.
        Intent edit = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity editScreen = Robolectric.buildActivity(WechatWatermarkEditActivity.class, edit).setup().get();
        EditText text = editScreen.findViewById(R.id.et_text);
        assertEquals(new WatermarkType(1).getText(), text.getText().toString());
        text.setText("周末");
        editScreen.findViewById(R.id.tv_done).performClick();
        // Done returns code 111 and the drawn watermark's path; row 2 in the middle of that image
        // carries the type's badge colour.
        assertEquals(111, shadowOf(editScreen).getResultCode());
        Intent result = shadowOf(editScreen).getResultIntent();
        Bitmap drawn = BitmapFactory.decodeFile(result.getStringExtra("path"));
        assertEquals(new WatermarkType(1).getColor(), drawn.getPixel(drawn.getWidth() / 2, 2));
        shadowOf(editor).receiveResult(edit, 111, result);
        settle(() -> shown() == 1);

        ImageView mark = view(R.id.ivUserTest);
        View frame = view(R.id.cl_edit);
        // The new watermark sits at the centre of the picture area, with the selection frame
        // around it.
        assertArrayEquals(centre(view(R.id.flRoot)), centre(mark));
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertArrayEquals(centre(mark), centre(frame));
        TextView tip = view(R.id.tv_toast);
        assertEquals("拖动水印四周，即可调节缩放", tip.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The scaling tip hides itself within 3 s.
        assertEquals(View.INVISIBLE, tip.getVisibility());

        view(R.id.cl_water_local).performClick();
        Intent local = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("local", local.getStringExtra("type"));
        Activity picker = Robolectric.buildActivity(WechatPhotoActivity.class, local).setup().get();
        Uri content = Uri.parse("content://media/external/images/1");
        // The content Uri is served from a real PNG, so the picker has to copy it to a file before
        // it can answer with a path.
        shadowOf(picker.getContentResolver()).registerInputStream(content, new FileInputStream(photo(60, 40, Color.RED)));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(content));
        assertEquals(121, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(local, 121, shadowOf(picker).getResultIntent());
        settle(() -> shown() == 2);
        // The newest watermark takes the selection, and the scaling tip is not shown again.
        assertArrayEquals(centre(view(R.id.ivUserTest2)), centre(frame));
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void sixthWatermarkRefusedUntilOneIsDeleted() throws Exception {
        openEditor(0);
        String path = photo(30, 30, Color.RED);
        // Five watermarks reach the limit.
        for (int i = 0; i < 5; i++) addLocal(path);
        TextView tip = view(R.id.tv_toast);
        view(R.id.cl_water_local).performClick();
        assertEquals("最多只能选择五个水印", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        ((RecyclerView) view(R.id.rl_watermark)).getChildAt(0).performClick();
        // At the limit, a list row starts no edit screen either.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        int[] handle = centre(view(R.id.ivLeft));
        touch(editor.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, handle[0], handle[1]);
        touch(editor.getWindow().getDecorView(), MotionEvent.ACTION_UP, handle[0], handle[1]);
        // A tap on the selected frame's ivLeft handle removes that watermark, leaving four, so one
        // more can be added.
        assertEquals("the fifth's frame takes the tap", 4, shown());
        addLocal(path);
    }

    @Test
    public void tapSelectsDragMovesWithFrameCancelAndDoneDeselect() throws Exception {
        openEditor(0);
        addLocal(photo(80, 40, Color.RED));
        addLocal(photo(40, 40, Color.RED));
        ImageView first = view(R.id.ivUserTest);
        View frame = view(R.id.cl_edit);
        int[] at = centre(first);
        touch(first, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(first, MotionEvent.ACTION_UP, at[0], at[1]);
        // A tap selects the watermark and moves the frame to its centre.
        assertArrayEquals(at, centre(frame));

        touch(first, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(first, MotionEvent.ACTION_MOVE, at[0] + 20, at[1] + 10);
        touch(first, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 10);
        assertArrayEquals(new int[]{at[0] + 20, at[1] + 10}, centre(first));
        // A drag of (20, 10) moves both the watermark and its frame by exactly that amount.
        assertArrayEquals(centre(first), centre(frame));

        // Both cl_cancel and ivRight hide the frame, and a tap on the watermark shows it again.
        for (int button : new int[]{R.id.cl_cancel, R.id.ivRight}) {
            view(button).performClick();
            assertEquals(View.INVISIBLE, frame.getVisibility());
            touch(first, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 10);
            touch(first, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 10);
            assertEquals(View.VISIBLE, frame.getVisibility());
        }
        // the handle turns the dragged watermark around its own middle
        at = centre(first);
        // Down 150 px right of the centre, moved to 150 px below it: the angle from the middle
        // goes from 0 to 90 degrees.
        touch(view(R.id.ivBRight), MotionEvent.ACTION_DOWN, at[0] + 150, at[1]);
        touch(view(R.id.ivBRight), MotionEvent.ACTION_MOVE, at[0], at[1] + 150);
        assertEquals(90, first.getRotation(), 1);
    }

    @Test
    public void twoFingersTurnAndPinchAsFarAsTheyMoved() throws Exception {
        openEditor(0);
        addLocal(photo(80, 40, Color.RED));
        ImageView mark = view(R.id.ivUserTest);
        int[] at = centre(mark);
        View window = editor.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, at[0] + 20, at[1]);
        // ACTION_POINTER_DOWN with pointer index 1 packed into the action.
        fingers(window, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at[0], at[1], 0, 40);
        fingers(window, MotionEvent.ACTION_MOVE, at[0], at[1], 10, 44);
        fingers(window, MotionEvent.ACTION_MOVE, at[0], at[1], 20, 48);
        // The pair turns from 0 to 20 degrees and spreads from 40 to 48 px, so the rotation is 20
        // and the scale 48 / 40 = 1.2; the frame turns with the watermark.
        assertEquals(20, mark.getRotation(), 0.5);
        assertEquals(1.2, mark.getScaleX(), 0.01);
        assertEquals(20, view(R.id.cl_edit).getRotation(), 0.5);
    }

    @Test
    public void handleTurnsAndScalesAndMirrorFlips() throws Exception {
        openEditor(0);
        addLocal(photo(40, 40, Color.RED));
        addLocal(photo(80, 20, Color.RED));
        ImageView mark = view(R.id.ivUserTest2);
        int[] at = centre(mark);
        View handle = view(R.id.ivBRight);
        // a quarter turn around the middle, the finger ending twice the diagonal from the corner
        touch(handle, MotionEvent.ACTION_DOWN, at[0] + 150, at[1]);
        touch(handle, MotionEvent.ACTION_MOVE, at[0], at[1] + 150);
        assertEquals(90, mark.getRotation(), 1);
        assertEquals(2, mark.getScaleX(), 0.02);
        assertEquals(90, view(R.id.cl_edit).getRotation(), 1);

        view(R.id.ivBLeft).performClick();
        Bitmap mirrored = ((BitmapDrawable) mark.getDrawable()).getBitmap();
        // The 80x20 photo is red on its left half; after ivBLeft mirrors it left to right, x = 5
        // is blue and x = 75 is red.
        assertEquals(Color.BLUE, mirrored.getPixel(5, 10));
        assertEquals(Color.RED, mirrored.getPixel(75, 10));
    }

    @Test
    public void saveWritesPictureShowsItAndReturnHomeClosesEditor() throws Exception {
        openEditor(0);
        addLocal(photo(40, 40, Color.RED));
        int[] mark = centre(view(R.id.ivUserTest));
        // Resets the shared fast-click timestamp so the save tap is not ignored.
        ToolUtils.isFastClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view(R.id.iv_save).performClick();
        // The selection frame is hidden as soon as saving starts.
        assertEquals(View.INVISIBLE, view(R.id.cl_edit).getVisibility());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog stays up until the picture is written, and only then is SaveActivity
        // started.
        settle(() -> !loading.isShowing());
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), result.getComponent().getClassName());

        View root = view(R.id.flRoot);
        Bitmap saved = BitmapFactory.decodeFile(BitmapHolder.imagePath);
        assertEquals(root.getWidth(), saved.getWidth());
        // The saved picture has the size of the picture area, flRoot.
        assertEquals(root.getHeight(), saved.getHeight());
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        // 10 px left of the watermark's centre lies in the red left half of its 40x40 photo; (5,
        // 5) lies in the green left half of the background.
        assertEquals(Color.RED, saved.getPixel(mark[0] - origin[0] - 10, mark[1] - origin[1]));
        assertEquals(Color.GREEN, saved.getPixel(5, 5));

        Activity save = Robolectric.buildActivity(SaveActivity.class, result).setup().get();
        settle(() -> ((ImageView) save.findViewById(R.id.iv_result)).getDrawable() != null);
        save.findViewById(R.id.tv_home).performClick();
        assertTrue(save.isFinishing());
        // Return home closes both the save screen and the editor.
        assertTrue(editor.isFinishing());
    }
}
