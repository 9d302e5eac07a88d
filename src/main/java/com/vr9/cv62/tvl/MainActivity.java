/*
 * Hosts the app's three bottom tabs, each backed by one fragment, and reacts to results coming
 * back from other screens. initView builds the fragment list, commits the first tab, then compares
 * remote and local version codes and shows a full-screen ad. At every call site switchTab is
 * paired with setTabChecked, so the visible fragment, the checked radio button and the underline
 * stay in step, while currentTab records which fragment is shown. onActivityResult either resets
 * to the first tab or plays a timed tip animation that grows, sprays particles over, smashes and
 * finally hides a tip panel. Back presses, permission results and onResume's red-dot logic also
 * read or write this shared tab and badge state.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.fadai.particlesmasher.ParticleSmasher;
import com.fadai.particlesmasher.SmashAnimator;
import com.plattysoft.leonids.ParticleSystem;
import com.tencent.bugly.crashreport.CrashReport;
import com.vr9.cv62.tvl.aiface.fragment.CutFragment;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TemplateFragment;

import app.dialogs.PrefsHelper;
import app.core.common.base.util.AppState;
import app.dialogs.AdUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Created in initView; smashes ll_tips after the tip animation and later restores it when the
     * tip is hidden.
     */
    public ParticleSmasher particleSmasher;
    @BindView(R.id.rl_save_tip)
    public RelativeLayout rl_save_tip;
    @BindView(R.id.tv_main_tip)
    public TextView tv_main_tip;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * The three fragments are created once with the activity and reused, so createFragmentList,
     * refreshTemplate and resetToFirstTab all work on the instances actually shown.
     */
    public CutFragment cutFragment = new CutFragment();
    public TemplateFragment templateFragment = new TemplateFragment();
    public SettingFragment settingFragment = new SettingFragment();
    /**
     * Index into fragments of the visible fragment; switchTab reads it to know which fragment to
     * hide.
     */
    public int currentTab = 0;
    @BindView(R.id.rbt_main_beats)
    public RadioButton rbt_main_beats;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    public ArrayList<Fragment> fragments;
    public FragmentManager fragmentManager;
    @BindView(R.id.rbt_template)
    public RadioButton rbt_template;
    @BindView(R.id.line_one)
    public TextView line_one;
    @BindView(R.id.line_two)
    public TextView line_two;
    @BindView(R.id.line_three)
    public TextView line_three;
    @BindView(R.id.include_layout)
    public LinearLayout tab_layout;

    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.ll_specification_top)
    public LinearLayout ll_specification_top;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Sets up crash reporting, turns off the swipe-back gesture, passes the top bar to
     * setStatusHeight and shows the first tab before checking versions and ads.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(ll_specification_top);
        initFragments();
        particleSmasher = new ParticleSmasher(this);
        // Both codes are parsed as ints, so a non-numeric config value throws
        // NumberFormatException. For example, update 12 against app 11 shows the update badge,
        // while 11 against 11 clears App.hasNewVersion.
        int updateVerCode = Integer.parseInt(BFYConfig.getUpdateVersion());
        int appVerCode = Integer.parseInt(BFYConfig.getAppVersionCode());
        if (updateVerCode > appVerCode) {
            showUpdateBadge();
        } else {
            App.hasNewVersion = false;
        }
        showFullScreenAd();
    }

    public final void initFragments() {
        // replace puts only fragments.get(currentTab), index 0 at creation, into the R.id.tb
        // container; the other tabs are added later by switchTab. This must run before any
        // switchTab call, which needs both fragments and fragmentManager.
        fragments = createFragmentList();
        // 显示首个选中的Fragment
        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(currentTab));
        transaction.commit();
        setTabChecked(true, false, false);
    }

    //切入应用启动插屏广告
    public final void showFullScreenAd() {
        // Skipped when AdUtils reports ad-free. Otherwise the ad server and the adJson parameter
        // come from the remote config, and the callbacks do nothing, so load errors or closing the
        // ad leave the screen unchanged.
        if (!AdUtils.isAdFree()) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                @Override
                public void onRewardSuccessShow() {

                }

                @Override
                public void error(boolean isLoadFail, String msg, int action) {

                }

                @Override
                public void OnClose() {

                }
            });
        }
    }

    public final void showUpdateBadge() {//显示有新版本时候的小圆点
        // onResume reads this shared flag and keeps the privacy red dot iv_point hidden while the
        // update badge is showing.
        App.hasNewVersion = true;
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    public final void setTabChecked(boolean one, boolean two, boolean three) {
        // Each flag drives one tab: its radio button's checked state, and its underline, which is
        // VISIBLE when true and GONE when false. Callers pass exactly one true flag, matching the
        // tab index.
        rbt_main_beats.setChecked(one);
        rbt_template.setChecked(two);
        rbt_main_setting.setChecked(three);
        line_one.setVisibility(one ? View.VISIBLE : View.GONE);
        line_two.setVisibility(two ? View.VISIBLE : View.GONE);
        line_three.setVisibility(three ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建需要切换的Fragment集合
     */
    public ArrayList<Fragment> createFragmentList() {
        // The order here fixes the tab indices: 0 is the cut fragment, 1 the template fragment and
        // 2 the setting fragment.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(cutFragment);
        fragments.add(templateFragment);
        fragments.add(settingFragment);
        return fragments;
    }

    /**
     * 切换Fragment
     */
    public final void switchTab(int position) {
        // Hides the current fragment, then shows the target if it was already added or adds it to
        // R.id.tb the first time, so fragments keep their state across switches.
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity's state has been saved, for example when this runs from onActivityResult.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment targetFragment = fragments.get(position);
        if (targetFragment.isAdded()) {
            transaction.hide(fragments.get(currentTab)).show(targetFragment);
        } else {
            transaction.hide(fragments.get(currentTab)).add(R.id.tb, targetFragment);
        }
        // 使用 commitAllowingStateLoss()
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }

    @OnClick({R.id.rl_main_beats, R.id.rl_template, R.id.rl_main_setting})
    public void onViewClicked(View view) {
        // Tab areas map to fixed indices (beats 0, template 1, setting 2), matching
        // createFragmentList.
        switch (view.getId()) {
            case R.id.rl_main_beats:
                switchTab(0);
                setTabChecked(true, false, false);
                currentTab = 0;
                break;
            case R.id.rl_template://跳转到模版
                switchTab(1);
                setTabChecked(false, true, false);
                currentTab = 1;
                break;
            case R.id.rl_main_setting://跳转到设置
                switchTab(2);
                setTabChecked(false, false, true);
                currentTab = 2;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request-code check is independent of the result-code branches below, so one return
        // can both reset the tabs and show the tip.
        if (requestCode == 1103) {
            resetToFirstTab();
        }
        // The text depends on AppState.photoType; any value other than 1 or 2 keeps the previous
        // text. After 500 ms the tip animation plays, and 3000 ms after that ll_tips is restored
        // and the overlay hidden. The null checks stop the delayed work once unbind has cleared
        // the views.
        if (resultCode == 1003) {
            if (AppState.photoType == 1) {
                tv_main_tip.setText("成功获得20种底色证件照");
            } else if (AppState.photoType == 2) {
                tv_main_tip.setText("成功获得20种底色形象照");
            }
            new Handler().postDelayed(() -> {
                if (cl_show_ad_over_tips == null) return;
                playTipAnimation();
                new Handler().postDelayed(() -> {
                    if (particleSmasher != null && ll_tips != null) {
                        particleSmasher.reShowView(ll_tips);
                    }
                    if (cl_show_ad_over_tips != null) {
                        cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                        ll_tips.clearAnimation();
                    }
                }, 3000);
            }, 500);
        } else if (resultCode == 1004) {
            // Returns to the first tab only when another tab is showing.
            if (currentTab != 0) {
                switchTab(0);
                setTabChecked(true, false, false);
                currentTab = 0;
            }
        }
    }

    public void resetToFirstTab() {
        // tab_layout is null once the bindings are cleared, so this skips tab changes after
        // unbind. Unlike resetToBeatsTab, it also asks the setting fragment to refresh.
        if (tab_layout == null) return;
        switchTab(0);
        setTabChecked(true, false, false);
        currentTab = 0;
        if (settingFragment != null) {
            settingFragment.refreshState();
        }
    }

    public void resetToBeatsTab() {
        if (tab_layout == null) return;
        switchTab(0);
        setTabChecked(true, false, false);
        currentTab = 0;
    }

    public void refreshTemplate() {
        if (templateFragment != null) {
            templateFragment.refresh();
        }
    }

    /**
     * Timeline from the start of this method: at 0 ms ll_tips grows from 30% to full size, at 100
     * ms particles burst, at 500 ms the grow ends, and at 1000 ms ll_tips is smashed. The caller's
     * 3000 ms timer then restores ll_tips and hides the overlay.
     */
    public final void playTipAnimation() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_tips, "scaleX",
                0.3f, 1.f);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ll_tips, "scaleY",
                0.3f, 1.f);
        objectAnimator.setDuration(500);
        objectAnimator1.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator).with(objectAnimator1);
        animatorSet.start();

        new Handler().postDelayed(() -> {
            if (cl_show_ad_over_tips == null) return;
            // Emits a one-shot burst of 100 particles from iv_tips, out of a pool of 130. Each
            // particle lives 450 ms and fades over its last 200 ms.
            ParticleSystem particles = new ParticleSystem(this, 130, R.drawable.circle_white_8, 450L);
            particles.setScaleRange(0.2f, 0.35f);
            particles.setSpeedRange(0.8f, 1.3f);
            particles.setAcceleration(0.0001f, 90);
            particles.setRotationSpeedRange(90f, 180f);
            particles.setFadeOut(200L, new AccelerateInterpolator());
            particles.oneShot(iv_tips, 100);
        }, 100);
        // Attaching the listener after start still catches the end, because the 500 ms set cannot
        // finish while this method is running.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                new Handler().postDelayed(() -> {
                    // The smash is skipped if the overlay was hidden meanwhile or ll_tips has no
                    // size yet.
                    if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE
                            && particleSmasher != null
                            && ll_tips != null
                            && ll_tips.getWidth() > 0
                            && ll_tips.getHeight() > 0) {
                        SmashAnimator smash = particleSmasher.with(ll_tips);
                        smash.setStyle(1);//爆炸特效
                        smash.setHorizontalMultiple(1.3f);
                        smash.setVerticalMultiple(6f);
                        smash.start();
                    }

                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the template tab (index 1), back returns to the first tab instead of exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab == 1) {//如果是在模板界面则按返回键回到第一个界面
                resetToBeatsTab();
                return true;
            }
            // Presses at 10000 and 11500 ms exit. Presses at 10000 and 12500 ms show the toast
            // again and reset the timer. Returning true consumes the key; other keys go to super.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its grant result are checked, and an empty array does
        // nothing. A granted camera permission is forwarded to cutFragment for codes 101, 102 and
        // 103, and a granted storage permission only for 102. Any denial of either permission
        // falls through to the no-permission toast. Other permissions, and a granted camera
        // permission with other codes, return silently.
        if (permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case 101:
                        case 103:
                            if (cutFragment == null) return;
                            cutFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            return;
                        case 102:
                            if (cutFragment == null) return;
                            cutFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                            return;
                        default:
                            return;
                    }
                }
            } else if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode != 102) return;
                    if (cutFragment == null) return;
                    cutFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            } else {
                return;
            }
            Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the isPhotoCamera preference on every resume.
        PrefsHelper.putBoolean("isPhotoCamera", false);
        String privacyVersion = PrefsHelper.getString("PrivacyPolicy", "");
        String privacyVersionFromCenter = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        // Compares the stored PrivacyPolicy value with the remote one, both defaulting to an empty
        // string. If they differ, the red dot shows unless the update badge holds the spot. If
        // they match, the dot is hidden here and in the setting fragment.
        if (!privacyVersion.equals(privacyVersionFromCenter)) {
            if (!App.hasNewVersion) {
                iv_point.setVisibility(View.VISIBLE);
            }
        } else {
            if (settingFragment != null) {
                settingFragment.hidePolicyPoint();
            }
            iv_point.setVisibility(View.INVISIBLE);
        }
        Log.e("aswwf1", "1");
    }
}
