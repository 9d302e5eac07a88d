/*
 * Connects MainActivity's annotated fields and click handler to views in a layout. The constructor
 * looks up each required view by id and type. It also attaches a debouncing click listener to each
 * of the three tab areas, and all three call onViewClicked. unbind reverses this by nulling the
 * activity's view fields and detaching the listeners, and a second call throws
 * IllegalStateException.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public MainActivity target;

  /**
   * The three tab views are kept only so that unbind can remove their listeners.
   */
  public View beatsView;

  public View templateView;

  public View settingView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view has another type, with the message
    // naming the field. The layout must therefore contain every one of these views.
    target.rbt_main_beats = Utils.findRequiredViewAsType(source, R.id.rbt_main_beats, "field 'rbt_main_beats'", RadioButton.class);
    target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    target.rl_save_tip = Utils.findRequiredViewAsType(source, R.id.rl_save_tip, "field 'rl_save_tip'", RelativeLayout.class);
    target.tv_main_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_tip, "field 'tv_main_tip'", TextView.class);
    target.rbt_template = Utils.findRequiredViewAsType(source, R.id.rbt_template, "field 'rbt_template'", RadioButton.class);
    target.line_one = Utils.findRequiredViewAsType(source, R.id.line_one, "field 'line_one'", TextView.class);
    target.line_two = Utils.findRequiredViewAsType(source, R.id.line_two, "field 'line_two'", TextView.class);
    target.line_three = Utils.findRequiredViewAsType(source, R.id.line_three, "field 'line_three'", TextView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.include_layout, "field 'tab_layout'", LinearLayout.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.ll_specification_top = Utils.findRequiredViewAsType(source, R.id.ll_specification_top, "field 'll_specification_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_main_beats, "method 'onViewClicked'");
    beatsView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_template, "method 'onViewClicked'");
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a later unbind fails fast instead of touching released views.
    this.target = null;

    // MainActivity's null checks on tab_layout, cl_show_ad_over_tips and ll_tips rely on these
    // fields becoming null, so delayed work stops after unbind.
    target.rbt_main_beats = null;
    target.rbt_main_setting = null;
    target.rl_save_tip = null;
    target.tv_main_tip = null;
    target.rbt_template = null;
    target.line_one = null;
    target.line_two = null;
    target.line_three = null;
    target.tab_layout = null;
    target.iv_point = null;
    target.iv_new_update = null;
    target.cl_show_ad_over_tips = null;
    target.ll_tips = null;
    target.iv_tips = null;
    target.ll_specification_top = null;

    beatsView.setOnClickListener(null);
    beatsView = null;
    templateView.setOnClickListener(null);
    templateView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
