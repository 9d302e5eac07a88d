package app.modules.filter.callback;

import android.app.Activity;

/**
 * Asked by the editor before it opens: the host checks the permissions and calls
 * callback.proceed() to let the editor go on.
 */
public interface FilterApplyListener {
    void onApply(Activity act, String packageName, String urlType, String[] permissions, FilterPermissionCallback callback);
}
