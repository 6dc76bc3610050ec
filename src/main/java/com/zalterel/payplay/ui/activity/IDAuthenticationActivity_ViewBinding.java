/*
 * Connects IDAuthenticationActivity's fields to views by id and routes clicks on the three photo
 * slots and the confirm button to target.click. The clickable views are also kept here so unbind
 * can detach their listeners. unbind nulls the activity fields, removes the listeners, then runs
 * the base unbind, and a second call throws.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class IDAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IDAuthenticationActivity target;

  /**
   * These references exist only so unbind can remove the click listeners set on these views.
   */
  private View ivFrontView;
  private View ivBackgroundView;
  private View ivHandView;
  private View btnConfirmView;

  @UiThread
  public IDAuthenticationActivity_ViewBinding(IDAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDAuthenticationActivity_ViewBinding(final IDAuthenticationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etCard'", EditText.class);
    // Lookup and cast are separate steps because the view is needed both as the typed field and as
    // the click source. The description names both so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'click'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    ivFrontView = view;
    // DebouncingOnClickListener drops taps that come before the previous debounced click is
    // released on the next frame, so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_background, "field 'ivBackground' and method 'click'");
    target.ivBackground = Utils.castView(view, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    ivBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hand, "field 'ivHand' and method 'click'");
    target.ivHand = Utils.castView(view, R.id.iv_hand, "field 'ivHand'", ImageView.class);
    ivHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'click'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // This view only gets a field, with no click handling, so nothing needs detaching for it in
    // unbind.
    target.ivWait = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivWait'", ImageView.class);
  }

  @Override
  public void unbind() {
    IDAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etCard = null;
    target.ivFront = null;
    target.ivBackground = null;
    target.ivHand = null;
    target.btnConfirm = null;
    target.ivWait = null;

    // The anonymous listeners capture target, so they are removed so these views no longer hold a
    // reference to the activity.
    ivFrontView.setOnClickListener(null);
    ivFrontView = null;
    ivBackgroundView.setOnClickListener(null);
    ivBackgroundView = null;
    ivHandView.setOnClickListener(null);
    ivHandView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    // The base unbind runs last, after this class has released everything it bound.
    super.unbind();
  }
}
