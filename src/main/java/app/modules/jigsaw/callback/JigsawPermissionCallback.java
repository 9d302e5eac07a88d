package app.modules.jigsaw.callback;

/**
 * Lets the editor go on once its permissions are granted.
 */
public interface JigsawPermissionCallback {
    void proceed();
}
