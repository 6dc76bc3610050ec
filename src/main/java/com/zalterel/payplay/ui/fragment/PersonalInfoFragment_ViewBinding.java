/*
 * Binds PersonalInfoFragment's view fields to views found in the given root and routes clicks on
 * layout5 to its click method. unbind releases them, and it may be called only once.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;

public class PersonalInfoFragment_ViewBinding implements Unbinder {
  private PersonalInfoFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View giftClickView;

  @UiThread
  public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
    this.target = target;

    // findRequiredView throws, naming the quoted field, when the id is missing from the layout.
    target.layoutInfoView = Utils.findRequiredView(source, R.id.layout_info, "field 'layoutInfoView'");
    target.layoutDynamicView = Utils.findRequiredView(source, R.id.layout_dynamic, "field 'layoutDynamicView'");
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    target.ivRoom = Utils.findRequiredViewAsType(source, R.id.iv_in_room, "field 'ivRoom'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // One view fills both the giftView field and the click binding.
    View view = Utils.findRequiredView(source, R.id.layout5, "field 'giftView' and method 'click'");
    target.giftView = view;
    giftClickView = view;
    // The debouncing listener ignores further clicks until the pending one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tvWork'", TextView.class);
    target.tvInterest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInterest'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeat call.
    this.target = null;

    target.layoutInfoView = null;
    target.layoutDynamicView = null;
    target.tvConcern = null;
    target.ivRoom = null;
    target.recyclerView = null;
    target.giftView = null;
    target.tvStar = null;
    target.tvWork = null;
    target.tvInterest = null;
    target.tvSign = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // listener.
    giftClickView.setOnClickListener(null);
    giftClickView = null;
  }
}
