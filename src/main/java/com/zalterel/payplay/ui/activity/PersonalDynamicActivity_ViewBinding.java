/*
 * Binds PersonalDynamicActivity's tvPublish field to the R.id.tv_publish view once the base class
 * has bound its own views, and clears it again on unbind.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class PersonalDynamicActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalDynamicActivity target;

  @UiThread
  public PersonalDynamicActivity_ViewBinding(PersonalDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDynamicActivity_ViewBinding(PersonalDynamicActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or it is not a TextView.
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalDynamicActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPublish = null;

    super.unbind();
  }
}
