/*
 * Shows the app's AnyLayer overlays: a spinning progress layer, a permission-rationale dialog
 * chosen by an integer type, and two dialogs that offer a reward video through
 * AdHelper.showRewardVideo. Two static fields hold the shared state. currentDialog keeps the
 * progress layer so dismissCurrentDialog can close it later from any caller.
 * permissionDialogShowing stops a second permission dialog from stacking on an open one, and the
 * dismiss listener or setPermissionDialogShowing clears it. Permission choices persist through
 * PrefsHelper boolean keys: once either button is tapped for a type, later calls for that type
 * show a toast instead of the dialog.
 */
package app.dialogs;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import ad.dialog.AdDialogs;
import app.ads.listener.RewardListener;
import app.callbacks.PermissionCallback;
import app.callbacks.RewardCallback;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Holds only static members, so both fields are shared by every caller in the process.
 */
public class DialogHelper {
    /**
     * Set to true just before the permission layer is built and cleared by that layer's dismiss
     * listener. While it is true, showPermissionDialog returns after its key check without
     * building anything. It is public and also written by setPermissionDialogShowing, so code
     * outside this class can change it.
     */
    public static boolean permissionDialogShowing = false;
    /**
     * Written only by showProductionDialog. It stays non-null after the layer closes, so the
     * isShow check in dismissCurrentDialog is what keeps a second dismiss from running on an
     * already closed layer.
     */
    public static AnyLayer currentDialog;

    /**
     * Does nothing when no progress layer has been shown yet (field still null) or when the stored
     * one is no longer showing. The permission and reward dialogs are never stored here, so this
     * method cannot close them.
     */
    public static void dismissCurrentDialog() {
        try {
            if (currentDialog != null && currentDialog.isShow()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception thrown by isShow or dismiss is printed and swallowed, so callers never
            // see a failure from this method.
            e.printStackTrace();
        }
    }


    /**
     * Shows a blocking progress layer and stores it in currentDialog, replacing any earlier
     * reference. Touch outside and back are disabled, so it closes only through
     * dismissCurrentDialog or direct code. content must not be null. An empty content keeps the
     * layout's own text.
     */
    public static void showProductionDialog(Context context, String content) {
        // The layer is assigned to the static field before it is configured and shown, so
        // dismissCurrentDialog can reach it as soon as this method returns.
        currentDialog = AnyLayer.with(context);
        // The dim black_cc background and the disabled touch-outside and back-key cancelling make
        // this a blocking overlay until code closes it.
        currentDialog.contentView(R.layout.dialog_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        // Slides the content up from the bottom when shown and back down when
                        // dismissed.
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    // bindData runs when the layer's views exist, so getView returns views from
                    // dialog_id_production.
                    TextView tvIdContent = layer.getView(R.id.tv_id_content);
                    if (!content.equals("")) {
                        tvIdContent.setText(content);
                    }
                    LinearLayout linearLayout = layer.getView(R.id.ll_dialog_production);
                    // The rotate animation is applied to the ll_dialog_production view, not to the
                    // text view.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    // A linear interpolator keeps the rotation at a constant rate instead of
                    // easing in and out.
                    animation.setInterpolator(new LinearInterpolator());
                    linearLayout.startAnimation(animation);
                })
                .show();
    }

