/*
 * Looks up the ten views MainFragment uses in its inflated layout, stores them in its fields, and
 * clears them again in unbind. Every lookup is required, so a layout missing any of these ids
 * throws while binding. searchView, mainView and errorView are kept as plain View, and the rest
 * are cast to their widget types.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerFixed.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.searchView = Utils.findRequiredView(source, R.id.title_layout, "field 'searchView'");
    target.ivRoom = Utils.findRequiredViewAsType(source, R.id.iv_my_room, "field 'ivRoom'", ImageView.class);
    // After unbind this field is null, which MainFragment's banner success callback checks before
    // touching it.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mainView = Utils.findRequiredView(source, R.id.main_content, "field 'mainView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding the old view tree after its views are
    // released.
    target.mTab = null;
    target.mViewPager = null;
    target.appBarLayout = null;
    target.searchView = null;
    target.ivRoom = null;
    target.banner = null;
    target.mainView = null;
    target.errorView = null;
    target.tvReload = null;
    target.ivTask = null;
  }
}
