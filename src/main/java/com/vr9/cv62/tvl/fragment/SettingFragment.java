package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.view.View;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.dialogs.PrefsHelper;

/**
 * Settings: the privacy-policy row carries a dot while the stored policy version differs from the
 * config centre's; tapping the row stores the centre's version.
 */
public class SettingFragment extends BaseFragment {
    public View iv_policy_point;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {
        iv_policy_point = requireView().findViewById(R.id.iv_policy_point);
        requireView().findViewById(R.id.rl_privacy_policy).setOnClickListener(v -> {
            PrefsHelper.put("PrivacyPolicy", policyVersion());
            hidePolicyPoint();
        });
        refreshState();
    }

    private static String policyVersion() {
        return BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
    }

    /** Shows the row's dot again when the stored version differs from the centre's. */
    public void refreshState() {
        if (iv_policy_point == null) return;
        boolean differs = !PrefsHelper.getString("PrivacyPolicy", "").equals(policyVersion());
        iv_policy_point.setVisibility(differs ? View.VISIBLE : View.INVISIBLE);
    }

    public void hidePolicyPoint() {
        if (iv_policy_point != null) {
            iv_policy_point.setVisibility(View.INVISIBLE);
        }
    }
}
