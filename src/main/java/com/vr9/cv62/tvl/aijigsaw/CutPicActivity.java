/*
 * Decodes the picked photos once, then rebuilds a 1080-pixel square preview whenever the style,
 * background or filter changes. Filter changes come from the filter adapter's callback, style and
 * background changes from EventBus SelectionEvents, and unlocks from the ad dialogs; each change
 * sets a field and calls render. Save writes the current preview as a PNG into app storage. The
 * activity stays registered on EventBus from the end of initView until onDestroy.
 */
package com.vr9.cv62.tvl.aijigsaw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.dialog.AdDialogs;
import ad.dialog.FilterHelper;
import app.cutpic.adapter.BorderColorAdapter;
import app.cutpic.adapter.FilterAdapter;
import app.cutpic.adapter.StyleAdapter;
import app.cutpic.callback.ActivityCloser;
import app.dialogs.SelectionEvent;
import app.jigsaw.main.core.cutpic.style.CutPicStyles;
import app.jigsaw.main.core.cutpic.util.AssetLoader;

/**
 * The grid-jigsaw editor: the picked photos laid out by a style on a background colour or
 * pattern, with a colour filter, saved as a PNG.
 */
public class CutPicActivity extends BaseActivity {
    /** The picked photos' paths (String list) and the template style to start with (-1 none). */
    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_STYLE = "style";
    /** The preview's side in pixels, and the border around each photo. */
    private static final int SIZE = 1080;
    private static final int GAP = 12;
    /** Per filter name: saturation, then the red, green and blue scales. */
    private static final Map<String, float[]> FILTERS = new HashMap<>();

    static {
        FILTERS.put("粉夏", new float[]{1.1f, 1.1f, .95f, 1.05f});
        FILTERS.put("假日", new float[]{1.3f, 1.05f, 1.05f, .95f});
        FILTERS.put("济州", new float[]{1.1f, .95f, 1.05f, 1.1f});
        FILTERS.put("1990", new float[]{.6f, 1.1f, 1f, .85f});
        FILTERS.put("清新", new float[]{1.1f, .95f, 1.08f, 1.05f});
        FILTERS.put("物语", new float[]{.8f, 1.05f, 1f, .95f});
        FILTERS.put("甜橙", new float[]{1.2f, 1.15f, 1f, .85f});
        FILTERS.put("白茶", new float[]{.7f, 1.05f, 1.05f, 1f});
        FILTERS.put("奶杏", new float[]{.85f, 1.1f, 1.02f, .92f});
        FILTERS.put("柯达", new float[]{1.25f, 1.1f, 1.05f, .9f});
        FILTERS.put("慕斯", new float[]{.75f, 1f, .97f, .95f});
        FILTERS.put("日杂", new float[]{.8f, .98f, 1.03f, 1.05f});
        FILTERS.put("暖暖", new float[]{1.1f, 1.12f, 1.02f, .88f});
        FILTERS.put("葡萄", new float[]{1.1f, 1.05f, .9f, 1.12f});
    }

