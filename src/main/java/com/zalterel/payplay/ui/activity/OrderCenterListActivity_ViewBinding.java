/*
 * Binds the delete icon of an OrderCenterListActivity to its ivDelete field after the base
 * binding, and clears it on unbind before the base fields. The lookup throws, naming the field, if
 * the id is missing or the view is not an ImageView.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class OrderCenterListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderCenterListActivity target;

  @UiThread
  public OrderCenterListActivity_ViewBinding(OrderCenterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCenterListActivity_ViewBinding(OrderCenterListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ic_delet, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderCenterListActivity target = this.target;
    // A repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;

    super.unbind();
  }
}
