/*
 * Serves as a home screen of six editing tiles plus a settings button, where each tile goes
 * through onViewClicked to openFeature with an index from 0 to 5. Indexes 0, 1, 3, 4 and 5 start
 * library activities and hand them a listener. That listener's onApply runs
 * PermissionHelper.requestPermissions against the library's activity and calls the supplied
 * callback's proceed() only when permission is granted. Index 2 checks storage permissions itself.
 * It either opens AllPhotoActivity at once or shows a permission dialog whose denial branch asks
 * on the fragment, so onRequestPermissionsResult finishes that path. CutFragment_ViewBinding fills
 * the view fields and sends tile clicks to onViewClicked.
 */
package com.vr9.cv62.tvl.aiface.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.filterfood.ui.FilterActivity;
import com.raldator.jigsawsix.ui.JigsawActivity;
import com.raldator.modernsimplicityphotoframe.ui.ModernSimplicityPhotoFrameActivity;
import com.raldator.watermark_removal.ui.SimplePhotoActivity;
import com.raldator.wechat_watermark.ui.WechatWatermarkActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.aiface.AllPhotoActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;

import app.modules.filter.callback.FilterApplyListener;
import app.modules.filter.callback.FilterPermissionCallback;
import app.modules.frame.callback.FrameApplyListener;
import app.modules.frame.callback.FramePermissionCallback;
import app.modules.jigsaw.callback.JigsawApplyListener;
import app.modules.jigsaw.callback.JigsawPermissionCallback;
import app.modules.watermark.callback.WatermarkApplyListener;
import app.modules.watermark.callback.WatermarkPermissionCallback;
import app.modules.wechat.callback.WechatApplyListener;
import app.modules.wechat.callback.WechatPermissionCallback;
import app.support.base.common.listener.PermissionCallback;
import app.dialogs.AdUtils;
import app.dialogs.DialogHelper;
import app.support.base.common.util.PermissionHelper;
import app.dialogs.PrefsHelper;

