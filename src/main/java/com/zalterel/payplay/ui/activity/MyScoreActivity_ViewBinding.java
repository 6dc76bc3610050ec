/*
 * Binds the score screen's list, total score, selected-score, time and filter views into a
 * MyScoreActivity's fields, and nulls them again on unbind. The base binding runs first in the
 * constructor and last in unbind, so these views are set up after the inherited ones and cleared
 * before them. Each lookup throws with the field's name if the id is missing or the view has
 * another type.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class MyScoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null only between construction and unbind; null marks the bindings as already cleared.
   */
  private MyScoreActivity target;

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target) {
    // With no explicit root, every id is searched for under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSelectScore = Utils.findRequiredViewAsType(source, R.id.tv_today_score, "field 'tvSelectScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ic_filter, "field 'ivFilter'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyScoreActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvScore = null;
    target.tvSelectScore = null;
    target.tvTime = null;
    target.ivFilter = null;

    super.unbind();
  }
}
