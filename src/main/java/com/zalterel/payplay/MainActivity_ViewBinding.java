/*
 * Connects MainActivity to its layout. The constructor looks up views under a root view and gives
 * each of the five tab containers a debounced click listener that forwards to target.tabClick. It
 * then fills the activity's unread badge field, its parallel lists of tab containers and tab
 * labels, and its two tab text colours. unbind reverses this: it clears those activity fields,
 * detaches the listeners and drops the kept container references. A second unbind throws.
 */
package com.zalterel.payplay;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.common.ui.drop.DropFake;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The five container views are kept only so that unbind can detach their click listeners.
   */
  private View rlMainView;

  private View rlDiscoverView;

  private View rlDynamicView;

  private View rlMsgView;

  private View rlMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set; a required lookup fails when an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The unread badge view is bound as a DropFake from the tab_new_msg_label id.
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tab_new_msg_label, "field 'tvMsgNum'", DropFake.class);
    view = Utils.findRequiredView(source, R.id.rl_main, "method 'tabClick'");
    rlMainView = view;
    // The debouncing listener suppresses repeat clicks that arrive before the previous one is
    // handled. All five tabs route to the same tabClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_discover, "method 'tabClick'");
    rlDiscoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dynamic, "method 'tabClick'");
    rlDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg, "method 'tabClick'");
    rlMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "method 'tabClick'");
    rlMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    // The containers are looked up again for the list field. The order here is main, discover,
    // dynamic, msg, mine, and it must match mTabTexts so that index i names the same tab in both
    // lists.
    target.mTabViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.rl_main, "field 'mTabViews'"), 
        Utils.findRequiredView(source, R.id.rl_discover, "field 'mTabViews'"), 
        Utils.findRequiredView(source, R.id.rl_dynamic, "field 'mTabViews'"), 
        Utils.findRequiredView(source, R.id.rl_msg, "field 'mTabViews'"), 
        Utils.findRequiredView(source, R.id.rl_mine, "field 'mTabViews'"));
    target.mTabTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'mTabTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_discover, "field 'mTabTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'mTabTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTabTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTabTexts'", TextView.class));
    // Both colours are resolved once at bind time from the source view's context, not on each tab
    // switch.
    Context context = source.getContext();
    target.textColorselect = ContextCompat.getColor(context, R.color.tab_text_select_color);
    target.textColorUnselect = ContextCompat.getColor(context, R.color.tab_text_unselect_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind; without it, the null fields below would cause a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call hits the guard above.
    this.target = null;

    target.tvMsgNum = null;
    target.mTabViews = null;
    target.mTabTexts = null;

    // Removing each listener drops the anonymous class's reference to the activity before the view
    // reference is cleared.
    rlMainView.setOnClickListener(null);
    rlMainView = null;
    rlDiscoverView.setOnClickListener(null);
    rlDiscoverView = null;
    rlDynamicView.setOnClickListener(null);
    rlDynamicView = null;
    rlMsgView.setOnClickListener(null);
    rlMsgView = null;
    rlMineView.setOnClickListener(null);
    rlMineView = null;
  }
}
