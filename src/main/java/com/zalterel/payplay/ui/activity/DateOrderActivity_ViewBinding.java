/*
 * Binds the date-order screen's views into the activity's fields and sends clicks from seven row
 * and button views to the activity's single click(View) handler. The constructor does every
 * lookup, and unbind reverses it. Each lookup uses Butter Knife's required-view helpers, which
 * throw when an id is absent or the view has the wrong type; the field or method name appears in
 * the error message. Clicks pass through DebouncingOnClickListener, which drops a click that
 * arrives before clicks are re-enabled on the main thread. The superclass bindings are set up
 * first and cleared last.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.CircleImageView;

public class DateOrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a later
   * unbind call detects that the bindings are already cleared.
   */
  private DateOrderActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  private View rlType;
  private View rlTime;
  private View rlNum;
  private View rlPrice;
  private View rlCoupon;
  private View rlToal;
  private View btnMakeorder;

  @UiThread
  public DateOrderActivity_ViewBinding(DateOrderActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DateOrderActivity_ViewBinding(final DateOrderActivity target, View source) {
    // The base binding runs first, so the inherited fields are bound before this subclass's
    // fields.
    super(target, source);

    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.etMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'etMark'", EditText.class);
    target.tvNums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'tvNums'", TextView.class);
    View view;
    // All seven click targets share target.click, and the handler tells them apart by the view it
    // receives; for example, a tap on rl_time calls click with the rl_time view.
    view = Utils.findRequiredView(source, R.id.rl_type, "method 'click'");
    rlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'click'");
    rlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_num, "method 'click'");
    rlNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_price, "method 'click'");
    rlPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'click'");
    rlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_toal, "method 'click'");
    rlToal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_makeorder, "method 'click'");
    btnMakeorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws IllegalStateException instead of clearing twice.
    DateOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvAge = null;
    target.ll1 = null;
    target.tvCategory = null;
    target.tvTime = null;
    target.tvUnit = null;
    target.tvPrice = null;
    target.tvTotalPrice = null;
    target.etMark = null;
    target.tvNums = null;

    // The listeners are removed because each anonymous listener holds a reference to the activity;
    // clearing them lets the views drop that reference.
    rlType.setOnClickListener(null);
    rlType = null;
    rlTime.setOnClickListener(null);
    rlTime = null;
    rlNum.setOnClickListener(null);
    rlNum = null;
    rlPrice.setOnClickListener(null);
    rlPrice = null;
    rlCoupon.setOnClickListener(null);
    rlCoupon = null;
    rlToal.setOnClickListener(null);
    rlToal = null;
    btnMakeorder.setOnClickListener(null);
    btnMakeorder = null;

    // The base bindings are cleared after this class's own, the reverse of the constructor's
    // order.
    super.unbind();
  }
}
