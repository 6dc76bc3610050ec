/*
 * Binds OrderCenterListFragment's single RecyclerView from its root view and nulls it in unbind.
 * The binding keeps the fragment only between construction and its first unbind; calling unbind
 * again throws.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;

/**
 * Binds OrderCenterListFragment's list. The id is required: a missing or mistyped view throws at
 * bind time.
 */
public class OrderCenterListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private OrderCenterListFragment target;

  @UiThread
  public OrderCenterListFragment_ViewBinding(OrderCenterListFragment target, View source) {
    this.target = target;

    // source must be the inflated layout that contains rv.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCenterListFragment target = this.target;
    // A second unbind on this binding reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's reference to the list view.
    target.recyclerView = null;
  }
}
