/*
 * Butter Knife binding for DailyTaskActivity: the constructor looks up each view id under the
 * given root and assigns it to the matching activity field, and unbind clears those fields before
 * delegating to the base binding.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class DailyTaskActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DailyTaskActivity target;

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target) {
    // The one-argument form uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyTaskActivity_ViewBinding(DailyTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or has a
    // different view type, so the layout must contain all seven ids.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvTask'", RecyclerView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvSignDes = Utils.findRequiredViewAsType(source, R.id.tv_sign_des, "field 'tvSignDes'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
  }

  @Override
  public void unbind() {
    DailyTaskActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvCurrent = null;
    target.rvSign = null;
    target.rvTask = null;
    target.tvSign = null;
    target.tvSignDes = null;
    target.tvRule = null;

    // Subclass fields are cleared first, then the base binding clears its own.
    super.unbind();
  }
}
