package app.support.base.common.listener;

/**
 * The same answer to the permission explanation dialog under the support library's names:
 * confirming goes on to the caller's own request (onDenied), refusing to onGranted.
 */
public interface PermissionCallback extends app.callbacks.PermissionCallback {
    void onGranted();

    void onDenied();

    @Override
    default void onConfirm() {
        onDenied();
    }

    @Override
    default void onRefuse() {
        onGranted();
    }
}
