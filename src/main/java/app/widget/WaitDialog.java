/*
 * Builds a progress dialog entirely in code, with no layout file: a horizontal row holding a
 * spinner and a message.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner and a message; back does not close it.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, String message) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // 16 dp in pixels. At density 2.0 that is 32 px, used on every side of the row and again
        // between the spinner and the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        setContentView(content);
        setCancelable(false);
    }
}
