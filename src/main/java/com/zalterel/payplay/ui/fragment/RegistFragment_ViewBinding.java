/*
 * Connects RegistFragment to its inflated layout. The constructor looks up each id in source,
 * casts the view to the field's type and writes it straight into the fragment's package-visible
 * fields, which is why those fields are not private. Nine views get a click listener that forwards
 * to target.click, and each is kept in a field so unbind() can detach it. unbind() clears the
 * target reference first, then nulls every bound field and listener, so it can succeed only once
 * per binding.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;

public class RegistFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); null marks a binding that is
   * already released.
   */
  private RegistFragment target;

  /**
   * These are kept only to detach listeners in unbind(). iv_back, btn_next, tv_protocol and
   * iv_header have no field in the fragment and are reached only through these references.
   */
  private View btnRegistClickView;
  private View tvGetCodeClickView;
  private View checkBoxManClickView;
  private View checkBoxWomanClickView;
  private View tvAgeClickView;
  private View ivBackClickView;
  private View btnNextClickView;
  private View tvProtocolClickView;
  private View ivHeaderClickView;

  /**
   * Must run on the main thread, after the layout holding every listed id has been inflated into
   * source.
   */
  @UiThread
  public RegistFragment_ViewBinding(final RegistFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source and names the field and method in
    // the message, so a missing view is reported at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'click'");
    // castView throws with a similar message if the found view is not a Button.
    target.btnRegist = Utils.castView(view, R.id.btn_regist, "field 'btnRegist'", Button.class);
    btnRegistClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'click'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_man, "field 'checkBoxMan' and method 'click'");
    target.checkBoxMan = Utils.castView(view, R.id.ck_man, "field 'checkBoxMan'", CheckBox.class);
    checkBoxManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_woman, "field 'checkBoxWoman' and method 'click'");
    target.checkBoxWoman = Utils.castView(view, R.id.ck_woman, "field 'checkBoxWoman'", CheckBox.class);
    checkBoxWomanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Input fields and layouts have no click handling, so findRequiredViewAsType finds and casts
    // each one in a single call.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextInputEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", TextInputEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextInputEditText.class);
    target.etPass1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'etPass1'", TextInputEditText.class);
    target.etPass2 = Utils.findRequiredViewAsType(source, R.id.et_pass2, "field 'etPass2'", TextInputEditText.class);
    target.layoutPass = Utils.findRequiredView(source, R.id.layout_pass, "field 'layoutPass'");
    target.layoutPhone = Utils.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone'");
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'click'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    tvAgeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // iv_back has no field; this lookup only serves the click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'click'");
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'click'");
    tvProtocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "method 'click'");
    ivHeaderClickView = view;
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
    RegistFragment target = this.target;
    // A second unbind() on the same binding fails here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields lets the old views be collected when the fragment outlives its
    // view.
    target.btnRegist = null;
    target.tvGetCode = null;
    target.checkBoxMan = null;
    target.checkBoxWoman = null;
    target.etPhone = null;
    target.etCode = null;
    target.etName = null;
    target.etPass1 = null;
    target.etPass2 = null;
    target.layoutPass = null;
    target.layoutPhone = null;
    target.tvAge = null;

    // Removing the listeners drops the anonymous classes' references to target, the fragment.
    btnRegistClickView.setOnClickListener(null);
    btnRegistClickView = null;
    tvGetCodeClickView.setOnClickListener(null);
    tvGetCodeClickView = null;
    checkBoxManClickView.setOnClickListener(null);
    checkBoxManClickView = null;
    checkBoxWomanClickView.setOnClickListener(null);
    checkBoxWomanClickView = null;
    tvAgeClickView.setOnClickListener(null);
    tvAgeClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
    tvProtocolClickView.setOnClickListener(null);
    tvProtocolClickView = null;
    ivHeaderClickView.setOnClickListener(null);
    ivHeaderClickView = null;
  }
}
