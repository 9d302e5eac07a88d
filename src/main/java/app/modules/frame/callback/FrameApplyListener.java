package app.modules.frame.callback;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Asked by the editor before it opens: the host checks the permissions and calls
 * callback.proceed() to let the editor go on.
 */
public interface FrameApplyListener {
    void onApply(BFYBaseActivity act, String packageName, String urlType, String[] permissions, FramePermissionCallback callback);
}
