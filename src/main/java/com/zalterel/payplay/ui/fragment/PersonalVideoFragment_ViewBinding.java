/*
 * Looks up the fragment's list and refresh layout by id in the root view and assigns them to its
 * fields; unbind sets both back to null and throws when called a second time.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalterel.payplay.R;

/**
 * Binds PersonalVideoFragment's list and refresh layout. Both ids are required: a missing or
 * mistyped view throws at bind time.
 */
public class PersonalVideoFragment_ViewBinding implements Unbinder {
  private PersonalVideoFragment target;

  @UiThread
  public PersonalVideoFragment_ViewBinding(PersonalVideoFragment target, View source) {
    this.target = target;

    // The list is looked up before the refresh layout, so a failed list lookup leaves
    // refreshLayout unassigned.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what marks the binding as cleared.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
