/*
 * Binds the notice screen's views. After the base binding runs, it looks up rv and tv_clear under
 * the given root (the window's decor view by default) and assigns them to the activity, failing if
 * either is missing or has the wrong type. unbind clears both fields once; a second call throws.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class SysNoticeListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SysNoticeListActivity target;

  @UiThread
  public SysNoticeListActivity_ViewBinding(SysNoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysNoticeListActivity_ViewBinding(SysNoticeListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
  }

  @Override
  public void unbind() {
    SysNoticeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the exception above.
    this.target = null;

    target.recyclerView = null;
    target.tvClear = null;

    super.unbind();
  }
}
