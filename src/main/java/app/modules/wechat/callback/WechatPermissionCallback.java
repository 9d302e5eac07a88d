package app.modules.wechat.callback;

/**
 * Lets the editor go on once its permissions are granted.
 */
public interface WechatPermissionCallback {
    void proceed();
}
