/*
 * Shows the settings screen on its own by placing a single SettingFragment into the R.id.tb
 * container during initView, and the fragment supplies all the behaviour.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tb)
    public FrameLayout tb;
    public SettingFragment settingFragment = new SettingFragment();
    public FragmentManager fragmentManager;

    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupFragment();
    }

    /**
     * 加载设置页Fragment
     */
    public final void setupFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes anything already in the container, so only this fragment is left there.
        transaction.replace(R.id.tb, settingFragment);
        transaction.commit();
    }

}
