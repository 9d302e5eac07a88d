package app.jigsaw.main.core.cutpic.style;

import android.graphics.RectF;

import com.vr9.cv62.tvl.R;

/**
 * The jigsaw editor's ten styles (title, icon and where each photo goes) and its twenty
 * background colours.
 */
public class CutPicStyles {
    private static final String[] TITLES = {"横排", "竖排", "上一下二", "上二下一", "左一右二",
            "左二右一", "大图居中", "错落", "对角", "三竖条"};

    private static final int[] ICONS = {R.drawable.icon_style_0, R.drawable.icon_style_1,
            R.drawable.icon_style_2, R.drawable.icon_style_3, R.drawable.icon_style_4,
            R.drawable.icon_style_5, R.drawable.icon_style_6, R.drawable.icon_style_7,
            R.drawable.icon_style_8, R.drawable.icon_style_9};

    /** Per style, the cell of each photo as left, top, right, bottom fractions of the preview. */
    private static final float[][][] CELLS = {
            {{0, 0, 1, 1 / 3f}, {0, 1 / 3f, 1, 2 / 3f}, {0, 2 / 3f, 1, 1}},
            {{0, 0, 1 / 3f, 1}, {1 / 3f, 0, 2 / 3f, 1}, {2 / 3f, 0, 1, 1}},
            {{0, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, 1, 1}},
            {{0, 0, .5f, 1}, {.5f, 0, 1, .5f}, {.5f, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {0, .5f, .5f, 1}, {.5f, 0, 1, 1}},
            {{.15f, .2f, .85f, .8f}, {0, 0, 1, .2f}, {0, .8f, 1, 1}},
            {{0, 0, .6f, .6f}, {.6f, 0, 1, .6f}, {0, .6f, 1, 1}},
            {{0, 0, .6f, .6f}, {.4f, .4f, 1, 1}, {.6f, 0, 1, .4f}},
            {{0, 0, .25f, 1}, {.25f, 0, .75f, 1}, {.75f, 0, 1, 1}},
    };

    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF5F5F5, 0xFF9E9E9E,
            0xFFFFE4E1, 0xFFFFC0CB, 0xFFFF6F61, 0xFFE53935, 0xFFFFB300, 0xFFFFF176,
            0xFFAED581, 0xFF43A047, 0xFF80DEEA, 0xFF00ACC1, 0xFF90CAF9, 0xFF1E88E5,
            0xFFB39DDB, 0xFF5E35B1, 0xFFD7CCC8, 0xFF6D4C41};

    public static int getColor(int position) {
        return COLORS[position];
    }

    public static int getIconRes(int position) {
        return ICONS[position];
    }

    public static String getTitle(int position) {
        return TITLES[position];
    }

    /** Where photo index of the style goes, in a preview of the given size. */
    public static RectF getCell(int style, int index, float width, float height) {
        float[] cell = CELLS[style][index % CELLS[style].length];
        return new RectF(cell[0] * width, cell[1] * height, cell[2] * width, cell[3] * height);
    }
}