    /**
     * Suppresses lint's warning about passing literal strings to setText, which the rationale
     * texts below do.
     */
    @SuppressLint("SetTextI18n")
    public static void showPermissionDialog(BaseActivity activity, int type, PermissionCallback callback) {
        // Each type from 0 to 30 maps to one PrefsHelper key. If the key is already true, the user
        // is sent to system settings by a toast and the method returns without calling either
        // callback method. Types outside 0–30 match no case, so they always fall through to the
        // dialog. Example: type 7 on a first call reads "CutDiagramFragment" as false and shows
        // the dialog. After either button, the key is true, so the next type 7 call only toasts.
        switch (type) {
            case 0:
                // Types 0 and 1 use a plain Toast; every other type uses ToastUtils.showShort.
                if (PrefsHelper.getBoolean("is_splash_phone", false)) {
                    Toast.makeText(activity, "请到系统设置中开启存储权限！", Toast.LENGTH_SHORT).show();
                    // This early return skips the permissionDialogShowing guard and the callback,
                    // so the caller gets neither onConfirm nor onRefuse on this path.
                    return;
                }
                break;
            case 1:
                if (PrefsHelper.getBoolean("is_home_location", false)) {
                    Toast.makeText(activity, "请到系统设置中开启存储权限！", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            // Types 2, 5, 11, 14 and 19 to 23 toast the camera-permission message. Every other
            // type from 0 to 30 toasts the storage-permission message.
            case 2:
                if (PrefsHelper.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 3:
                if (PrefsHelper.getBoolean("is_Shard_Activity1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 4:
                if (PrefsHelper.getBoolean("apk_permission", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 5:
                if (PrefsHelper.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 6:
                if (PrefsHelper.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 7:
                if (PrefsHelper.getBoolean("CutDiagramFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 8:
                if (PrefsHelper.getBoolean("CropActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 9:
                if (PrefsHelper.getBoolean("CutDiagramFragment1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 10:
                if (PrefsHelper.getBoolean("CropActivity1", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 11:
                if (PrefsHelper.getBoolean("CropActivity2", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 12:
                if (PrefsHelper.getBoolean("CropActivity3", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 13:
                if (PrefsHelper.getBoolean("CropActivity4", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 14:
                if (PrefsHelper.getBoolean("CropActivity5", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 15:
                if (PrefsHelper.getBoolean("CropActivity6", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 16:
                if (PrefsHelper.getBoolean("CropActivity7", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 17:
                if (PrefsHelper.getBoolean("CropActivity8", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 18:
                if (PrefsHelper.getBoolean("CropActivity9", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 19:
                if (PrefsHelper.getBoolean("CropActivity10", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 20:
                if (PrefsHelper.getBoolean("CropActivity11", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 21:
                if (PrefsHelper.getBoolean("CropActivity12", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 22:
                if (PrefsHelper.getBoolean("CropActivity13", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 23:
                if (PrefsHelper.getBoolean("CropActivity14", false)) {
                    ToastUtils.showShort("请到系统设置中开启相机权限！");
                    return;
                }
                break;
            case 24:
                if (PrefsHelper.getBoolean("CropActivity15", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 25:
                if (PrefsHelper.getBoolean("CropActivity16", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 26:
                if (PrefsHelper.getBoolean("CropActivity17", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 27:
                if (PrefsHelper.getBoolean("CropActivity18", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 28:
                if (PrefsHelper.getBoolean("CropActivity19", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 29:
                if (PrefsHelper.getBoolean("CropActivity20", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 30:
                if (PrefsHelper.getBoolean("CropActivity21", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
        }
        // The guard sits after the key check. A type whose key is set still gets its toast while
        // another permission dialog is open. A type whose key is not set is dropped silently, with
        // no callback, while one is open.
        if (permissionDialogShowing) return;
        // Set before the layer is built, so a call that arrives while this dialog is being created
        // or shown returns at the check above.
        permissionDialogShowing = true;

        // This layer is not stored in currentDialog, so dismissCurrentDialog does not close it.
        // Only its two buttons dismiss it, because touch outside and back are disabled.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        permissionDialogShowing = false;
                    }

                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                        permissionDialogShowing = false;
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        // Fades the content in on show and out on dismiss.
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    // The rationale text is chosen by the same type value that chose the key, so
                    // one call always pairs a key with its text.
                    TextView textView = layer.getView(R.id.tvContent);
                    String text;
                    // Several types share one text: 1 and 3; 2, 20 and 22; 9, 10, 12 and 27; 11,
                    // 14, 21 and 23; and 13, 15 to 18, 25 and 26. Types 28, 29 and 30 have no case
                    // of their own and get the default text, as does any type outside 0–30.
                    switch (type) {
                        case 0:
                            // Type 0 is the only text that covers two permissions, storage and
                            // phone state, with each paragraph ending in a line break.
                            text = "存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。" + "\n" +
                                    "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用；" + "\n";
                            break;
                        case 1:
                        case 3:
                            text = "存储权限：用于您从相册选取照片以及将特效图片保存至系统相册" + "\n\n";
                            break;
                        case 2:
                        case 20:
                        case 22:
                            text = "相机权限：用于拍摄图片以实现功能!";
                            break;
                        case 4:
                            text = "存储权限：用于您将特效图片的分享以及保存至系统相册";
                            break;
                        case 5:
                            text = "相机权限：用于拍摄图片以制作模板！";
                            break;
                        case 6:
                            text = "存储权限：用于您将图片保存至相册";
                            break;
                        case 7:
                            text = "存储权限：用于分享模板图片";
                            break;
                        case 8:
                            text = "存储权限：用于您从相册选取图片制作海报，以及将制作的海报保存至系统相册！";
                            break;
                        case 9:
                        case 10:
                        case 12:
                        case 27:
                            text = "存储权限：用于您将图片保存至相册!";
                            break;
                        case 11:
                        case 14:
                        case 21:
                        case 23:
                            text = "相机权限：用于拍摄照片！";
                            break;
                        case 13:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 25:
                        case 26:
                            text = "存储权限：用于您获取本地相册图片资源！";
                            break;
                        case 19:
                            text = "相机权限：用于拍摄图片以制作证件照！";
                            break;
                        case 24:
                            text = "存储权限：用于图片的保存与分享！";
                            break;
                        default:
                            text = "存储权限：用于您从相册选取图片，以及将制作的图片保存至系统相册！";
                            break;
                    }
                    textView.setText(text);
                })
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        callback.onConfirm();
                        anyLayer.dismiss();
                        // Each case writes exactly the key that the first switch reads for the
                        // same type, so after this write the next call for that type takes the
                        // toast path. Types outside 0–30 write nothing, so their dialog shows on
                        // every call.
                        switch (type) {
                            case 0:
                                // Only type 0 also clears "isFirst_show". This method never reads
                                // that key.
                                PrefsHelper.putBoolean("isFirst_show", false);
                                PrefsHelper.putBoolean("is_splash_phone", true);
                                break;
                            case 1:
                                PrefsHelper.putBoolean("is_home_location", true);
                                break;
                            case 2:
                                PrefsHelper.putBoolean("is_Shard_Activity", true);
                                break;
                            case 3:
                                PrefsHelper.putBoolean("is_Shard_Activity1", true);
                                break;
                            case 4:
                                PrefsHelper.putBoolean("apk_permission", true);
                                break;
                            case 5:
                                PrefsHelper.putBoolean("is_SettingFragment", true);
                                break;
                            case 6:
                                PrefsHelper.putBoolean("is_WallPaperActivity", true);
                                break;
                            case 7:
                                PrefsHelper.putBoolean("CutDiagramFragment", true);
                                break;
                            case 8:
                                PrefsHelper.putBoolean("CropActivity", true);
                                break;
                            case 9:
                                PrefsHelper.putBoolean("CutDiagramFragment1", true);
                                break;
                            case 10:
                                PrefsHelper.putBoolean("CropActivity1", true);
                                break;
                            case 11:
                                PrefsHelper.putBoolean("CropActivity2", true);
                                break;
                            case 12:
                                PrefsHelper.putBoolean("CropActivity3", true);
                                break;
                            case 13:
                                PrefsHelper.putBoolean("CropActivity4", true);
                                break;
                            case 14:
                                PrefsHelper.putBoolean("CropActivity5", true);
                                break;
                            case 15:
                                PrefsHelper.putBoolean("CropActivity6", true);
                                break;
                            case 16:
                                PrefsHelper.putBoolean("CropActivity7", true);
                                break;
                            case 17:
                                PrefsHelper.putBoolean("CropActivity8", true);
                                break;
                            case 18:
                                PrefsHelper.putBoolean("CropActivity9", true);
                                break;
                            case 19:
                                PrefsHelper.putBoolean("CropActivity10", true);
                                break;
                            case 20:
                                PrefsHelper.putBoolean("CropActivity11", true);
                                break;
                            case 21:
                                PrefsHelper.putBoolean("CropActivity12", true);
                                break;
                            case 22:
                                PrefsHelper.putBoolean("CropActivity13", true);
                                break;
                            case 23:
                                PrefsHelper.putBoolean("CropActivity14", true);
                                break;
                            case 24:
                                PrefsHelper.putBoolean("CropActivity15", true);
                                break;
                            case 25:
                                PrefsHelper.putBoolean("CropActivity16", true);
                                break;
                            case 26:
                                PrefsHelper.putBoolean("CropActivity17", true);
                                break;
                            case 27:
                                PrefsHelper.putBoolean("CropActivity18", true);
                                break;
                            case 28:
                                PrefsHelper.putBoolean("CropActivity19", true);
                                break;
                            case 29:
                                PrefsHelper.putBoolean("CropActivity20", true);
                                break;
                            case 30:
                                PrefsHelper.putBoolean("CropActivity21", true);
                                break;
                        }
                    }
                }, R.id.tvKnow)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        callback.onRefuse();
                        anyLayer.dismiss();
                        // This switch is identical to the confirm path's switch. A change to one
                        // key mapping has to be made in this switch, in the confirm path's switch
                        // and in the first switch, or the toast check will stop matching.
                        switch (type) {
                            case 0:
                                PrefsHelper.putBoolean("isFirst_show", false);
                                PrefsHelper.putBoolean("is_splash_phone", true);
                                break;
                            case 1:
                                PrefsHelper.putBoolean("is_home_location", true);
                                break;
                            case 2:
                                PrefsHelper.putBoolean("is_Shard_Activity", true);
                                break;
                            case 3:
                                PrefsHelper.putBoolean("is_Shard_Activity1", true);
                                break;
                            case 4:
                                PrefsHelper.putBoolean("apk_permission", true);
                                break;
                            case 5:
                                PrefsHelper.putBoolean("is_SettingFragment", true);
                                break;
                            case 6:
                                PrefsHelper.putBoolean("is_WallPaperActivity", true);
                                break;
                            case 7:
                                PrefsHelper.putBoolean("CutDiagramFragment", true);
                                break;
                            case 8:
                                PrefsHelper.putBoolean("CropActivity", true);
                                break;
                            case 9:
                                PrefsHelper.putBoolean("CutDiagramFragment1", true);
                                break;
                            case 10:
                                PrefsHelper.putBoolean("CropActivity1", true);
                                break;
                            case 11:
                                PrefsHelper.putBoolean("CropActivity2", true);
                                break;
                            case 12:
                                PrefsHelper.putBoolean("CropActivity3", true);
                                break;
                            case 13:
                                PrefsHelper.putBoolean("CropActivity4", true);
                                break;
                            case 14:
                                PrefsHelper.putBoolean("CropActivity5", true);
                                break;
                            case 15:
                                PrefsHelper.putBoolean("CropActivity6", true);
                                break;
                            case 16:
                                PrefsHelper.putBoolean("CropActivity7", true);
                                break;
                            case 17:
                                PrefsHelper.putBoolean("CropActivity8", true);
                                break;
                            case 18:
                                PrefsHelper.putBoolean("CropActivity9", true);
                                break;
                            case 19:
                                PrefsHelper.putBoolean("CropActivity10", true);
                                break;
                            case 20:
                                PrefsHelper.putBoolean("CropActivity11", true);
                                break;
                            case 21:
                                PrefsHelper.putBoolean("CropActivity12", true);
                                break;
                            case 22:
                                PrefsHelper.putBoolean("CropActivity13", true);
                                break;
                            case 23:
                                PrefsHelper.putBoolean("CropActivity14", true);
                                break;
                            case 24:
                                PrefsHelper.putBoolean("CropActivity15", true);
                                break;
                            case 25:
                                PrefsHelper.putBoolean("CropActivity16", true);
                                break;
                            case 26:
                                PrefsHelper.putBoolean("CropActivity17", true);
                                break;
                            case 27:
                                PrefsHelper.putBoolean("CropActivity18", true);
                                break;
                            case 28:
                                PrefsHelper.putBoolean("CropActivity19", true);
                                break;
                            case 29:
                                PrefsHelper.putBoolean("CropActivity20", true);
                                break;
                            case 30:
                                PrefsHelper.putBoolean("CropActivity21", true);
                                break;
                        }
                    }
                }, R.id.tvNotKnow)
                .show();
    }

    /**
     * Shows the watermark-removal offer. Watching the reward video calls callback and then closes
     * the layer. Closing without watching only reports an event.
     */
    public static void showWatermarkRemovalDialog(BaseActivity activity, String str, RewardCallback callback){
        // This layer is not stored in a static field, so only its own buttons and the reward
        // completion close it.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_watermark_removal)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        LottieAnimationView lav = anyLayer.getView(R.id.lav_test);
                        lav.cancelAnimation();
                    }

                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        LottieAnimationView lav = anyLayer.getView(R.id.lav_test);
                        // The images folder is set before the composition is loaded, so image
                        // assets referenced by water1.json are looked up under try_water/.
                        lav.setImageAssetsFolder("try_water/");
                        lav.setAnimation("try_water/water1.json");
                        // The animation loops until the layer is dismissed.
                        lav.setRepeatCount(LottieDrawable.INFINITE);
                        lav.playAnimation();
                        TextView tv_water_m = anyLayer.getView(R.id.tv_water_m);
                        // When AdUtils.shouldHideIcon() is true, every compound drawable is
                        // removed from tv_water_m and only its text remains.
                        if (AdUtils.shouldHideIcon()) {
                            tv_water_m.setCompoundDrawables(null, null, null, null);
                        }
                    }
                })
                .onClick(R.id.tv_to_see, (anyLayer, view) -> {
                    // When BaseActivity.isFastClick() returns true, the tap is ignored and no
                    // reward video is requested.
                    if (BaseActivity.isFastClick()) return;
                    // Dismissal happens inside the completion lambda passed to AdHelper, so the
                    // offer stays on screen until AdHelper invokes that lambda.
                    AdHelper.showRewardVideo(activity, true, () -> {
                        // callback may be null; the reward video still plays and the layer still
                        // closes.
                        if (callback != null) {
                            callback.onRewardSuccessShow();
                        }
                        // The layer may already be closed when the lambda runs, for example
                        // through the close or decline button. The isShow check avoids dismissing
                        // it a second time.
                        if (anyLayer != null){
                            if (anyLayer.isShow()){
                                anyLayer.dismiss();
                            }
                        }
                    },0);
                })
                .onClickToDismiss((anyLayer, v) -> {
                   // The event's "type" value is the stored "air_name" string, with an
                   // empty-string default when none is stored.
                   AdUtils.reportEvent(activity, "088-2.1.0-function73","type", PrefsHelper.getString("air_name",""));
                }, com.cgfay.scan.R.id.iv_close, R.id.tv_not_see).show();
    }

    /**
     * 显示免费使用的弹窗
     */
    public static void showFreeUseDialog(BaseActivity activity, String play_type, RewardListener listener, int scene) {

        // For these scene values no dialog is built. A tips layer is shown instead, and
        // after 2000 ms the reward video starts.
        if (scene == 44 || scene == 33 || scene == 1590 || scene == 9 || scene == 160) {
             // Scene 160 gets one tip message, and the other four scenes in this branch share a
             // second message.
             if (scene == 160) {
                AdDialogs.showAdTipsDialog(activity, "广告后，立即换脸");
            } else {
                AdDialogs.showAdTipsDialog(activity, "视频后解锁当前模板");
            }
            // new Handler() binds to the calling thread's Looper, so this method has to be called
            // on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The video starts only if the tips layer is still showing after the 2000 ms
                    // delay. If it was closed first, nothing else happens and the listener is
                    // never called.
                    if (AdDialogs.adTipsLayer != null && AdDialogs.adTipsLayer.isShow()) {
                        AdDialogs.adTipsLayer.dismiss();
                        // The second argument is false only when scene is 160; the other
                        // values in this branch pass true.
                        AdHelper.showRewardVideo(activity, scene != 160, () -> {
                            if (listener != null) {
                                listener.onRewardSuccessShow();
                            }
                        },0);
                    }
                }
            }, 2000);
            // Returning here means this path never builds the free-use dialog and never calls
            // listener.onCancel.
            return;
        }
        // All other scene values reach this dialog. It stays open until the reward completes or
        // the close button is tapped.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_free_use)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        LinearLayout cl_select_tips = anyLayer.getView(R.id.cl_select_tips);
                        // Scenes 887 and 205 show the tips row and load the image path stored
                        // under "zPath" into iv_user_photo with Glide.
                        if (scene == 887 || scene == 205) {
                            cl_select_tips.setVisibility(View.VISIBLE);
                            ImageView iv_user_photo = anyLayer.getView(R.id.iv_user_photo);
                            String abs = PrefsHelper.getString("zPath", "");
                            Glide.with(activity).load(abs).into(iv_user_photo);
                        } else {
                            // INVISIBLE keeps the row's space in the layout, so the dialog keeps
                            // the same size for every scene.
                            cl_select_tips.setVisibility(View.INVISIBLE);
                        }
                        TextView tvContent = anyLayer.getView(R.id.tv_play_tips);
                        ImageView iv_free_u = anyLayer.getView(R.id.iv_free_u);
                    }
                })
                .onClick(R.id.tv_to_see, (anyLayer, view) -> {
                    // When BaseActivity.isFastClick() returns true, the tap is ignored and no
                    // reward video is requested.
                    if (BaseActivity.isFastClick()) {
                        return;
                    }
                    // As in the watermark dialog, the listener is notified and the layer closed
                    // only when AdHelper invokes the completion lambda. A null listener still lets
                    // the layer close.
                    AdHelper.showRewardVideo(activity, true, () -> {
                        if (listener != null) {
                            listener.onRewardSuccessShow();
                        }
                        // The layer may already have been closed by the close button before the
                        // video finished, so it is dismissed only if still showing.
                        if (anyLayer != null){
                            if (anyLayer.isShow()){
                                anyLayer.dismiss();
                            }
                        }
                    },0);
                })
                .onClick(com.cgfay.scan.R.id.iv_close, (anyLayer, v) -> {
                    // Closing dismisses first and then reports onCancel; no reward call is made on
                    // this path.
                    anyLayer.dismiss();
                    listener.onCancel();
                }).show();
    }

    /**
     * 设置dialog显示状态
     */
    public static boolean setPermissionDialogShowing(boolean show){
        // Writes the guard and returns the value written. Setting false lets the next
        // showPermissionDialog call build a dialog even if no dismiss listener has run. Setting
        // true blocks every new permission dialog until it is cleared.
        return permissionDialogShowing = show;
    }
}
