/*
 * Binds the tab bar, the ViewPagerFixed pager and the publish icon into a MydynamicActivity's
 * fields after the base binding, and nulls them on unbind before the base fields are cleared. Each
 * lookup throws, naming the field, when the id is absent or the view has another type.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.ViewPagerFixed;

public class MydynamicActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MydynamicActivity target;

  @UiThread
  public MydynamicActivity_ViewBinding(MydynamicActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MydynamicActivity_ViewBinding(MydynamicActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerFixed.class);
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
  }

  @Override
  public void unbind() {
    MydynamicActivity target = this.target;
    // Unbinding twice throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.ivPublish = null;

    super.unbind();
  }
}
