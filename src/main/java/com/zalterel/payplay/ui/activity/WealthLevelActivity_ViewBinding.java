/*
 * Looks up twelve required views in WealthLevelActivity's layout by id and assigns them to its
 * fields, each checked against its expected type, after the base binding has run. unbind nulls
 * those fields in the same order and then lets the base binding release its own. A binding can be
 * unbound only once, because target is cleared on the first call.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class WealthLevelActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WealthLevelActivity target;

  @UiThread
  public WealthLevelActivity_ViewBinding(WealthLevelActivity target) {
    // Without an explicit source view, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WealthLevelActivity_ViewBinding(WealthLevelActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or its view is
    // not the given class, so the layout must contain all twelve ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvWealth = Utils.findRequiredViewAsType(source, R.id.tv_wealth, "field 'tvWealth'", TextView.class);
    target.tvCurrentLevel = Utils.findRequiredViewAsType(source, R.id.tv_current_level, "field 'tvCurrentLevel'", TextView.class);
    target.tvNextLevel = Utils.findRequiredViewAsType(source, R.id.tv_next_level, "field 'tvNextLevel'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvMoneyType = Utils.findRequiredViewAsType(source, R.id.tv_money_type, "field 'tvMoneyType'", TextView.class);
    target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", Button.class);
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // The ids here differ from the field names: tv_wealth_num fills tvMyScore and tv_remain_num
    // fills tvRemainScore. Renaming a field or an id means updating this pair.
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_wealth_num, "field 'tvMyScore'", TextView.class);
    target.tvRemainScore = Utils.findRequiredViewAsType(source, R.id.tv_remain_num, "field 'tvRemainScore'", TextView.class);
  }

  @Override
  public void unbind() {
    WealthLevelActivity target = this.target;
    // A second unbind call finds target null and throws, instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.tvWealth = null;
    target.tvCurrentLevel = null;
    target.tvNextLevel = null;
    target.tvDes = null;
    target.tvMoneyType = null;
    target.btnUp = null;
    target.ivLevel = null;
    target.pb = null;
    target.tvMyScore = null;
    target.tvRemainScore = null;

    // The base binding is released last, mirroring the constructor, which calls super first.
    super.unbind();
  }
}
