/*
 * Connects SettingActivity to its layout. The constructor finds each required view id under the
 * source view and assigns tvBind, rlBind, tvAuth and rlAuth to the activity. It gives eleven rows
 * and the exit button a debouncing click listener that forwards to target.click. It keeps its own
 * reference to each clickable view so unbind can detach the listeners, null every reference and
 * then run the base unbind. unbind works once; a second call throws.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private SettingActivity target;

  /**
   * Each clickable view is held here because seven of them have no activity field and unbind must
   * still reach them.
   */
  private View rlBindPhoneView;
  private View rlAuthView;
  private View rlModifyPassView;
  private View rlMsgNoticeView;
  private View rlVoiceNoticeView;
  private View rlClearRecorderView;
  private View rlClearCacheView;
  private View rlFeedbackView;
  private View rlAboutUsView;
  private View rlUpdateView;
  private View btnExitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The base binding binds BaseActivity's views first, before this class touches its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type. The string names the
    // field in that error.
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
    // rl_bind_phone serves both as the rlBind field and as a click source, so it is looked up once
    // and stored in both places.
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "field 'rlBind' and method 'click'");
    target.rlBind = view;
    rlBindPhoneView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auther, "field 'tvAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_auth, "field 'rlAuth' and method 'click'");
    target.rlAuth = view;
    rlAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // From here on the views exist only for the click method and are not assigned to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.rl_modify_pass, "method 'click'");
    rlModifyPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg_notice, "method 'click'");
    rlMsgNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice_notice, "method 'click'");
    rlVoiceNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_recorder, "method 'click'");
    rlClearRecorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'click'");
    rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'click'");
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'click'");
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'click'");
    rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'click'");
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind hits the guard above.
    this.target = null;

    target.tvBind = null;
    target.rlBind = null;
    target.tvAuth = null;
    target.rlAuth = null;

    // Removing each listener before dropping the reference stops the view from holding a listener
    // that calls into the activity.
    rlBindPhoneView.setOnClickListener(null);
    rlBindPhoneView = null;
    rlAuthView.setOnClickListener(null);
    rlAuthView = null;
    rlModifyPassView.setOnClickListener(null);
    rlModifyPassView = null;
    rlMsgNoticeView.setOnClickListener(null);
    rlMsgNoticeView = null;
    rlVoiceNoticeView.setOnClickListener(null);
    rlVoiceNoticeView = null;
    rlClearRecorderView.setOnClickListener(null);
    rlClearRecorderView = null;
    rlClearCacheView.setOnClickListener(null);
    rlClearCacheView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;

    // The base bindings are released last, after this class's own.
    super.unbind();
  }
}
