/*
 * Binds ChatActivity's eleven view fields by id within the given root and resolves its two colour
 * fields from resources. Construction fails if a required view is missing or of another type.
 * unbind nulls the view fields, throws if called a second time, and then hands off to the base
 * binding.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.StepView.HorizontalStepView;

public class ChatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    // The view with id tv_title is stored as tvName, which ChatActivity fills with the other
    // user's display name.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvName'", TextView.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'stepView'", HorizontalStepView.class);
    target.ivInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    // tipsView is looked up without a type, so any view class can serve as the tip panel.
    target.tipsView = Utils.findRequiredView(source, R.id.tip_view, "field 'tipsView'");
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    target.btnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btnComplete'", Button.class);
    target.ivInRoom = Utils.findRequiredViewAsType(source, R.id.iv_in_room, "field 'ivInRoom'", ImageView.class);
    // The colours are read through the source view's context, so they come from that context's
    // resources.
    Context context = source.getContext();
    target.themeColor = ContextCompat.getColor(context, R.color.theme_color);
    target.unCompleteColor = ContextCompat.getColor(context, R.color.tab_text_unselect_color);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the two colour ints are primitives and are left as they
    // are.
    target.tvName = null;
    target.stepView = null;
    target.ivInfo = null;
    target.tipsView = null;
    target.ivPic = null;
    target.tvTypeName = null;
    target.tvTime = null;
    target.tvNum = null;
    target.btnStart = null;
    target.btnComplete = null;
    target.ivInRoom = null;

    super.unbind();
  }
}