public class CutFragment extends BaseFragment {
    @BindView(R.id.iv_setting)
    public ImageView iv_setting;
    @BindView(R.id.tv_lvjing)
    public ConstraintLayout tv_lvjing;
    @BindView(R.id.tv_jiu)
    public ConstraintLayout tv_jiu;
    @BindView(R.id.tv_jianyue)
    public ConstraintLayout tv_jianyue;
    @BindView(R.id.tv_photo_watermark)
    public ConstraintLayout tv_photo_watermark;
    @BindView(R.id.tv_pintu)
    public ConstraintLayout tv_pintu;
    @BindView(R.id.tv_watermark)
    public ConstraintLayout tv_watermark;
    @BindView(R.id.iv_policy_tips)
    public ImageView iv_policy_tips;
    /**
     * Passed to setStatusHeight in finishCreateView; it has no click handling.
     */
    @BindView(R.id.iv_top)
    public ImageView iv_top;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cut;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // setStatusHeight is applied to iv_top, then addScaleTouch is given each of the six tiles
        // and the settings icon, so all seven tappable views get the same treatment.
        setStatusHeight(iv_top);
        addScaleTouch(tv_jianyue);
        addScaleTouch(tv_jiu);
        addScaleTouch(tv_lvjing);
        addScaleTouch(tv_photo_watermark);
        addScaleTouch(tv_pintu);
        addScaleTouch(tv_watermark);
        addScaleTouch(iv_setting);
        // Settings starts through the host activity rather than the fragment, so the result for
        // request code 1103 goes to the activity's onActivityResult, not to this fragment.
        iv_setting.setOnClickListener(v -> {
            if (!isFastClick()) requireActivity().startActivityForResult(new Intent(requireContext(), SettingActivity.class), 1103);
        });
    }

    @OnClick({R.id.tv_lvjing, R.id.tv_jiu, R.id.tv_jianyue, R.id.tv_photo_watermark, R.id.tv_pintu, R.id.tv_watermark})
    public void onViewClicked(View view) {
        // Tile clicks pass two guards: the binding's DebouncingOnClickListener and this
        // isFastClick() check, which drops the click when it returns true.
        if (isFastClick()) return;
        Log.e("saasfa1sf3", "1a1");
        // Maps each tile id to a feature index; an id outside the six listed matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.tv_jianyue:
                openFeature(0);
                break;
            case R.id.tv_photo_watermark:
                openFeature(1);
                break;
            case R.id.tv_jiu:
                // Only this tile stores -1 under TemplateFragment.KEY_TEMPLATE_STYLE before
                // opening index 2; the other tiles leave the stored value as it was.
                PrefsHelper.put(TemplateFragment.KEY_TEMPLATE_STYLE, -1);
                openFeature(2);
                break;
            case R.id.tv_lvjing:
                openFeature(3);
                break;
            case R.id.tv_pintu:
                openFeature(4);
                break;
            case R.id.tv_watermark:
                openFeature(5);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Opens the editing feature with the given index, asking for permissions as needed
    public final void openFeature(int index) {
        // Every branch except index 2 follows one pattern. The library activity is started with a
        // listener, and when the library calls onApply, the permission request runs against the
        // library's own activity act with its packageName and urlType. Calling proceed() on the
        // callback is the only way the library is told to continue.
        if (index == 0) {
            ModernSimplicityPhotoFrameActivity.startActivity(requireContext(), "YOUR_APP_KEY", new FrameApplyListener() {
                @Override
                public void onApply(BFYBaseActivity act, String packageName, String urlType, String[] permissions, FramePermissionCallback callback) {
                    // Request code 1085 is shared by indexes 0, 3, 4 and 5, while index 1 uses
                    // 101; on denial here only a message is shown and proceed() is not called.
                    PermissionHelper.requestPermissions(act, packageName, 1085, urlType, permissions, new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            if(hasPermission){
                                callback.proceed();
                            }else {
                                AdUtils.showMessage(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                            }
                        }
                    });
                }
            });
        } else if (index == 1) {
            SimplePhotoActivity.startActivity(requireActivity(), "YOUR_APP_KEY", new WatermarkApplyListener() {
                @Override
                public void onApply(BFYBaseActivity act, String packageName, String urlType, String[] permission, WatermarkPermissionCallback callback) {
                    Log.e("2131`32", "onApply: ");
                    PermissionHelper.requestPermissions(act, packageName, 101, urlType, permission, new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            if (hasPermission) {
                                callback.proceed();
                            } else {
                                // Index 1 reports a denial with a short Toast on this fragment's
                                // activity instead of AdUtils.showMessage.
                                Toast.makeText(requireActivity(), "请到系统设置开启存储权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else if (index == 2) {
            // These values are stored before either launch path below, so they are in place
            // whether AllPhotoActivity opens at once or later from onRequestPermissionsResult.
            PrefsHelper.put("isJigsaw", true);
            PrefsHelper.put("add_number", 3);
            // Both write and read storage must be granted to skip the dialog; if either one is
            // missing, the dialog is shown.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
            } else {
                DialogHelper.showPermissionDialog((BaseActivity) requireActivity(), 25, new PermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        // Asks through the fragment with request code 0, so the answer comes back
                        // to this fragment's onRequestPermissionsResult, which opens
                        // AllPhotoActivity when the first result is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }
                });
            }

        } else if (index == 3) {
            FilterActivity.startActivity(requireActivity(), "YOUR_APP_KEY", new FilterApplyListener() {
                @Override
                public void onApply(Activity act, String packageName, String urlType, String[] permissions, FilterPermissionCallback callback) {
                    PermissionHelper.requestPermissions(act, packageName, 1085, urlType, permissions, new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            if (hasPermission) {
                                callback.proceed();
                            } else {
                                // Builds the denial message from what is still missing. For
                                // example, storage denied with camera granted adds only the
                                // storage word, while both denied add storage followed by camera.
                                String missing = "";
                                if (!PermissionHelper.hasPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    missing += "存储";
                                }
                                if (!PermissionHelper.hasPermissions(requireContext(), new String[]{Manifest.permission.CAMERA})) {
                                    missing += "相机";
                                }
                                AdUtils.showMessage(requireContext(), "请到设置-应用-权限管理中开启" + missing + "权限");
                            }
                        }
                    });
                }
            });
        } else if (index == 4) {
            JigsawActivity.startActivity(requireActivity(), "YOUR_APP_KEY", new JigsawApplyListener() {
                @Override
                public void onApply(Activity act, String packageName, String urlType, String[] permissions, JigsawPermissionCallback callback) {
                    PermissionHelper.requestPermissions(act, packageName, 1085, urlType, permissions, new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            if (hasPermission) {
                                callback.proceed();
                            } else {
                                // Builds the same missing-permission message as index 3, checking
                                // storage first and then camera.
                                String missing = "";
                                if (!PermissionHelper.hasPermissions(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    missing += "存储";
                                }
                                if (!PermissionHelper.hasPermissions(requireContext(), new String[]{Manifest.permission.CAMERA})) {
                                    missing += "相机";
                                }
                                AdUtils.showMessage(requireContext(), "请到设置-应用-权限管理中开启" + missing + "权限");
                            }
                        }
                    });
                }
            });
        } else if (index == 5) {
            WechatWatermarkActivity.startActivity(requireActivity(), "YOUR_APP_KEY", new WechatApplyListener() {
                @Override
                public void onApply(Activity act, String packageName, String urlType, String[] permissions, WechatPermissionCallback callback) {
                    PermissionHelper.requestPermissions(act, packageName, 1085, urlType, permissions, new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            if (hasPermission) {
                                callback.proceed();
                            } else {
                                // Unlike the other branches, a denial here also finishes the
                                // library activity act after showing the message.
                                AdUtils.showMessage(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                act.finish();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls super first, then returns on an empty permissions array, which Android can deliver
        // when a request is interrupted, so permissions[0] is never read from an empty array.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        // Only results whose first permission is WRITE_EXTERNAL_STORAGE and whose code is not 102
        // are handled, and only grantResults[0] is checked. Trace: index 2 asks with code 0 for
        // write then read. If write is granted, AllPhotoActivity starts with request code 0;
        // otherwise the no_permission string is toasted.
        if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (requestCode != 102) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(requireContext(), AllPhotoActivity.class), 0);
                } else {
                    Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
