/*
 * Wires SkillAutherDetailActivity's annotated fields to their views in the layout and routes
 * clicks on the picture, video, voice icon, voice label and submit button to target.click. Each
 * view is looked up as required, so a layout without one of these IDs fails during binding. unbind
 * reverses all of this and then hands off to the base binding.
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

public class SkillAutherDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind, which marks the bindings as cleared.
   */
  private SkillAutherDetailActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners later.
   */
  private View view2131296750;

  private View view2131296779;

  private View view2131296781;

  private View view2131297459;

  private View view2131296403;

  @UiThread
  public SkillAutherDetailActivity_ViewBinding(SkillAutherDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillAutherDetailActivity_ViewBinding(SkillAutherDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivSkillPic' and method 'click'");
    target.ivSkillPic = Utils.castView(view, R.id.iv_pic, "field 'ivSkillPic'", ImageView.class);
    view2131296750 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one that was just handled,
    // so a fast double tap on submit reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'click'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    view2131296779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'click'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view2131296781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_voice_p, "field 'tvVoice' and method 'click'");
    target.tvVoice = Utils.castView(view, R.id.tv_voice_p, "field 'tvVoice'", TextView.class);
    view2131297459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    target.tvNums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'tvNums'", TextView.class);
    // The submit button gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'click'");
    view2131296403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SkillAutherDetailActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivSkillPic = null;
    target.ivVideo = null;
    target.ivVoice = null;
    target.tvVoice = null;
    target.etDes = null;
    target.tvNums = null;

    // Removing the listeners stops the views from holding on to the activity through target.click.
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296779.setOnClickListener(null);
    view2131296779 = null;
    view2131296781.setOnClickListener(null);
    view2131296781 = null;
    view2131297459.setOnClickListener(null);
    view2131297459 = null;
    view2131296403.setOnClickListener(null);
    view2131296403 = null;

    // The base class clears its own bindings after this class's fields and listeners are gone.
    super.unbind();
  }
}
