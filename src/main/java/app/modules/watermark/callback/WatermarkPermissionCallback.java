package app.modules.watermark.callback;

/**
 * Lets the editor go on once its permissions are granted.
 */
public interface WatermarkPermissionCallback {
    void proceed();
}
