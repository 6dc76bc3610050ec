/*
 * Binds the results grid of SearchRoomResultActivity to the view with id rv under the given root,
 * or under the window's decor view by default, and nulls that field again in unbind. If the view
 * is missing or of the wrong type, binding fails right away.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class SearchRoomResultActivity_ViewBinding extends BaseActivity_ViewBinding {

  private SearchRoomResultActivity target;

  @UiThread
  public SearchRoomResultActivity_ViewBinding(SearchRoomResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRoomResultActivity_ViewBinding(SearchRoomResultActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchRoomResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
