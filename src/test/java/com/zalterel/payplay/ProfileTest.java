package com.zalterel.payplay;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.youth.banner.Banner;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.GiftListActivity;
import com.zalterel.payplay.ui.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profiles: another user's page, editing one's own, the photo viewer, ID verification, reports. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aProfileShowsTheUserAndFollowsRequestsFriendshipAndReports() throws IOException {
        Driver.Person me = Driver.register("Looker");
        Driver.Person other = Driver.register("Shown");
        Driver.Person fan = Driver.register("Fan");
        other.data("user/editInfo", "constellation", "3", "job", "1", "autograph", "你好");
        other.upload("albumImg", "0", 2);
        other.data("action/collect", "soleid", fan.uid, "type", "1", "status", "1");
        fan.data("action/collect", "soleid", other.uid, "type", "1", "status", "1");
        me.data("action/collect", "soleid", other.uid, "type", "1", "status", "1");
        other.im().getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData("room-" + other.uid), 1);
        AppRunner app = Driver.startAs(me);
        Driver.openFollowed(app);
        Activity page = app.current();
        assertEquals("Shown", Driver.text(page, R.id.tv_name));
        assertEquals("20", Driver.text(page, R.id.tv_age));
        assertEquals("ID: " + other.uid, Driver.text(page, R.id.tv_id));
        assertEquals("关注 1", Driver.text(page, R.id.tv_concern_num));
        assertEquals("粉丝 2", Driver.text(page, R.id.tv_fans_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.chatroom_layout).getVisibility());
        assertEquals(2, ((ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(1).select();
        app.run(300);
        assertEquals("白羊座", Driver.text(page, R.id.tv_star));
        assertEquals("IT/互联网", Driver.text(page, R.id.tv_work));
        assertEquals("未填写", Driver.text(page, R.id.tv_interest));
        assertEquals("你好", Driver.text(page, R.id.tv_sign));

        assertEquals("已关注", Driver.text(page, R.id.tv_concern));
        Driver.click(app, R.id.tv_concern);
        assertEquals("关注", Driver.text(page, R.id.tv_concern));
        assertEquals(0, me.data("user/info", "uid", me.uid, "otheruid", other.uid).getIntValue("relation"));
        Driver.click(app, R.id.tv_concern);
        assertEquals(1, me.data("user/info", "uid", me.uid, "otheruid", other.uid).getIntValue("relation"));

        Driver.click(app, R.id.tv_add);
        assertEquals("发送成功", Driver.toast());
        assertFalse(page.findViewById(R.id.tv_add).isEnabled());

        Driver.click(app, R.id.layout5);
        assertTrue(app.current() instanceof GiftListActivity);
        app.current().onBackPressed();
        app.run(500);
        Driver.click(app, R.id.iv_menu);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_2).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ReportActivity);
        assertEquals(other.uid, app.current().getIntent().getStringExtra("otherId"));
    }
}
