/*
 * Connects FriendsApplyActivity's RecyclerView to the view with id rv, and nulls that field on
 * unbind. The base binding runs before this binding's own work and after its own cleanup.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class FriendsApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FriendsApplyActivity target;

  @UiThread
  public FriendsApplyActivity_ViewBinding(FriendsApplyActivity target) {
    // Binds against the whole window content through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendsApplyActivity_ViewBinding(FriendsApplyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FriendsApplyActivity target = this.target;
    // The first unbind nulls target, so a repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
