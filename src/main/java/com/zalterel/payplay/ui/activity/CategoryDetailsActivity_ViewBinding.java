/*
 * Looks up the title text view by id for CategoryDetailsActivity when constructed and clears that
 * field on unbind, after which the base binding is unbound.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class CategoryDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CategoryDetailsActivity target;

  @UiThread
  public CategoryDetailsActivity_ViewBinding(CategoryDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for ids; the single-argument constructor passes the
   * window's decor view.
   */
  @UiThread
  public CategoryDetailsActivity_ViewBinding(CategoryDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    super.unbind();
  }
}
