/*
 * Binds PersonalShortVideoActivity's ivRecorder field to the R.id.iv_video_recoder image view
 * after the base class binds its own views, and nulls it on unbind.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class PersonalShortVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalShortVideoActivity target;

  @UiThread
  public PersonalShortVideoActivity_ViewBinding(PersonalShortVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalShortVideoActivity_ViewBinding(PersonalShortVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or it is not an ImageView.
    target.ivRecorder = Utils.findRequiredViewAsType(source, R.id.iv_video_recoder, "field 'ivRecorder'", ImageView.class);
  }

  @Override
  public void unbind() {
    PersonalShortVideoActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRecorder = null;

    super.unbind();
  }
}
