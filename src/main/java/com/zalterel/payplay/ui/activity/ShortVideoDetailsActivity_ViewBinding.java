/*
 * Finds the views of a ShortVideoDetailsActivity layout by resource id and stores them in the
 * activity's fields, then clears those same fields on unbind. The one-argument constructor
 * delegates to the two-argument one. That constructor first lets BaseActivity_ViewBinding bind its
 * part and then fills fourteen fields. unbind undoes this in reverse: it nulls the fields and then
 * hands over to the superclass. A binding can be unbound only once.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.CircleImageView;

public class ShortVideoDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private ShortVideoDetailsActivity target;

  @UiThread
  public ShortVideoDetailsActivity_ViewBinding(ShortVideoDetailsActivity target) {
    // Uses the window's decor view as the search root, so each id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortVideoDetailsActivity_ViewBinding(ShortVideoDetailsActivity target, View source) {
    // The superclass binds first, so its fields are set before this class's fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // field description names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    // sexView is bound as a plain View, with no type check, unlike the other fields.
    target.sexView = Utils.findRequiredView(source, R.id.ll_1, "field 'sexView'");
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.ivFavour = Utils.findRequiredViewAsType(source, R.id.iv_favour, "field 'ivFavour'", ImageView.class);
    target.ivGive = Utils.findRequiredViewAsType(source, R.id.iv_give, "field 'ivGive'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShortVideoDetailsActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    target.recyclerView = null;
    target.tvConcern = null;
    target.ivSex = null;
    target.sexView = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvAge = null;
    target.tvVideoName = null;
    target.niceVideoPlayer = null;
    target.tvTime = null;
    target.etMsg = null;
    target.tvSend = null;
    target.ivFavour = null;
    target.ivGive = null;

    // The superclass clears its own bindings last, the reverse of the construction order.
    super.unbind();
  }
}
