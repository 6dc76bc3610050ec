/*
 * Binds the tvClear field of a VisitorListActivity to the required R.id.tv_clear TextView when it
 * is constructed, and clears it again on unbind. It then hands off to the base binding, which runs
 * its own work after this class in both directions. Unbinding works only once, because a second
 * call finds target null and throws.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class VisitorListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitorListActivity target;

  @UiThread
  public VisitorListActivity_ViewBinding(VisitorListActivity target) {
    // With no source view given, the window's decor view is searched, so the id can sit anywhere
    // in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorListActivity_ViewBinding(VisitorListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitorListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClear = null;

    super.unbind();
  }
}
