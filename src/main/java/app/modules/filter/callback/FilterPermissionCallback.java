package app.modules.filter.callback;

/**
 * Lets the editor go on once its permissions are granted.
 */
public interface FilterPermissionCallback {
    void proceed();
}
