/*
 * Binds the feed screen's tab bar, view pager and avatar image into the activity's fields. Butter
 * Knife's required-view lookup throws if an id is missing or names a view of another type. unbind
 * nulls these fields, then lets the base class clear its own bindings, and it throws
 * IllegalStateException if it is called again.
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

public class DynamicNewsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DynamicNewsActivity target;

  @UiThread
  public DynamicNewsActivity_ViewBinding(DynamicNewsActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicNewsActivity_ViewBinding(DynamicNewsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerFixed.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    DynamicNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.ivHeader = null;

    super.unbind();
  }
}
