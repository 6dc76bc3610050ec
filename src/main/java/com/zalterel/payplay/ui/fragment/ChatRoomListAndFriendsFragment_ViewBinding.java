/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends clicks on the
 * two tabs, the emotion button and the send button to its click method. The constructor looks up
 * each required view by id and casts it to the field's type; the quoted descriptions name the
 * field or method in the error raised when a view is missing or of the wrong type. unbind reverses
 * this, clearing the fields and detaching the four click listeners.
 */
package com.zalterel.payplay.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;

public class ChatRoomListAndFriendsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind, which is how a second unbind is detected.
   */
  private ChatRoomListAndFriendsFragment target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297275;

  private View view2131297370;

  private View view2131296690;

  private View view2131297408;

  @UiThread
  public ChatRoomListAndFriendsFragment_ViewBinding(final ChatRoomListAndFriendsFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'recyclerView'", RecyclerView.class);
    target.onlineRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_online, "field 'onlineRecyclerView'", RecyclerView.class);
    target.layoutTab = Utils.findRequiredView(source, R.id.layout_tabs, "field 'layoutTab'");
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'click'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    view2131297275 = view;
    // The debouncing listener drops a click that arrives before the previous click's reset has
    // run, so a double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_online, "field 'tvOnline' and method 'click'");
    target.tvOnline = Utils.castView(view, R.id.tv_online, "field 'tvOnline'", TextView.class);
    view2131297370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layoutFooter = Utils.findRequiredView(source, R.id.layout_footer, "field 'layoutFooter'");
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'click'");
    target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", ImageView.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'click'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131297408 = view;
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
    ChatRoomListAndFriendsFragment target = this.target;
    // A second call fails here instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.onlineRecyclerView = null;
    target.layoutTab = null;
    target.tvChat = null;
    target.tvOnline = null;
    target.layoutFooter = null;
    target.etMsg = null;
    target.ivFace = null;
    target.tvSend = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // click callbacks.
    view2131297275.setOnClickListener(null);
    view2131297275 = null;
    view2131297370.setOnClickListener(null);
    view2131297370 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131297408.setOnClickListener(null);
    view2131297408 = null;
  }
}
