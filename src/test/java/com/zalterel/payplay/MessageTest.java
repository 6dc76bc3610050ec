/*
 * Robolectric tests of the message features: recent chats and the unread badge, the followed list,
 * one-to-one chat both ways, the visitor and notice lists, the mail in a room, and the gift
 * banner. The other side of each exchange acts through backend calls made as a registered person,
 * or through that person's own IM client from im(). Messages that client receives are gathered by
 * an observer into a list. Several tests read or write static counters on OrderCenterManager, and
 * the visitor test puts unReadOrderNum back to 0 at its end. visit rebuilds the visit record that
 * viewing a profile sends, so people appear as visitors without the app being started as them.
 */
package com.zalterel.payplay;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.Client;
import com.netease.nimlib.standin.NimServer;
import com.zalterel.payplay.pay.WebViewActivity;
import com.zalterel.payplay.adapter.VisitorListAdapter;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.ChatActivity;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.SysNoticeListActivity;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.ui.activity.VisitorListActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.objectbox.internal.NativeLibraryLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Balances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab: recent chats, friends, one-to-one chat, notices, visitors and banners. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void aMessageShowsInRecentChatsWithItsCountAndTheTabBadgeUntilRead() throws IOException {
        Driver.Person me = Driver.register("Reader");
        Driver.Person friend = Driver.register("Writer");
        AppRunner app = Driver.startAs(me);
        // The friend's client sends a P2P text to me.uid after the app has started, so it arrives
        // while the app is running.
        friend.im().getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(me.uid, SessionTypeEnum.P2P, "hi"), false);
        app.run(500);
        TextView badge = app.current().findViewById(R.id.tab_new_msg_label);
        // A single unread message gives the message tab badge the text "1".
        assertEquals("1", badge.getText().toString());

        Driver.click(app, R.id.rl_msg);
        ListView recent = Driver.find(app.current(), ListView.class);
        // A recent-chat row reads "name: content (unread count)"; the count is dropped once the
        // chat has been opened.
        assertEquals("Writer: hi (1)", ((TextView) recent.getChildAt(0)).getText().toString());
        recent.performItemClick(recent.getChildAt(0), 0, 0);
        app.run(1000);
        assertTrue(app.current() instanceof ChatActivity);
        app.current().onBackPressed();
        app.run(500);
        // Opening the chat and coming back marks it read, which hides the badge.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("Writer: hi", ((TextView) recent.getChildAt(0)).getText().toString());
    }

    @Test
    public void friendsListTheFollowedOpensTheirProfileAndUnfollows() throws IOException {
        Driver.Person me = Driver.register("Follower");
        Driver.Person friend = Driver.register("Followed");
        // Type 1 with status 1 on action/collect follows the other person, so their row appears in
        // the friends tab at index 1.
        me.data("action/collect", "soleid", friend.uid, "type", "1", "status", "1");
        AppRunner app = Driver.startAs(me);
        Driver.click(app, R.id.rl_msg);
        ((TabLayout) app.current().findViewById(R.id.tab)).getTabAt(1).select();
        app.run(500);
        RecyclerView list = Driver.find(app.current(), RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Followed", Driver.text(row, R.id.tv_title));

        // item_left opens the followed person's profile, while delete removes the follow, leaving
        // user/info with relation 0.
        row.findViewById(R.id.item_left).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof UserInfoActivity);
        assertEquals("Followed", Driver.text(app.current(), R.id.tv_name));
        app.current().onBackPressed();
        app.run(500);

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        app.run(1000);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, me.data("user/info", "uid", me.uid, "otheruid", friend.uid).getIntValue("relation"));
    }

    @Test
    public void chatFromAProfileGoesBothWaysAndShowsTheRoomTheyAreIn() throws IOException {
        Driver.Person me = Driver.register("Asker");
        Driver.Person friend = Driver.register("Answerer");
        Client phone = friend.im();
        List<IMMessage> received = new ArrayList<>();
        // Messages the friend's client receives are added to received, so the test can check what
        // the app sent.
        phone.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        me.data("action/collect", "soleid", friend.uid, "type", "1", "status", "1");
        AppRunner app = Driver.startAs(me);
        Driver.openFollowed(app);
        Driver.click(app, R.id.tv_chat);
        Activity chat = app.current();
        assertTrue(chat instanceof ChatActivity);
        assertEquals("Answerer", Driver.text(chat, R.id.tv_title));

        Driver.setText(chat, R.id.et_message, "hello");
        Driver.click(app, R.id.tv_send);
        // received is checked right after the send click, with no run between them.
        assertEquals("hello", received.get(0).getContent());
        phone.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(me.uid, SessionTypeEnum.P2P, "welcome"), false);
        app.run(500);
        RecyclerView messages = chat.findViewById(R.id.rv);
        // The chat holds the sent "hello" and the received "welcome", so the reply is at position
        // 1.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("welcome", Driver.text(messages.getChildAt(1), R.id.tv_content));
        // iv_in_room stays hidden while the friend is in no room.
        assertEquals(View.GONE, chat.findViewById(R.id.iv_in_room).getVisibility());
        messages.getChildAt(1).findViewById(R.id.iv_header).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof UserInfoActivity);

        // Once the friend has entered their own room, reopening the chat shows iv_in_room, and
        // clicking it enters that room.
        String roomId = friend.enterOwnRoom();
        Driver.click(app, R.id.tv_chat);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.iv_in_room).getVisibility());
        Driver.grantVoice();
        Driver.click(app, R.id.iv_in_room);
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);

        // After a chat with someone met in the room, back in the friend's chat the avatar still opens the friend.
        new RoomTest.Guest(Driver.register("Passer")).enter(roomId).sit(1);
        app.run(500);
        // Seat 1 is the one the Passer took; its dialog's iv_home, then tv_chat, open a chat with
        // the Passer.
        RoomTest.seat(RoomTest.page(app, 0), 1).performClick();
        app.run(1000);
        RoomTest.dialogClick(app, R.id.iv_home);
        Driver.click(app, R.id.tv_chat);
        // Two back presses undo what the Passer's dialog opened before the room's iv_menu and its
        // tv_2 entry are used.
        for (int i = 0; i < 2; i++) {
            app.current().onBackPressed();
            app.run(500);
        }
        Driver.click(app, R.id.iv_menu);
        RoomTest.dialogClick(app, R.id.tv_2);
        phone.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(me.uid, SessionTypeEnum.P2P, "back"), false);
        app.run(500);
        ((RecyclerView) app.current().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.iv_header).performClick();
        app.run(1000);
        // The header must open the friend's uid rather than the Passer's, who was chatted with
        // last.
        assertEquals(friend.uid, app.current().getIntent().getStringExtra("uid"));
    }

    /** What the app sends when it shows a profile (UserInfoActivity.actionVisitor), from another phone. */
    private static void visit(Driver.Person from, Driver.Person to) throws IOException {
        JSONObject info = new JSONObject();
        info.put("uid", from.uid);
        info.put("nickname", from.data.getString("nickname"));
        // Age, gender and the visitWath text are fixed; visitTime is the current time in seconds.
        info.put("age", "20");
        info.put("genderId", "1");
        info.put("visitTime", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("visitWath", "个人资料");
        JSONObject str = new JSONObject();
        // Command 301 wraps the info, and the whole record is sent as a JSON string in the str
        // parameter.
        str.put("command", 301);
        str.put("info", info);
        from.data("action/visit", "uid", from.uid, "otheruid", to.uid, "str", str.toJSONString());
    }

    @Test
    public void aVisitReachesTheVisitedWhoseListOpensRemovesAndClears() throws IOException {
        Driver.Person host = Driver.register("Host");
        Driver.Person first = Driver.register("First");
        first.data("action/collect", "soleid", host.uid, "type", "1", "status", "1");
        // First follows the host and opens their profile in the app, so one visit goes through the
        // app itself and the other three through visit.
        Driver.openFollowed(Driver.startAs(first));
        for (String name : new String[]{"Second", "Third", "Fourth"}) {
            visit(Driver.register(name), host);
        }
        AppRunner app = Driver.startAs(host);
        Driver.click(app, R.id.rl_mine);
        Driver.row(app, 4).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof VisitorListActivity);
        RecyclerView list = Driver.find(app.current(), RecyclerView.class);
        // All four visitors are listed; First, the earliest, is in the last row, at position 3.
        assertEquals(4, list.getAdapter().getItemCount());
        View last = Driver.row(app, 3);
        assertEquals("First", Driver.text(last, R.id.tv_name));
        assertEquals("查看了您的个人资料", Driver.text(last, R.id.tv_info));
        assertFalse(Driver.text(last, R.id.tv_time).isEmpty());
        // Each listed visit counts as unread, which gives 4 here.
        assertEquals(4, OrderCenterManager.unReadVisitorNum);

        // Closing row 0 removes that visitor and lowers the unread count by one, from 4 to 3.
        Driver.row(app, 0).findViewById(R.id.iv_close).performClick();
        app.run(300);
        assertEquals(3, OrderCenterManager.unReadVisitorNum);
        Driver.row(app, 0).findViewById(R.id.iv_header).performClick();
        app.run(1000);
        // In newest-first order (Fourth, Third, Second, First), row 0 after the removal is Third,
        // whose header opens Third's profile.
        assertEquals("Third", Driver.text(app.current(), R.id.tv_name));
        app.current().onBackPressed();
        app.run(500);
        Driver.row(app, 0).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ChatActivity);
        // The later click on the whole of row 0 is expected to open a chat with Second.
        assertEquals("Second", Driver.text(app.current(), R.id.tv_title));
        app.current().onBackPressed();
        app.run(500);
        OrderCenterManager.unReadOrderNum = 2; // as two pushed orders (command 300) leave it
        Driver.click(app, R.id.tv_clear);
        // Clearing empties the list and sets the visitor count to 0, but leaves the order count of
        // 2 as it was.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, OrderCenterManager.unReadVisitorNum);
        assertEquals(2, OrderCenterManager.unReadOrderNum);
        // The static is reset so the next test does not inherit the 2.
        OrderCenterManager.unReadOrderNum = 0;
    }

    private static boolean objectBoxLoads() {
        try {
            NativeLibraryLoader.ensureLoaded();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Test
    public void noticesAreStoredNewestFirstReadLinkedAndCleared() throws IOException {
        Assume.assumeTrue("ObjectBox's native library is served for x86_64 only (no Arm build at any version)",
                objectBoxLoads());
        Driver.Person me = Driver.register("Noticed");
        // The identity audit request leaves a notice titled 实名认证, which the list shows below the
        // pushed one.
        me.data("passport/identityaudit", "name", "王五", "cardno", "110105199003071239");
        AppRunner app = Driver.startAs(me);
        // As the stand-in pushes a notice that another user's request writes (an order paid).
        JSONObject notice = new JSONObject();
        // handleTime is one minute ahead, in seconds, so in newest-first order this notice sits
        // above the audit notice at row 0.
        notice.put("handleTime", System.currentTimeMillis() / 1000 + 60);
        notice.put("type", 1);
        notice.put("title", "活动");
        notice.put("img", Driver.server().url() + "none.png");
        notice.put("href", "活动详情");
        notice.put("hrefsrc", Driver.server().url() + "page");
        JSONObject push = new JSONObject();
        push.put("command", 601);
        push.put("info", notice);
        // Command 601 is pushed from the system account as a custom notification, which raises the
        // unread notice count to 1.
        NimServer.sendCustomNotification("system", me.uid, push.toJSONString());
        app.run(500);
        assertEquals(1, OrderCenterManager.unReadSysNoticeNum);

        Driver.click(app, R.id.rl_mine);
        Driver.row(app, 5).performClick();
        app.run(1000);
        Activity list = app.current();
        assertTrue(list instanceof SysNoticeListActivity);
        assertEquals("活动", Driver.text(Driver.row(app, 0), R.id.tv_title));
        assertEquals("查看详情", Driver.text(Driver.row(app, 0), R.id.tv_detail));
        assertEquals("实名认证", Driver.text(Driver.row(app, 1), R.id.tv_title));
        // Opening the notice list sets the unread notice count back to 0.
        assertEquals(0, OrderCenterManager.unReadSysNoticeNum);

        Driver.row(app, 0).findViewById(R.id.card_view).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof WebViewActivity);
        // The card opens a WebViewActivity titled with the notice's href text.
        assertEquals("活动详情", Driver.text(app.current(), R.id.tv_title));
        app.current().onBackPressed();
        app.run(500);
        Driver.click(app, R.id.tv_clear);
        // Clearing finishes the list, and reopening it from the same mine row shows no notices.
        assertTrue(list.isFinishing());
        Driver.row(app, 5).performClick();
        app.run(1000);
        assertEquals(0, Driver.find(app.current(), RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void inARoomTheMailOpensARecentChatOrAVisitorInTheChatDialog() throws IOException {
        Driver.Person me = Driver.register("Guest");
        Driver.Person host = Driver.register("RoomHost");
        me.data("action/collect", "soleid", host.uid, "type", "1", "status", "1");
        Client phone = host.im();
        List<IMMessage> received = new ArrayList<>();
        phone.getService(MsgServiceObserve.class).observeReceiveMessage(received::addAll, true);
        // The host messages me before the app starts, so the recent chat in the mail already
        // carries one unread message.
        phone.getService(MsgService.class)
                .sendMessage(MessageBuilder.createTextMessage(me.uid, SessionTypeEnum.P2P, "来玩"), false);
        host.enterOwnRoom();
        AppRunner app = Driver.startAs(me);
        Driver.openFollowed(app);
        Driver.grantVoice();
        // chatroom_layout on the followed host's page enters the room the host is in.
        Driver.click(app, R.id.chatroom_layout);
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        visit(host, me);
        app.run(500);
        // A visit that arrives while in the room shows the tv_mail dot.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.tv_mail).getVisibility());

        Driver.click(app, R.id.iv_mail);
        Dialog mail = ShadowDialog.getLatestDialog();
        // The predicate that always returns true takes the first ListView in the mail dialog, the
        // recent-chat list.
        ListView recent = Driver.find(mail.getWindow().getDecorView(), ListView.class, v -> true);
        assertEquals("RoomHost: 来玩 (1)", ((TextView) recent.getChildAt(0)).getText().toString());
        recent.performItemClick(recent.getChildAt(0), 0, 0);
        app.run(500);
        // The chat dialog opens on top of the mail, so it is now the latest dialog.
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals("RoomHost", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());
        ((TextView) chat.findViewById(R.id.et_message)).setText("好的");
        chat.findViewById(R.id.tv_send).performClick();
        app.run(500);
        assertEquals("好的", received.get(0).getContent());
        chat.findViewById(R.id.iv_close).performClick();
        app.run(300);

        TabLayout tabs = mail.findViewById(R.id.tab);
        // The visitors tab at index 2 has its own tv_mail dot in its custom view, lit by the
        // visit.
        View visitorDot = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_mail);
        assertEquals(View.VISIBLE, visitorDot.getVisibility());
        tabs.getTabAt(2).select();
        app.run(300);
        // Only the visitor list has a VisitorListAdapter, so it is told apart from other lists in
        // the dialog.
        RecyclerView visitors = Driver.find(mail.getWindow().getDecorView(), RecyclerView.class,
                v -> v.getAdapter() instanceof VisitorListAdapter);
        assertEquals("RoomHost", Driver.text(visitors.getChildAt(0), R.id.tv_name));
        visitors.getChildAt(0).performClick();
        app.run(500);
        assertEquals("RoomHost", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        // Opening the visitor's chat hides the visitors tab dot.
        assertEquals(View.GONE, visitorDot.getVisibility());
    }

    @Test
    public void aGiftSentInARoomShowsItsBannerEverywhereAndItEntersTheRoom() throws IOException {
        Driver.Person host = Driver.register("Giver");
        String roomId = host.enterOwnRoom();
        Driver.Person watcher = Driver.register("Watcher");
        AppRunner app = Driver.startAs(watcher);
        ViewGroup content = app.current().findViewById(android.R.id.content);
        // The number of content children is saved so that a banner can be found as the new child
        // at index shown.
        int shown = content.getChildCount();
        // A prize dug shows in rooms only.
        Balances.diamonds(Driver.server(), host.uid, 20);
        host.list("bag/game", "uid", host.uid, "time", "1", "roomId", roomId);
        app.run(500);
        // The bag/game call adds nothing to the home screen's content.
        assertEquals(shown, content.getChildCount());
        host.data("action/registerGift", "uid", host.uid);
        // Two of product 2, sent to Watcher in the host's room, add a banner that names the
        // receiver and the gift count.
        host.data("gift/multiBuyGift", "fromuid", host.uid, "touid", watcher.uid, "productId", "2",
                "opUnit", "金币", "number", "2", "roomid", roomId);
        app.run(500);
        View banner = content.getChildAt(shown);
        assertEquals("送给Watcher", Driver.text(banner, R.id.tv_toname));
        assertEquals("2个掌声", Driver.text(banner, R.id.tv_gift));
        Driver.grantVoice();
        // The banner's content_view enters the room where the gift was sent.
        banner.findViewById(R.id.content_view).performClick();
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
    }
}
