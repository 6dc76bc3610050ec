/*
 * Fills ChatRoomActivity's view fields from the window and sends taps on the follow and menu icons
 * to its click method, once the BaseActivity_ViewBinding constructor has run. The clickable views
 * are kept in fields of their own so that unbind can detach their listeners. unbind then clears
 * the target's fields and hands over to the base class. A binding can be unbound only once.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.ViewPagerFixed;

/**
 * Binds ChatRoomActivity's header, pager and gift row, and routes the follow and menu icons to
 * click. The room's fragments are not attached yet when this runs, so R.id.iv_menu is the
 * activity's own icon.
 */
public class ChatRoomActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private ChatRoomActivity target;

  private View ivConcernView;

  private View ivMenuView;

  @UiThread
  public ChatRoomActivity_ViewBinding(ChatRoomActivity target) {
    // Searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.giftParent = Utils.findRequiredViewAsType(source, R.id.ll_gift_parent, "field 'giftParent'", LinearLayout.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPagerFixed.class);
    // The follow icon is both a field and a click source, so it is found once as a View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_concern, "field 'ivConcern' and method 'click'");
    target.ivConcern = Utils.castView(view, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    ivConcernView = view;
    // ButterKnife's debouncing listener drops a tap that comes right after another one, so rapid
    // taps reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The menu icon gets only a click listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'click'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomActivity target = this.target;
    // Target is cleared before anything else, so a repeated call finds it null and throws instead
    // of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftParent = null;
    target.tvRoomName = null;
    target.tvId = null;
    target.ivBg = null;
    target.viewPager = null;
    target.ivConcern = null;

    // The listeners are removed so that these views no longer hold a reference to the activity.
    ivConcernView.setOnClickListener(null);
    ivConcernView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;

    super.unbind();
  }
}
