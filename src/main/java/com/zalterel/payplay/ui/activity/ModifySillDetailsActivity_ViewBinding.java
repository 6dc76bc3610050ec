/*
 * Connects ModifySillDetailsActivity's annotated fields and click handler to its layout. The
 * constructor looks up eight views by resource id and stores them in the activity's fields. It
 * then attaches a DebouncingOnClickListener to seven clickable views, each of which forwards to
 * the activity's click method. unbind reverses this by clearing the activity's fields, detaching
 * every listener and then letting the base class clear its own bindings.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class ModifySillDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The activity being bound. unbind sets it to null, which lets a second unbind call be detected.
   */
  private ModifySillDetailsActivity target;

  /**
   * Each of these fields keeps one clickable view so that unbind can remove its listener.
   */
  private View view2131297061;

  private View view2131297054;

  private View view2131296394;

  private View view2131296688;

  private View view2131297052;

  private View view2131297069;

  private View view2131297071;

  @UiThread
  public ModifySillDetailsActivity_ViewBinding(ModifySillDetailsActivity target) {
    // The single-argument form binds against the window's decor view, so the whole view hierarchy
    // of the activity is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySillDetailsActivity_ViewBinding(final ModifySillDetailsActivity target, View source) {
    // The base class binds its own views before this class assigns the activity's fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // the wrong type, naming the field in the message. et_price is looked up as a TextView to
    // match the field's declared type.
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.etSkillDes = Utils.findRequiredViewAsType(source, R.id.et_skill, "field 'etSkillDes'", EditText.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    view2131297061 = Utils.findRequiredView(source, R.id.rl_tag, "method 'click'");
    // The debouncing listener suppresses rapid repeated clicks, so a double tap on btn_modify
    // calls click once rather than submitting twice.
    view2131297061.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view2131297054 = Utils.findRequiredView(source, R.id.rl_price, "method 'click'");
    view2131297054.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view2131296394 = Utils.findRequiredView(source, R.id.btn_modify, "method 'click'");
    view2131296394.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view2131296688 = Utils.findRequiredView(source, R.id.iv_edit, "method 'click'");
    view2131296688.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view2131297052 = Utils.findRequiredView(source, R.id.rl_pic, "method 'click'");
    view2131297052.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view2131297069 = Utils.findRequiredView(source, R.id.rl_video, "method 'click'");
    view2131297069.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view2131297071 = Utils.findRequiredView(source, R.id.rl_voice, "method 'click'");
    view2131297071.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifySillDetailsActivity target = this.target;
    // A second call throws here because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag1 = null;
    target.tvTag2 = null;
    target.etPrice = null;
    target.tvTitle = null;
    target.tvUnit = null;
    target.etSkillDes = null;
    target.ivCover = null;
    target.ivVideo = null;

    // Removing the listeners stops these views from holding references to the activity after
    // unbinding.
    view2131297061.setOnClickListener(null);
    view2131297061 = null;
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296688.setOnClickListener(null);
    view2131296688 = null;
    view2131297052.setOnClickListener(null);
    view2131297052 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;

    // The base class clears its own bindings last, after this class has released everything it
    // set.
    super.unbind();
  }
}
