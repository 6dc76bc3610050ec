/*
 * Looks up eight required views in WaitingOrderActivity's layout by id and assigns them to its
 * fields, each checked against its expected type, after the base binding has run. unbind nulls the
 * same fields and then defers to the base class. A binding can be unbound only once.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.WaveView;

public class WaitingOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WaitingOrderActivity target;

  @UiThread
  public WaitingOrderActivity_ViewBinding(WaitingOrderActivity target) {
    // Without an explicit source view, the search runs over the whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitingOrderActivity_ViewBinding(WaitingOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field description appears in the error raised when an id is missing from the
    // layout or its view has another type. The activity relies on all eight views being present.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.ripple_view, "field 'mWaveView'", WaveView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'searchLayout'", ConstraintLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.tv_pb_time, "field 'pbTime'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    WaitingOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails fast instead of clearing
    // again.
    this.target = null;

    target.ivBg = null;
    target.mWaveView = null;
    target.tvTime = null;
    target.recyclerView = null;
    target.searchLayout = null;
    target.pb = null;
    target.pbTime = null;
    target.ivMenu = null;

    // The base binding is released only after this class's own fields.
    super.unbind();
  }
}
