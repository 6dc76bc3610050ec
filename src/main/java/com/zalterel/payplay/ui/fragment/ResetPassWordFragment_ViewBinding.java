/*
 * Binds ResetPassWordFragment's views. The constructor finds each id in source, casts it, assigns
 * it to the fragment's field, and routes taps on tv_get_code and btn_reset to click() through
 * debouncing listeners. unbind() clears target first, so a second call throws; it then nulls the
 * fields and detaches both listeners.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;

public class ResetPassWordFragment_ViewBinding implements Unbinder {
  private ResetPassWordFragment target;

  private View tvGetCodeClickView;
  private View btnResetClickView;

  @UiThread
  public ResetPassWordFragment_ViewBinding(final ResetPassWordFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", TextInputEditText.class);
    target.etPass1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'etPass1'", TextInputEditText.class);
    target.etPass2 = Utils.findRequiredViewAsType(source, R.id.et_pass2, "field 'etPass2'", TextInputEditText.class);
    // btn_reset has no field in the fragment; this reference is kept only so unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'click'");
    btnResetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPassWordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGetCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPass1 = null;
    target.etPass2 = null;

    tvGetCodeClickView.setOnClickListener(null);
    tvGetCodeClickView = null;
    btnResetClickView.setOnClickListener(null);
    btnResetClickView = null;
  }
}
