package app.dialogs;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

/**
 * The app's name for the base library's preference store: one storage under two names.
 */
public class PrefsHelper extends PreferenceUtil {

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
