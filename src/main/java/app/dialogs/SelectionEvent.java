package app.dialogs;

/**
 * Posted on EventBus by the jigsaw editor's lists: type 0 is a style, type 2 a border colour
 * (0..19) or pattern (100 + index).
 */
public class SelectionEvent {
    public final int type;
    public final int index;

    public SelectionEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }
}
