/*
 * Provides a startup call that creates GPUImage filter objects with the application context, and a
 * lookup from filter position to its display name.
 */
package ad.dialog;

import android.app.Application;

public class FilterHelper {

    public static void initSdk(Application application) {
        new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter();
        new jp.co.cyberagent.android.gpuimage.GPUImage(application);
    }

    /**
     * Positions 1 to 14 each have their own name; 0, negative values and anything above 14 fall
     * through to the default name returned at the end.
     */
    public static String getFilterName(int position) {
        switch (position) {
            case 1:
                return "粉夏";
            case 2:
                return "假日";
            case 3:
                return "济州";
            case 4:
                return "1990";
            case 5:
                return "清新";
            case 6:
                return "物语";
            case 7:
                return "甜橙";
            case 8:
                return "白茶";
            case 9:
                return "奶杏";
            case 10:
                return "柯达";
            case 11:
                return "慕斯";
            case 12:
                return "日杂";
            case 13:
                return "暖暖";
            case 14:
                return "葡萄";
            default:
                break;
        }
        return "原图";
    }
}
