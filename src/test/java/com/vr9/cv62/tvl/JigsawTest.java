/*
 * Runs the jigsaw flow end to end: a home tile or a template opens AllPhotoActivity, the test
 * answers its system picker with solid-colour PNG files, and the resulting CutPicActivity is
 * checked pixel by pixel. Each photo has its own colour, so reading the preview at the centre of
 * each style cell shows which photo was drawn there and whether a filter changed it. A pixel near
 * the corner shows the background. Other tests cover list selection marks, locked items unlocked
 * by a reward video, saving, the back dialog, and end margins.
 */
package com.vr9.cv62.tvl;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.vr9.cv62.tvl.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.aiface.AllPhotoActivity;
import com.vr9.cv62.tvl.aijigsaw.CutPicActivity;
import com.vr9.cv62.tvl.fragment.TemplateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import ad.dialog.AdDialogs;
import app.cutpic.adapter.FilterAdapter;
import app.cutpic.adapter.StyleAdapter;
import app.dialogs.PrefsHelper;
import app.jigsaw.main.core.cutpic.style.CutPicStyles;
import app.jigsaw.main.core.cutpic.util.AssetLoader;
import per.goweii.anylayer.AnyLayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {
    /**
     * Four opaque colours that differ from each other; photo i is filled with COLORS[i], so i
     * ranges from 0 to 3.
     */
    private static final int[] COLORS = {0xFF804020, 0xFF208040, 0xFF402080, 0xFF606060};
    private final Application app = RuntimeEnvironment.getApplication();

    private Uri photo(int i) throws Exception {
        File file = new File(app.getCacheDir(), "photo" + i + ".png");
        // Each photo is a 120x90 solid fill written as PNG, and PNG is lossless, so an unfiltered
        // cell's centre must equal COLORS[i] exactly.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COLORS[i]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private MainActivity home() {
        // Storage is granted before launch, so the grid tile goes straight to the picker instead
        // of showing its explanation dialog first.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        return MainScreenTest.launch().get();
    }

    /** Taps, then answers the system picker that AllPhotoActivity opens (no uris: cancelled). */
    private AllPhotoActivity pick(MainActivity main, View tap, Uri... uris) {
        tap.performClick();
        idle(600);
        AllPhotoActivity picker = Robolectric.buildActivity(AllPhotoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivity();
        // The picker must ask the system for several images at once.
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        assertEquals("image/*", system.getType());
        assertTrue(system.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent data = new Intent();
        if (uris.length > 0) {
            // The first uri creates the ClipData and the rest are appended to it, so the picker
            // receives them in the order given. With no uris the result is CANCELED with empty
            // data.
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            data.setClipData(clip);
        }
        shadowOf(picker).receiveResult(system, uris.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // The picker finishes whether the result was a pick or a cancel.
        assertTrue(picker.isFinishing());
        return picker;
    }

    private CutPicActivity editor(AllPhotoActivity picker) {
        CutPicActivity editor = Robolectric.buildActivity(CutPicActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        idle(600);
        return editor;
    }

    private CutPicActivity threePhotos() throws Exception {
        MainActivity main = home();
        return editor(pick(main, main.cutFragment.tv_jiu, photo(0), photo(1), photo(2)));
    }

    private static Bitmap preview(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
    }

    /** The preview's colour in the middle of photo i's cell in the style. */
    private static int centre(Activity a, int style, int i) {
        Bitmap preview = preview(a);
        // The cell is computed with the same CutPicStyles geometry for the preview's real size.
        // For example, a cell's centre is (left+right)/2 and (top+bottom)/2, cut down to whole
        // pixels.
        RectF cell = CutPicStyles.getCell(style, i, preview.getWidth(), preview.getHeight());
        return preview.getPixel((int) cell.centerX(), (int) cell.centerY());
    }

    private static RecyclerView.ViewHolder item(Activity a, int list, int position) {
        // This returns null for items that are not laid out, so off-screen positions must be
        // scrolled to first.
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    /** Scrolls the templates tab to template i, as a finger does, and gives its tile. */
    private static View template(MainActivity main, int i) {
        // Scrolling lays template i out so that its view holder exists.
        main.templateFragment.rv_template.scrollToPosition(i);
        idle(100);
        return main.templateFragment.rv_template.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        idle(600);
    }

    @Test
    public void homeTileOpensThePickedPhotosInTheFirstStyleOnTheFifthColour() throws Exception {
        MainActivity main = MainScreenTest.launch().get();
        // A template is chosen and then dismissed with tvNotKnow before anything is granted. The
        // grid tile afterwards must still open the editor in style 0 with background colour 4, so
        // the dismissed template leaves no style behind.
        tap(main.findViewById(R.id.rl_template));
        tap(template(main, 8));
        tap(main.findViewById(R.id.tvNotKnow));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        CutPicActivity a = editor(pick(main, main.cutFragment.tv_jiu, photo(0), photo(1), photo(2)));
        for (int i = 0; i < 3; i++) assertEquals(COLORS[i], centre(a, 0, i));
        assertEquals(CutPicStyles.getColor(4), preview(a).getPixel(2, 2));
    }

    @Test
    public void pickerKeepsAddNumberPhotosCopiesContentUrisAndOnCancelOnlyFinishes() throws Exception {
        MainActivity main = home();
        // A cancelled pick starts nothing.
        assertNull(shadowOf(pick(main, main.cutFragment.tv_jiu)).getNextStartedActivity());
        Uri content = Uri.parse("content://media/external/images/1");
        // The content uri is answered with photo 1's bytes, so cell 1 showing COLORS[1] proves the
        // picker read content uris as well as file uris.
        shadowOf(app.getContentResolver()).registerInputStream(content, new FileInputStream(photo(1).getPath()));
        CutPicActivity a = editor(pick(main, main.cutFragment.tv_jiu, photo(0), content, photo(2), photo(3)));
        // a fourth photo would take the first cell again
        for (int i = 0; i < 3; i++) assertEquals(COLORS[i], centre(a, 0, i));
    }

    @Test
    public void aTemplateOpensTheEditorInItsStyleOnce() throws Exception {
        MainActivity main = home();
        tap(main.findViewById(R.id.rl_template));
        CutPicActivity a = editor(pick(main, template(main, 7), photo(0), photo(1), photo(2)));
        RecyclerView styles = a.findViewById(R.id.rv_style);
        // A template opens the editor with its own style, here 7, already selected.
        assertEquals(7, ((StyleAdapter) styles.getAdapter()).selectedStyle);
        View marked = item(a, R.id.rv_style, 7).itemView;
        // The selected style is scrolled into view, lying fully within the list's width.
        assertTrue("the marked style shows", marked.getLeft() >= 0 && marked.getRight() <= styles.getWidth());
        for (int i = 0; i < 3; i++) assertEquals(COLORS[i], centre(a, 7, i));
        // The stored template style is set back to -1 after use, so a later editor does not open
        // in it again.
        assertEquals(-1, PrefsHelper.getInt(TemplateFragment.KEY_TEMPLATE_STYLE, 0));
    }

    @Test
    public void anotherStyleLaysThePhotosOutAnewAndIsMarked() throws Exception {
        CutPicActivity a = threePhotos();
        tap(((StyleAdapter.StyleHolder) item(a, R.id.rv_style, 2)).mainLayout);
        for (int i = 0; i < 3; i++) assertEquals(COLORS[i], centre(a, 2, i));
        // The selected style's title is opaque white, and the others, such as style 0, are white
        // with 0x99 alpha.
        assertEquals(0xFFFFFFFF, ((StyleAdapter.StyleHolder) item(a, R.id.rv_style, 2)).titleText.getCurrentTextColor());
        assertEquals(0x99FFFFFF, ((StyleAdapter.StyleHolder) item(a, R.id.rv_style, 0)).titleText.getCurrentTextColor());
    }

    @Test
    public void aColourThenAPatternChangeTheBackgroundAndMoveTheMark() throws Exception {
        CutPicActivity a = threePhotos();
        tap(item(a, R.id.rv_border, 7).itemView);
        assertEquals(CutPicStyles.getColor(7), preview(a).getPixel(2, 2));
        // The colour mark moves to item 7 and leaves item 4, the starting background.
        assertEquals(View.VISIBLE, item(a, R.id.rv_border, 7).itemView.findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, item(a, R.id.rv_border, 4).itemView.findViewById(R.id.iv_select).getVisibility());
        Bitmap shown = preview(a);
        tap(item(a, R.id.rv_border, 7).itemView);
        // Tapping the already selected colour keeps the very same preview bitmap, so nothing was
        // redrawn.
        assertSame(shown, preview(a));
        tap(a.findViewById(R.id.tv_pattern));
        tap(item(a, R.id.rv_border, 2).itemView);
        // Pattern item 2 is drawn from the asset puzzle_material_3.jpg, so its corner pixel
        // appears at the preview's corner.
        assertEquals(AssetLoader.loadBitmap(a, "puzzle_material_3.jpg").getPixel(2, 2), preview(a).getPixel(2, 2));
        assertEquals(View.VISIBLE, item(a, R.id.rv_border, 2).itemView.findViewById(R.id.iv_select_puzzle).getVisibility());
    }

    @Test
    public void aFilterChangesThePhotosAndTheOriginalBringsThemBack() throws Exception {
        CutPicActivity a = threePhotos();
        tap(item(a, R.id.rv_filter, 3).itemView);
        // Filter 3 changes the photo's cell but leaves the background colour as it was. Filter 0
        // restores the exact original colour.
        assertNotEquals(COLORS[0], centre(a, 0, 0));
        assertEquals(CutPicStyles.getColor(4), preview(a).getPixel(2, 2));
        tap(item(a, R.id.rv_filter, 0).itemView);
        assertEquals(COLORS[0], centre(a, 0, 0));
    }

    /** Shows the unlock dialog's image and text, then watches the video to its end. */
    private static void unlock(Activity a, int icon, String text) {
        // The unlock dialog is checked against the locked item's icon and text before the video is
        // run.
        AnyLayer layer = AdDialogs.getUnlockLayer();
        Bitmap image = ((BitmapDrawable) ((ImageView) layer.getView(R.id.iv_mb_bg)).getDrawable()).getBitmap();
        assertTrue(image.sameAs(((BitmapDrawable) a.getDrawable(icon)).getBitmap()));
        assertEquals(text, ((TextView) layer.getView(R.id.tv_text_tips)).getText().toString());
        // The reward video is made to report a full watch. After the 3000 ms idle the dialog must
        // be closed.
        BFYAdMethod.setNextRewardVideoWatched(true);
        layer.getView(R.id.tv_go_ad).performClick();
        idle(3000);
        assertFalse(layer.isShow());
    }

    @Test
    public void aLockedStyleOrFilterUnlocksAndIsSelectedAfterTheVideo() throws Exception {
        CutPicActivity a = threePhotos();
        // The locked handlers are called directly. After the unlock, style 1 is both selected and
        // used for the layout.
        a.onLockedStyleClick(1);
        unlock(a, R.mipmap.icon_mb_jigsaw_3, "售价2元网格样式抢先使用");
        assertEquals(1, ((StyleAdapter) ((RecyclerView) a.findViewById(R.id.rv_style)).getAdapter()).selectedStyle);
        for (int i = 0; i < 3; i++) assertEquals(COLORS[i], centre(a, 1, i));
        a.onLockedFilterClick(4);
        unlock(a, R.mipmap.icon_beauty_filter_4, "售价2元滤镜抢先使用");
        assertEquals(4, ((FilterAdapter) ((RecyclerView) a.findViewById(R.id.rv_filter)).getAdapter()).selectedPosition);
        // Filter 4 is applied on top of style 1, so cell 0 no longer shows its photo's original
        // colour.
        assertNotEquals(COLORS[0], centre(a, 1, 0));
    }

    @Test
    public void saveWritesThePreviewAsPngAndSaysWhere() throws Exception {
        CutPicActivity a = threePhotos();
        tap(a.findViewById(R.id.tv_save));
        // Saving writes exactly one file into the app's external Pictures directory.
        File[] files = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        byte[] png = Files.readAllBytes(files[0].toPath());
        // The file decodes to the same pixels as the preview, and the toast includes the file's
        // path.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(preview(a)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].getPath()));
    }

    @Test
    public void backAsksFirstCancelStaysConfirmCloses() throws Exception {
        CutPicActivity a = threePhotos();
        a.onBackPressed();
        // Back opens the free-get dialog rather than closing at once: cancel keeps the editor
        // open, and close finishes it.
        tap(AdDialogs.getFreeGetLayer().getView(R.id.tv_cancel));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        tap(AdDialogs.getFreeGetLayer().getView(R.id.tv_close));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theLastBorderAndFilterItemsGetTheEndMargin() throws Exception {
        CutPicActivity a = threePhotos();
        // Each row holds a list id, its last position and the expected end margin in dp: border 19
        // with 20 dp, and filter 14 with 12 dp.
        int[][] lists = {{R.id.rv_border, 19, 20}, {R.id.rv_filter, 14, 12}};
        for (int[] list : lists) {
            ((RecyclerView) a.findViewById(list[0])).scrollToPosition(list[1]);
            // The scroll and idle lay out the last item so that its view holder exists.
            idle(600);
            View last = item(a, list[0], list[1]).itemView;
            assertEquals(SizeUtils.dp2px(list[2]), ((ViewGroup.MarginLayoutParams) last.getLayoutParams()).getMarginEnd());
        }
    }
}
