/*
 * Binds ChatRoomFragment to the view passed in as source, and keeps a private reference to every
 * clickable view alongside the target's own fields. The constructor sets 23 fields on the
 * fragment; 7 of the clickable views are among them, and the other 7 are click sources only. All
 * 14 listeners call the same click method with the tapped view, so the fragment tells the taps
 * apart by the view it receives. unbind reverses the constructor: it nulls the 23 fields, then
 * detaches and drops each kept view.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.TextEditTextView;
import com.zalterel.payplay.view.VoiceWaveView;

/**
 * Binds ChatRoomFragment's room views and routes its 14 clickable views to click; every id is
 * required. unbind clears the fields and the listeners.
 */
public class ChatRoomFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the binding has already been
   * cleared.
   */
  private ChatRoomFragment target;

  /**
   * The fields below hold the clickable views only so that unbind can remove their listeners; the
   * fragment never sees them.
   */
  private View tv1View;

  private View tv2View;

  private View ivMenuView;

  private View ivDigView;

  private View ivChatroomVoiceView;

  private View ivApplyMicroView;

  private View layoutNoticeView;

  private View ivMonyView;

  private View ivMailView;

  private View ivMsgView;

  private View ivGiftView;

  private View tvSendView;

  private View ivFaceView;

  private View layoutRankView;

  @UiThread
  public ChatRoomFragment_ViewBinding(final ChatRoomFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from source or the view has another type, so a
    // layout that lacks one of these views fails here rather than later in the fragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'recyclerView'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'mRecyclerView'", RecyclerView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'rippleView'", VoiceWaveView.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'tvMail'", TextView.class);
    // A view that is both a field and a click source is found once as a plain View, then cast for
    // the field, and the same View is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'click'");
    target.tv_1 = Utils.castView(view, R.id.tv_1, "field 'tv_1'", TextView.class);
    tv1View = view;
    // Debounced: a tap right after another one is dropped before it reaches click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'click'");
    target.tv_2 = Utils.castView(view, R.id.tv_2, "field 'tv_2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // etInput and ivHeader use the app's own view classes, so the layout must declare exactly
    // these types.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etInput'", TextEditTextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.ivMusic = Utils.findRequiredViewAsType(source, R.id.iv_music, "field 'ivMusic'", ImageView.class);
    target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'click'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dig, "field 'ivDig' and method 'click'");
    target.ivDig = Utils.castView(view, R.id.iv_dig, "field 'ivDig'", ImageView.class);
    ivDigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The field is named ivVoice while the id and the kept view are named after iv_chatroom_voice;
    // both refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_chatroom_voice, "field 'ivVoice' and method 'click'");
    target.ivVoice = Utils.castView(view, R.id.iv_chatroom_voice, "field 'ivVoice'", ImageView.class);
    ivChatroomVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivDice = Utils.findRequiredViewAsType(source, R.id.iv_dice, "field 'ivDice'", ImageView.class);
    target.ivEmotion = Utils.findRequiredViewAsType(source, R.id.iv_emotion, "field 'ivEmotion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_apply_micro, "field 'ivApplyMicro' and method 'click'");
    target.ivApplyMicro = Utils.castView(view, R.id.iv_apply_micro, "field 'ivApplyMicro'", ImageView.class);
    ivApplyMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // layoutNotice is a plain View field, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.layout_notice, "field 'layoutNotice' and method 'click'");
    target.layoutNotice = view;
    layoutNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // inputView is bound as a field but gets no listener.
    target.inputView = Utils.findRequiredView(source, R.id.input_layout, "field 'inputView'");
    // From here on the views have no field on the fragment; they exist only as click sources and
    // in the kept views.
    view = Utils.findRequiredView(source, R.id.iv_mony, "method 'click'");
    ivMonyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mail, "method 'click'");
    ivMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'click'");
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gift, "method 'click'");
    ivGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'click'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_face, "method 'click'");
    ivFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_rank, "method 'click'");
    layoutRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Afterwards the fragment's bound fields are null and taps on these views no longer reach click,
   * so code that uses those fields must not run past this call.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a second call finds null and throws instead of nulling the
    // fields twice.
    this.target = null;

    // The same 23 fields that the constructor set, in the same order.
    target.recyclerView = null;
    target.mRecyclerView = null;
    target.tvMsg = null;
    target.tvHot = null;
    target.tvName = null;
    target.tvTag = null;
    target.tvPoint = null;
    target.rippleView = null;
    target.tvMail = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.etInput = null;
    target.ivHeader = null;
    target.ivMusic = null;
    target.ivMicro = null;
    target.ivMenu = null;
    target.ivDig = null;
    target.ivVoice = null;
    target.ivDice = null;
    target.ivEmotion = null;
    target.ivApplyMicro = null;
    target.layoutNotice = null;
    target.inputView = null;

    // Each kept view loses its listener before its reference is dropped, so the view no longer
    // reaches the fragment through that listener.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivDigView.setOnClickListener(null);
    ivDigView = null;
    ivChatroomVoiceView.setOnClickListener(null);
    ivChatroomVoiceView = null;
    ivApplyMicroView.setOnClickListener(null);
    ivApplyMicroView = null;
    layoutNoticeView.setOnClickListener(null);
    layoutNoticeView = null;
    ivMonyView.setOnClickListener(null);
    ivMonyView = null;
    ivMailView.setOnClickListener(null);
    ivMailView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    ivGiftView.setOnClickListener(null);
    ivGiftView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivFaceView.setOnClickListener(null);
    ivFaceView = null;
    // The last of the 14 kept views; a new clickable view needs its own field, a listener in the
    // constructor and a matching pair of lines here.
    layoutRankView.setOnClickListener(null);
    layoutRankView = null;
  }
}
