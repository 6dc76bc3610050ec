/*
 * Connects the profile screen's layout to its fields in UserInfoActivity. The constructor first
 * lets the base binding run, then resolves each view id under the root and stores it in the
 * matching activity field, so the activity can use those fields only after binding. unbind
 * reverses this: it forgets the target, nulls every bound field and then calls the base unbind.
 * Calling it a second time throws IllegalStateException.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.NoScrollViewPager;
import com.youth.banner.Banner;

public class UserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view, which
    // holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout missing any of these ids cannot open the screen.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.tvConcern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.sexView = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'sexView'", LinearLayout.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvConcernNum = Utils.findRequiredViewAsType(source, R.id.tv_concern_num, "field 'tvConcernNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.ivWealthLevel = Utils.findRequiredViewAsType(source, R.id.iv_wealth_level, "field 'ivWealthLevel'", ImageView.class);
    target.ivStarLevel = Utils.findRequiredViewAsType(source, R.id.iv_star_level, "field 'ivStarLevel'", ImageView.class);
    // The field is a plain View, so only presence is checked, not type.
    target.chatRoomLayout = Utils.findRequiredView(source, R.id.chatroom_layout, "field 'chatRoomLayout'");
    target.ivRoomPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivRoomPic'", ImageView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail at the check above instead
    // of nulling twice.
    this.target = null;

    target.mTab = null;
    target.banner = null;
    target.mViewPager = null;
    target.tvConcern = null;
    target.tvAdd = null;
    target.tvChat = null;
    target.ivMenu = null;
    target.tvTitle = null;
    target.tvName = null;
    target.ivSex = null;
    target.tvAge = null;
    target.sexView = null;
    target.tvId = null;
    target.tvConcernNum = null;
    target.tvFansNum = null;
    target.ivWealthLevel = null;
    target.ivStarLevel = null;
    target.chatRoomLayout = null;
    target.ivRoomPic = null;
    target.tvRoomName = null;

    // The base bindings are released after this class's own fields, the reverse of the
    // constructor.
    super.unbind();
  }
}
