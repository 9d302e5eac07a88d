package f.d.e.b;

/**
 * One of the watermark types offered in the editor's list (shell: filled by its own issue).
 */
public class WatermarkType {
    private final int id;

    public WatermarkType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
