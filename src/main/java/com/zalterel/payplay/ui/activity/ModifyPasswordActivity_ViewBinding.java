/*
 * Connects ModifyPasswordActivity's fields and click handler to its layout. The constructor looks
 * up each required view by id, stores it in the activity, and attaches debounced listeners that
 * all forward to click. The private view fields keep the clickable views so unbind can detach
 * their listeners. unbind clears the activity's fields and listeners, then defers to the base
 * binding, and it can succeed only once.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class ModifyPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPasswordActivity target;

  private View view2131296745;

  private View view2131296744;

  private View view2131296743;

  private View view2131296388;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_pass_old, "field 'ivOld' and method 'click'");
    target.ivOld = Utils.castView(view, R.id.iv_pass_old, "field 'ivOld'", ImageView.class);
    view2131296745 = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before forwarding to
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pass_new, "field 'ivNew' and method 'click'");
    target.ivNew = Utils.castView(view, R.id.iv_pass_new, "field 'ivNew'", ImageView.class);
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pass_again, "field 'ivAgain' and method 'click'");
    target.ivAgain = Utils.castView(view, R.id.iv_pass_again, "field 'ivAgain'", ImageView.class);
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", EditText.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", EditText.class);
    target.etAgain = Utils.findRequiredViewAsType(source, R.id.et_again, "field 'etAgain'", EditText.class);
    // The confirm button has no activity field and is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'click'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second unbind fails fast, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOld = null;
    target.ivNew = null;
    target.ivAgain = null;
    target.etOld = null;
    target.etNew = null;
    target.etAgain = null;

    // Removing the listeners stops these views from holding references back to the activity.
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
