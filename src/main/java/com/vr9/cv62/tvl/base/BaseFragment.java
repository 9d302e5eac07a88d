/*
 * Base for the app's fragments. ButterKnife binding happens in onViewCreated, after the inflated
 * view exists, so subclasses can use their bound fields in finishCreateView. The status-bar,
 * press-scale and fast-click helpers pass straight to BaseActivity's static ones, so all screens
 * share one fast-click timestamp.
 */
package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutId(), binds the ButterKnife *_ViewBinding of the subclass, then calls
 * finishCreateView. The bindings are released with the view.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle state);

    public void setStatusHeight(View view) {
        BaseActivity.setStatusBarHeight(view);
    }

    public void addScaleTouch(View view) {
        BaseActivity.addPressScale(view);
    }

    /**
     * Uses the one static timestamp in BaseActivity, so a click on any screen within 500 ms before
     * this one makes it count as fast.
     */
    public boolean isFastClick() {
        return BaseActivity.isFastClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onViewCreated never ran, for example when view creation failed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
