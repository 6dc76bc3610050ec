/*
 * Connects ModifyInfoActivity to its layout: the constructor finds each required view under the
 * given root, stores it in the matching activity field, and attaches debounced click listeners to
 * six views that all forward to target.click. It also resolves the two colour fields from
 * resources. unbind reverses this by clearing the fields, removing the listeners and dropping its
 * own references, then calls the superclass.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class ModifyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private ModifyInfoActivity target;

  /**
   * The click views are kept only so that unbind can remove their listeners.
   */
  private View ivHeaderClickView;
  private View rlAgeClickView;
  private View rlStarClickView;
  private View rlProfessionClickView;
  private View rlInterestClickView;
  private View btnCompleteClickView;

  @UiThread
  public ModifyInfoActivity_ViewBinding(ModifyInfoActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // iv_header is both a field and a click target, so one lookup serves both, and castView checks
    // its type.
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'click'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    ivHeaderClickView = view;
    // Clicks that follow another click immediately are dropped before reaching target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvInerest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tvInerest'", TextView.class);
    target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    // These rows are bound only for clicks and are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.rl_age, "method 'click'");
    rlAgeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_star, "method 'click'");
    rlStarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_profession, "method 'click'");
    rlProfessionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_interest, "method 'click'");
    rlInterestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'click'");
    btnCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    // Colours are resolved against the source view's context through ContextCompat.
    Context context = source.getContext();
    target.grayColor = ContextCompat.getColor(context, R.color.gray_color);
    target.grayColor1 = ContextCompat.getColor(context, R.color.tab_text_unselect_color);
  }

  @Override
  public void unbind() {
    ModifyInfoActivity target = this.target;
    // A second unbind fails fast instead of clearing an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvTitle = null;
    target.ivHeader = null;
    target.recyclerView = null;
    target.etName = null;
    target.tvSex = null;
    target.tvAge = null;
    target.tvStar = null;
    target.tvProfession = null;
    target.tvInerest = null;
    target.etSign = null;
    target.tvPicNum = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    ivHeaderClickView.setOnClickListener(null);
    ivHeaderClickView = null;
    rlAgeClickView.setOnClickListener(null);
    rlAgeClickView = null;
    rlStarClickView.setOnClickListener(null);
    rlStarClickView = null;
    rlProfessionClickView.setOnClickListener(null);
    rlProfessionClickView = null;
    rlInterestClickView.setOnClickListener(null);
    rlInterestClickView = null;
    btnCompleteClickView.setOnClickListener(null);
    btnCompleteClickView = null;

    // The superclass clears its own bindings last.
    super.unbind();
  }
}
