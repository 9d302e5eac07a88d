package f.d.e.e;

/**
 * Posted on EventBus within the watermark module; type 4 closes the editor.
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
