package app.callbacks;

/**
 * The answer to the permission explanation dialog: tvKnow confirms, tvNotKnow refuses.
 */
public interface PermissionCallback {
    void onConfirm();

    void onRefuse();
}
