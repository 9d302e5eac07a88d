package f.d.e.b;

/**
 * One of the six watermark types offered in the editor's list: its name, the text it starts with
 * and the colour of its badge.
 */
public class WatermarkType {
    private static final String[] NAMES = {"打卡", "地点", "天气", "心情", "美食", "签名"};
    private static final String[] TEXTS = {"今日打卡", "我在这里", "晴 26°C", "开心每一天", "今天吃什么", "我的照片"};
    private static final int[] COLORS = {0xFFD32F2F, 0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFFE65100, 0xFF37474F};
    private final int id;

    public WatermarkType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return NAMES[id];
    }

    public String getText() {
        return TEXTS[id];
    }

    public int getColor() {
        return COLORS[id];
    }
}
