/*
 * Connects SearchRoomActivity's cancel text, search icon and tag cloud to the views with matching
 * ids under a root view, and clears those fields in unbind. Without a root argument, the window's
 * decor view is used. A missing view or one of the wrong type fails the lookup during
 * construction.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.TagCloudView;

public class SearchRoomActivity_ViewBinding extends BaseActivity_ViewBinding {

  private SearchRoomActivity target;

  @UiThread
  public SearchRoomActivity_ViewBinding(SearchRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchRoomActivity_ViewBinding(SearchRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagView'", TagCloudView.class);
  }

  @Override
  public void unbind() {
    SearchRoomActivity target = this.target;
    // Guards against unbinding twice: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.ivSearch = null;
    target.tagView = null;

    super.unbind();
  }
}
