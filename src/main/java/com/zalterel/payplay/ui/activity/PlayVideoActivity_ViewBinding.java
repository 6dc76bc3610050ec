/*
 * Binds PlayVideoActivity's mNiceVideoPlayer field to the R.id.player view once the base class has
 * bound its views, and nulls it again on unbind.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class PlayVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayVideoActivity target;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout lacks R.id.player or that view is not a NiceVideoPlayer.
    target.mNiceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mNiceVideoPlayer'", NiceVideoPlayer.class);
  }

  @Override
  public void unbind() {
    PlayVideoActivity target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNiceVideoPlayer = null;

    super.unbind();
  }
}
