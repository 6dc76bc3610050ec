/*
 * Wires SendRedPacketActivity's three inputs and four text labels to the views with matching ids
 * under a root view, using the window's decor view when no root is given. Each lookup requires the
 * view to exist and to have the declared type, so a layout without one of these ids fails while
 * binding. This holds even for the views the activity later hides, because they must still be
 * present in the layout. unbind nulls every field and then hands over to the parent binding.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class SendRedPacketActivity_ViewBinding extends BaseActivity_ViewBinding {

  private SendRedPacketActivity target;

  @UiThread
  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendRedPacketActivity_ViewBinding(SendRedPacketActivity target, View source) {
    super(target, source);

    this.target = target;

    target.editText1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'editText1'", EditText.class);
    target.editText2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'editText2'", EditText.class);
    target.editText3 = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'editText3'", EditText.class);
    target.tvLuckyDes = Utils.findRequiredViewAsType(source, R.id.tv_lucky_des, "field 'tvLuckyDes'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
  }

  @Override
  public void unbind() {
    SendRedPacketActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText1 = null;
    target.editText2 = null;
    target.editText3 = null;
    target.tvLuckyDes = null;
    target.tvNum = null;
    target.tv1 = null;
    target.tv2 = null;

    super.unbind();
  }
}
