/*
 * Butter Knife view binding for MyDiamondActivity. The constructor finds the list, the confirm
 * button and the diamond label by ID in the root view and stores them in the activity's fields.
 * unbind sets those fields back to null. The base binding is set up first and released last.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class MyDiamondActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyDiamondActivity target;

  @UiThread
  public MyDiamondActivity_ViewBinding(MyDiamondActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDiamondActivity_ViewBinding(MyDiamondActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
  }

  @Override
  public void unbind() {
    MyDiamondActivity target = this.target;
    // A binding can be released only once; a second unbind finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnConfirm = null;
    target.tvDiamond = null;

    super.unbind();
  }
}
