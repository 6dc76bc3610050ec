/*
 * Connects ModifySillActivity to the views of its layout. The constructor looks up each required
 * view by id, casts it and stores it in a field of the activity. It also gives seven of those
 * views a debounced click listener that forwards to the activity's single click(View) method.
 * unbind reverses every step, clearing the activity's fields and the listeners, and then lets the
 * superclass clear its own bindings. A binding can be unbound only once.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;

/**
 * Keeps the target and every clicked view in fields, so that unbind can detach listeners after the
 * activity's own fields have been set to null.
 */
public class ModifySillActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which then serves as the marker that the bindings are already cleared.
   */
  private ModifySillActivity target;

  /**
   * The listener-bearing views kept here are tv_concern, tv_chat, iv_skill_pic, tv_yue,
   * btn_modify, tv_voice_bg and layout_info, matching the seven setOnClickListener calls below.
   */
  private View viewTvConcern;

  private View viewTvChat;

  private View viewIvSkillPic;

  private View viewTvYue;

  private View viewBtnModify;

  private View viewTvVoiceBg;

  private View viewLayoutInfo;

  @UiThread
  public ModifySillActivity_ViewBinding(ModifySillActivity target) {
    // Searches from the window's decor view, so any id in the whole window hierarchy can be found;
    // the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySillActivity_ViewBinding(final ModifySillActivity target, View source) {
    // The base class binds its own views first, against the same source root.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string only names
    // the field and method in that error. The view is fetched once and then cast, so the same
    // instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'click'");
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    viewTvConcern = view;
    // The debouncing listener suppresses rapid repeat clicks. Every listener here calls the same
    // target.click(v), so click must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views with no click handler are bound in one step; findRequiredViewAsType both requires the
    // view and checks that it is a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'click'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    viewTvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yue, "field 'tvYue' and method 'click'");
    target.tvYue = Utils.castView(view, R.id.tv_yue, "field 'tvYue'", TextView.class);
    viewTvYue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_bg, "field 'tvVoiceBg' and method 'click'");
    target.tvVoiceBg = Utils.castView(view, R.id.tv_voice_bg, "field 'tvVoiceBg'", TextView.class);
    viewTvVoiceBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.animatorIv = Utils.findRequiredViewAsType(source, R.id.animator_iv, "field 'animatorIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'click'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", Button.class);
    viewBtnModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    // sexBg is bound as a plain View with no cast, so whatever view type sits at ll_1 is accepted.
    target.sexBg = Utils.findRequiredView(source, R.id.ll_1, "field 'sexBg'");
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tvSkill'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvVoiceSec = Utils.findRequiredViewAsType(source, R.id.tv_voice_sec, "field 'tvVoiceSec'", TextView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvSkillDes = Utils.findRequiredViewAsType(source, R.id.tv_skill_des, "field 'tvSkillDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_skill_pic, "field 'ivSkillPic' and method 'click'");
    target.ivSkillPic = Utils.castView(view, R.id.iv_skill_pic, "field 'ivSkillPic'", ImageView.class);
    viewIvSkillPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
    // layout_info gets a listener but no field on the activity; this reference is the only one
    // kept, and it exists for unbind.
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'click'");
    viewLayoutInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifySillActivity target = this.target;
    // A second call to unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the remaining work, so a re-entrant or repeated unbind fails at the
    // check above instead of clearing views twice.
    this.target = null;

    // After this point the activity's view fields read as null, so any code that touches them
    // after unbind must handle null.
    target.tvConcern = null;
    target.tvTitle = null;
    target.tvChat = null;
    target.tvYue = null;
    target.tvGrade = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvVoiceBg = null;
    target.animatorIv = null;
    target.btnModify = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvAge = null;
    target.sexBg = null;
    target.ivHeader = null;
    target.tvSkill = null;
    target.tvOrderNum = null;
    target.tvOrderPrice = null;
    target.tvVoiceSec = null;
    target.rb = null;
    target.tvScore = null;
    target.tvSkillDes = null;
    target.ivSkillPic = null;
    target.niceVideoPlayer = null;
    target.tvOnline = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    viewTvConcern.setOnClickListener(null);
    viewTvConcern = null;
    viewTvChat.setOnClickListener(null);
    viewTvChat = null;
    viewTvYue.setOnClickListener(null);
    viewTvYue = null;
    viewTvVoiceBg.setOnClickListener(null);
    viewTvVoiceBg = null;
    viewBtnModify.setOnClickListener(null);
    viewBtnModify = null;
    viewIvSkillPic.setOnClickListener(null);
    viewIvSkillPic = null;
    viewLayoutInfo.setOnClickListener(null);
    viewLayoutInfo = null;

    // The superclass clears its bindings last, after this subclass's state is gone.
    super.unbind();
  }
}
