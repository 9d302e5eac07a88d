/*
 * Connects CutFragment's fields and clicks to the inflated layout. The constructor looks up each
 * required view by id and assigns it to the fragment's field. For the six tiles it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this by clearing the
 * fragment's fields and removing those listeners, and it may run only once per binding.
 */
package com.vr9.cv62.tvl.aiface.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class CutFragment_ViewBinding implements Unbinder {
    public CutFragment target;

    /**
     * Kept only for the six clickable tiles so unbind can remove their listeners; the three image
     * views get no listener and are not stored here.
     */
    public View lvjingView;
    public View jiuView;
    public View jianyueView;
    public View photoWatermarkView;
    public View pintuView;
    public View watermarkView;

    @UiThread
    public CutFragment_ViewBinding(final CutFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout or has another type, findRequiredViewAsType throws
        // with a message naming the field, so a layout change fails here instead of leaving a null
        // field.
        target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
        // Found first as a plain View so the same reference can be cast for the field, saved for
        // unbind and given the listener; the description names both the field and the method for
        // the error message.
        view = Utils.findRequiredView(source, R.id.tv_lvjing, "field 'tv_lvjing' and method 'onViewClicked'");
        target.tv_lvjing = Utils.castView(view, R.id.tv_lvjing, "field 'tv_lvjing'", ConstraintLayout.class);
        lvjingView = view;
        // Each tile gets its own listener instance, and each one passes the clicked view on so
        // onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jiu, "field 'tv_jiu' and method 'onViewClicked'");
        target.tv_jiu = Utils.castView(view, R.id.tv_jiu, "field 'tv_jiu'", ConstraintLayout.class);
        jiuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jianyue, "field 'tv_jianyue' and method 'onViewClicked'");
        target.tv_jianyue = Utils.castView(view, R.id.tv_jianyue, "field 'tv_jianyue'", ConstraintLayout.class);
        jianyueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photo_watermark, "field 'tv_photo_watermark' and method 'onViewClicked'");
        target.tv_photo_watermark = Utils.castView(view, R.id.tv_photo_watermark, "field 'tv_photo_watermark'", ConstraintLayout.class);
        photoWatermarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pintu, "field 'tv_pintu' and method 'onViewClicked'");
        target.tv_pintu = Utils.castView(view, R.id.tv_pintu, "field 'tv_pintu'", ConstraintLayout.class);
        pintuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_watermark, "field 'tv_watermark' and method 'onViewClicked'");
        target.tv_watermark = Utils.castView(view, R.id.tv_watermark, "field 'tv_watermark'", ConstraintLayout.class);
        watermarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
        target.iv_top = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'iv_top'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields are nulled, so a second unbind call hits the null
        // check and throws instead of touching the views again.
        CutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_setting = null;
        target.tv_lvjing = null;
        target.tv_jiu = null;
        target.tv_jianyue = null;
        target.tv_photo_watermark = null;
        target.tv_pintu = null;
        target.tv_watermark = null;
        target.iv_policy_tips = null;
        target.iv_top = null;

        // Listeners are removed through the saved views rather than the target's fields, which
        // were just set to null.
        lvjingView.setOnClickListener(null);
        lvjingView = null;
        jiuView.setOnClickListener(null);
        jiuView = null;
        jianyueView.setOnClickListener(null);
        jianyueView = null;
        photoWatermarkView.setOnClickListener(null);
        photoWatermarkView = null;
        pintuView.setOnClickListener(null);
        pintuView = null;
        watermarkView.setOnClickListener(null);
        watermarkView = null;
    }
}