    /**
     * Filled once in initView; every render reuses these bitmaps and never changes the list.
     */
    private final List<Bitmap> photos = new ArrayList<>();
    private int style = 0;
    /**
     * Below 100 this is an index into the CutPicStyles colours (0..19); 100 and above selects a
     * tiled pattern asset. The start value 4 is the fifth colour.
     */
    private int background = 4;
    /**
     * A position in FilterAdapter, mapped to a name through FilterHelper. A name that is not in
     * FILTERS draws the photos unfiltered.
     */
    private int filter = 0;
    /**
     * Replaced by every render; save writes whichever bitmap was drawn last.
     */
    private Bitmap preview;
    private ImageView ivPreview;
    private TextView tvColor;
    private TextView tvPattern;
    private StyleAdapter styleAdapter;
    private BorderColorAdapter borderAdapter;
    private FilterAdapter filterAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_cut_pic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                Bitmap photo = decode(path);
                if (photo != null) photos.add(photo);
            }
        }
        ivPreview = findViewById(R.id.iv_preview);
        tvColor = findViewById(R.id.tv_color);
        tvPattern = findViewById(R.id.tv_pattern);
        styleAdapter = new StyleAdapter(this);
        borderAdapter = new BorderColorAdapter(this);
        // Filter choices arrive through this callback rather than through the bus, and each one
        // redraws the preview.
        filterAdapter = new FilterAdapter(this, position -> {
            filter = position;
            render();
        });
        list(R.id.rv_style, styleAdapter);
        list(R.id.rv_border, borderAdapter);
        list(R.id.rv_filter, filterAdapter);
        tvColor.setOnClickListener(v -> showBorderMode(0));
        tvPattern.setOnClickListener(v -> showBorderMode(1));
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (!isFastClick()) save();
        });
        // With the default of -1 the style stays 0. A template style is also selected and scrolled
        // into view in the style list before the first render.
        int templateStyle = getIntent().getIntExtra(EXTRA_STYLE, -1);
        if (templateStyle >= 0) {
            style = templateStyle;
            styleAdapter.setSelectedStyle(style);
            ((RecyclerView) findViewById(R.id.rv_style)).scrollToPosition(style);
        }
        render();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }

    /**
     * Mode 0 shows colours and mode 1 patterns. The active tab's text gets text_main, the other
     * text_dim, and the border adapter switches its list.
     */
    private void showBorderMode(int mode) {
        int main = ContextCompat.getColor(this, R.color.text_main);
        int dim = ContextCompat.getColor(this, R.color.text_dim);
        tvColor.setTextColor(mode == 0 ? main : dim);
        tvPattern.setTextColor(mode == 1 ? main : dim);
        borderAdapter.update(mode);
    }

    /** The photo at path, downsampled so its longer side stays near the preview's size. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while the next halving still leaves the longer side at least
        // SIZE. For a 4000×3000 photo, 4000/2 = 2000 ≥ 1080 gives sample 2; then 4000/4 = 1000
        // stops the loop, so the photo decodes at 2000×1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Delivered on the main thread because render sets ivPreview. Type 0 sets the style and type 2
     * the background; any other type returns without a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelection(SelectionEvent event) {
        if (event.type == 0) {
            style = event.index;
        } else if (event.type == 2) {
            background = event.index;
        } else {
            return;
        }
        render();
    }

    /** Draws the background, then each photo centre-cropped into its cell of the style. */
    private void render() {
        preview = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        // Background 100 loads puzzle_material_1.jpg, 101 loads puzzle_material_2.jpg and so on,
        // and the pattern is tiled in both directions over the whole canvas.
        if (background >= 100) {
            Bitmap pattern = AssetLoader.loadBitmap(this, "puzzle_material_" + (background - 99) + ".jpg");
            Paint tile = new Paint();
            tile.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawPaint(tile);
        } else {
            canvas.drawColor(CutPicStyles.getColor(background));
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The matrix applies the saturation first; postConcat then scales red, green and blue on
        // top of it. An entry of {0.6, 1.1, 1, 0.85}, for example, lowers the saturation to 0.6,
        // raises red by a tenth and cuts blue to 0.85.
        float[] f = FILTERS.get(FilterHelper.getFilterName(filter));
        if (f != null) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(f[0]);
            ColorMatrix scale = new ColorMatrix();
            scale.setScale(f[1], f[2], f[3], 1);
            matrix.postConcat(scale);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        for (int i = 0; i < photos.size(); i++) {
            Bitmap photo = photos.get(i);
            // getCell wraps the index over the style's three cells, so a fourth photo lands on the
            // first cell again.
            RectF cell = CutPicStyles.getCell(style, i, SIZE, SIZE);
            // Shrinking each cell by 12 px on every side leaves the background showing as a border
            // around each photo.
            cell.inset(GAP, GAP);
            // Centre crop: the larger of the two scales makes the photo fill the cell. For style
            // 0, photo 0, and a 2000×1500 photo, the inset cell 12,12,1068,348 is 1056×336. The
            // ratio is max(0.528, 0.224) = 0.528, so the source rect is 2000×636 starting at top
            // 432, a band across the middle of the photo.
            float ratio = Math.max(cell.width() / photo.getWidth(), cell.height() / photo.getHeight());
            int w = Math.round(cell.width() / ratio);
            int h = Math.round(cell.height() / ratio);
            int left = (photo.getWidth() - w) / 2;
            int top = (photo.getHeight() - h) / 2;
            canvas.drawBitmap(photo, new Rect(left, top, left + w, top + h), cell, paint);
        }
        ivPreview.setImageBitmap(preview);
    }

    private void save() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to the internal files directory when external storage gives null. The
        // millisecond timestamp keeps successive saves under different names.
        File file = new File(dir != null ? dir : getFilesDir(), "jigsaw_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value of 100. The toast shows the full path on success and a
            // failure message on an IOException.
            preview.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "已保存到 " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void onLockedStyleClick(int position) {
        // The dialog's callback marks the style unlocked in the adapter, selects it there and
        // redraws the preview with it.
        AdDialogs.showFreeGetDialog(this, position, 6, () -> {
            styleAdapter.unlocked.set(position, true);
            styleAdapter.setSelectedStyle(position);
            style = position;
            render();
        });
    }

    public void onLockedFilterClick(int position) {
        AdDialogs.showFreeGetDialog(this, position, 8, () -> {
            filterAdapter.unlocked.set(position, true);
            filterAdapter.setSelectedPosition(position);
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the confirmation dialog is given an
        // ActivityCloser for this activity.
        AdDialogs.showMattingBackDialog(this, "退出后编辑的内容将不会保存，确定退出吗？", new ActivityCloser(this));
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps selection events from reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
