package app.modules.frame.callback;

/**
 * Lets the editor go on once its permissions are granted.
 */
public interface FramePermissionCallback {
    void proceed();
}
