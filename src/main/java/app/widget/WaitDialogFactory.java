/*
 * Creates a WaitDialog that shows the given message.
 */
package app.widget;

import android.content.Context;

public class WaitDialogFactory {

    public static WaitDialog create(Context context, String message) {
        return new WaitDialog(context, message);
    }
}
