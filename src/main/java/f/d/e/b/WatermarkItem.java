package f.d.e.b;

import android.graphics.Bitmap;

/**
 * One watermark to place: a ready bitmap, or a label that is the image's path, with its size.
 */
public class WatermarkItem {
    private Bitmap bitmap;
    private int width;
    private int height;
    private int type;
    private String label;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
