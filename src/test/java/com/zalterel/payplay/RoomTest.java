/*
 * Drives the app's voice chat room end to end under Robolectric. Each test registers accounts,
 * opens a room for an owner through the backend, starts the app as one person and taps a room
 * card, then clicks views and runs the looper with app.run so messages and timers settle. Everyone
 * else in the room is a Guest, which logs its own IM Client in and records the room messages,
 * custom notifications and kick events it receives, so tests check both the views and what crossed
 * the wire. The static helpers locate pages, seats, rows and dialogs, and read the IM server's
 * room state (queue, members, mutes, extensions) while holding a lock on NimServer.class. A room
 * must be opened before the app taps its card, and a Guest must enter before it sits, speaks or
 * sends notifications, since those calls use the roomId and role that enter sets.
 */
package com.zalterel.payplay;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.standin.Client;
import com.netease.nimlib.standin.NimServer;
import com.netease.nimlib.standin.Room;
import com.yhao.floatwindow.FloatWindow;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.DateOrderActivity;
import com.zalterel.payplay.ui.activity.MakeOrderActivity;
import com.zalterel.payplay.ui.activity.ReportActivity;
import com.zalterel.payplay.ui.activity.UserInfoActivity;
import com.zalterel.payplay.ui.activity.WaitingOrderActivity;
import com.zalterel.payplay.ui.fragment.ChatRoomFragment;
import com.zalterel.payplay.ui.fragment.ChatRoomListAndFriendsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice room's jobs from the app's start. The other people in the room are other accounts of
 * the stand-ins (Guest): a user of the backend stand-in and a client of the IM stand-in acting as
 * their own app would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RoomTest {

    @Test
    public void aRoomCardEntersTheRoomWithItsSeatsAndNotice() throws IOException {
        // The room name shown is the owner's nickname and tv_id shows the IM room id that openRoom
        // returned.
        String roomId = openRoom(Driver.register("房主甲"));
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals("房主甲", Driver.text(app.current(), R.id.tv_room_name));
        assertEquals(roomId, Driver.text(app.current(), R.id.tv_id));
        // Page 0 is the seats fragment; the owner never enters here, so the viewer alone gives the
        // count of 1 shown in tv_hot.
        View seats = page(app, 0);
        assertEquals("人气：1", text(seats, R.id.tv_hot));
        assertEquals("暂无接待", text(seats, R.id.tv_name));
        // The grid holds eight member seats; the host seat is separate, and its empty label is
        // tv_name on the page.
        assertEquals(8, ((RecyclerView) seats.findViewById(R.id.rv_member)).getAdapter().getItemCount());
        // The room notice is the newest row on both pages, since rows() lists the newest first.
        assertEquals("欢迎来到房主甲的房间，文明聊天", rows(seats).get(0));
        assertEquals("欢迎来到房主甲的房间，文明聊天", rows(page(app, 1)).get(0));
    }

    @Test
    public void enteringAnotherRoomLeavesTheFirst() throws IOException {
        String first = openRoom(Driver.register("房主一"));
        String second = openRoom(Driver.register("房主二"));
        // Cards are newest first, so card 1 is the room opened first, whose owner is "房主一".
        AppRunner app = enterFromHome(Driver.register("Viewer"), 1);
        assertEquals("房主一", Driver.text(app.current(), R.id.tv_room_name));
        // Back minimises the room rather than leaving it; tapping another card must then switch
        // rooms.
        app.current().onBackPressed();
        app.run(500);
        tapCard(app, 0);
        // 3000 ms gives the app time to leave the first IM room and enter the second.
        app.run(3000);
        assertEquals("房主二", Driver.text(app.current(), R.id.tv_room_name));
        assertEquals(second, ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId());
        // Membership is read from the IM server, so this checks that the first room was really
        // left and not only hidden.
        assertFalse(online(first, APP.getInstance().getUid()));
        assertTrue(online(second, APP.getInstance().getUid()));
    }

    @Test
    public void leavingGivesUpTheSeatAndTheRoom() throws IOException {
        Driver.Person owner = Driver.register("离开房主");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(Driver.register("离开人"));
        // Someone must hold the host seat (0) so that takeSeat has a host to ask and grant.
        Guest host = new Guest(owner).enter(roomId).sit(0);
        app.run(500);
        takeSeat(app, host, 4);
        // Seat 4 is stored under the queue key "mic4"; the host seat uses "master".
        assertTrue(queue(roomId).containsKey("mic4"));
        Driver.click(app, R.id.iv_menu);
        assertEquals("离开房间", dialogText(R.id.tv_2));
        // Leaving from the menu must both release the seat and drop the IM membership, and it must
        // clear the manager's current room.
        dialogClick(app, R.id.tv_2);
        assertFalse(app.current() instanceof ChatRoomActivity);
        assertFalse(queue(roomId).containsKey("mic4"));
        assertFalse(online(roomId, APP.getInstance().getUid()));
        assertNull(ChatRoomPlayManager.getInstance().mCurrentRoomInfo);
    }

    @Test
    public void backMinimisesToTheFloatingWindowWhichReturnsOrLeaves() throws IOException {
        String roomId = openRoom(Driver.register("悬浮房主"));
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        app.current().onBackPressed();
        app.run(500);
        assertTrue(app.current() instanceof MainActivity);
        // The floating window is registered under the tag "chatroom"; it exists only while the
        // room is minimised.
        assertTrue(FloatWindow.get("chatroom").isShowing());

        ((View) app.current().findViewById(R.id.iv_pic).getParent()).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals("悬浮房主", Driver.text(app.current(), R.id.tv_room_name));
        // The seats page is rebuilt on return and still shows the empty host seat.
        assertEquals("暂无接待", text(page(app, 0), R.id.tv_name));

        app.current().onBackPressed();
        app.run(500);
        // iv_close on the floating window leaves the room, so the window is gone and membership
        // ends.
        Driver.click(app, R.id.iv_close);
        assertNull(FloatWindow.get("chatroom"));
        assertNull(ChatRoomPlayManager.getInstance().mCurrentRoomInfo);
        assertFalse(online(roomId, APP.getInstance().getUid()));
    }

    @Test
    public void textMessagesGoBothWaysOnBothPages() throws IOException {
        Driver.Person owner = Driver.register("聊天房主");
        String roomId = openRoom(owner);
        // The owner enters as a Guest after the app, so the guest only hears messages sent from
        // here on.
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        Guest guest = new Guest(owner).enter(roomId);
        app.run(500);

        View seats = page(app, 0);
        // On page 0 the input bar is hidden until iv_msg is clicked; page 1 has its own input,
        // used later without that step.
        seats.findViewById(R.id.iv_msg).performClick();
        app.run(100);
        ((TextView) seats.findViewById(R.id.et_msg)).setText("大家好");
        seats.findViewById(R.id.tv_send).performClick();
        app.run(500);
        assertEquals("大家好", guest.lastWord());
        // Rows are written as nickname, a full-width colon, then the text, and every sent line
        // appears on both pages.
        assertEquals("Viewer：大家好", rows(seats).get(0));
        assertEquals("Viewer：大家好", rows(page(app, 1)).get(0));

        // Messages from others go through the same path and show on both lists.
        guest.say("欢迎");
        app.run(500);
        assertEquals("聊天房主：欢迎", rows(seats).get(0));
        assertEquals("聊天房主：欢迎", rows(page(app, 1)).get(0));

        View list = page(app, 1);
        ((TextView) list.findViewById(R.id.et_msg)).setText("第二页");
        list.findViewById(R.id.tv_send).performClick();
        app.run(500);
        // A message sent from page 1 reaches the room and also appears on page 0.
        assertEquals("第二页", guest.lastWord());
        assertEquals("Viewer：第二页", rows(seats).get(0));
    }

    @Test
    public void emotionsAndDiceShowInTheListAndOnTheSendersSeat() throws IOException {
        Driver.Person me = Driver.register("表情房主");
        String roomId = openRoom(me);
        // The owner opens the app themselves so that goLive can put them in the host seat, where
        // their own emotions show.
        AppRunner app = enterFromHome(me);
        goLive(app);
        // The guest sits in seat 1 so that the guest's emotions and dice show on a member seat
        // later.
        Guest guest = new Guest(Driver.register("麦上客")).enter(roomId).sit(1);
        app.run(500);
        View seats = page(app, 0);

        seats.findViewById(R.id.iv_face).performClick();
        app.run(500);
        // Item 1 of the picker's first page is sent as "[*smile*]" text; its row shows only the
        // sender's prefix, and the host seat's iv_emotion shows.
        pick(app, 1);
        assertEquals("[*smile*]", guest.lastWord());
        assertEquals("表情房主：", rows(seats).get(0));
        assertEquals(View.VISIBLE, seats.findViewById(R.id.iv_emotion).getVisibility());

        // The row count is taken now so the dice throw can be checked to add exactly one row.
        int shown = rows(seats).size();
        seats.findViewById(R.id.iv_face).performClick();
        app.run(500);
        // Item 0 throws a dice: a custom message whose remote extension has command 6 and an
        // info.count from 1 to 6.
        pick(app, 0);
        Map<?, ?> dice = guest.heard.get(guest.heard.size() - 1).getRemoteExtension();
        assertEquals(6, dice.get("command"));
        int count = (Integer) ((Map<?, ?>) dice.get("info")).get("count");
        assertTrue(count >= 1 && count <= 6);
        assertEquals(shown + 1, rows(seats).size());
        assertEquals("表情房主：", rows(seats).get(0));
        assertEquals(View.VISIBLE, seats.findViewById(R.id.iv_emotion).getVisibility());
        // After 2500 ms the result face iv_dice shows.
        app.run(2500);
        assertEquals(View.VISIBLE, seats.findViewById(R.id.iv_dice).getVisibility());

        guest.say("[*cry*]");
        app.run(500);
        // A face sent by a seated member shows on that member's seat as well as in the list.
        assertEquals("麦上客：", rows(seats).get(0));
        View seat1 = seat(seats, 1);
        assertEquals(View.VISIBLE, seat1.findViewById(R.id.iv_emotion).getVisibility());
        // After 5000 ms the seat's emotion is no longer on screen.
        app.run(5000);
        assertFalse(seat1.findViewById(R.id.iv_emotion).isShown());
        // A guest's dice on seat 1 shows the animation first and the result face about 2000 ms
        // later.
        guest.throwDice(4);
        app.run(500);
        assertEquals(View.VISIBLE, seat(seats, 1).findViewById(R.id.iv_emotion).getVisibility());
        app.run(2000);
        assertEquals(View.VISIBLE, seat(seats, 1).findViewById(R.id.iv_dice).getVisibility());
    }

    @Test
    public void theOwnerTakesTheHostSeatAndGetsItsButtons() throws IOException {
        Driver.Person me = Driver.register("主持房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        View seats = page(app, 0);
        // Before going live, the host controls such as tv_1 are INVISIBLE, which keeps their
        // layout space.
        assertEquals(View.INVISIBLE, seats.findViewById(R.id.tv_1).getVisibility());
        // Tapping the empty host avatar asks the owner whether to start; confirming writes the
        // owner into the "master" queue entry.
        seats.findViewById(R.id.iv_header).performClick();
        app.run(500);
        assertEquals("是否开始直播？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        assertTrue(queue(roomId).get("master").contains(me.uid));
        assertEquals("主持房主", text(seats, R.id.tv_name));
        assertEquals("房主", text(seats, R.id.tv_tag));
        // Once live, the owner's control row shows: tv_1, music, tv_2 (requests), the microphone
        // and the menu.
        for (int id : new int[]{R.id.tv_1, R.id.iv_music, R.id.tv_2, R.id.iv_micro, R.id.iv_menu}) {
            assertEquals(View.VISIBLE, seats.findViewById(id).getVisibility());
        }
    }

    @Test
    public void aMemberAsksTheHostForASeatAndTakesIt() throws IOException {
        Driver.Person owner = Driver.register("主持人");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(Driver.register("上麦人"));
        Guest host = new Guest(owner).enter(roomId).sit(0);
        app.run(500);
        // Seat 3 ends under "mic3", and the seated member gets the microphone button
        // iv_chatroom_voice.
        takeSeat(app, host, 3);
        assertTrue(queue(roomId).get("mic3").contains(APP.getInstance().getUid()));
        assertEquals("上麦人", text(seat(page(app, 0), 3), R.id.tv_name));
        assertEquals(View.VISIBLE, page(app, 0).findViewById(R.id.iv_chatroom_voice).getVisibility());
    }

    @Test
    public void theHostGrantsASeatThatAMemberAsksFor() throws IOException {
        Driver.Person me = Driver.register("批麦房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        Guest guest = new Guest(Driver.register("申请人")).enter(roomId);
        // Command 1 is a seat request; here it asks for seat 2, and the fields follow what
        // takeSeat reads from the app's own request.
        guest.tell(me.uid, 1, "uid", guest.person.uid, "nickname", "申请人", "pos", 2, "roomid", roomId);
        app.run(500);
        View seats = page(app, 0);
        // The dot tv_point marks a request that has not been handled yet.
        assertEquals(View.VISIBLE, seats.findViewById(R.id.tv_point).getVisibility());
        seats.findViewById(R.id.tv_2).performClick();
        app.run(500);
        RecyclerView requests = ShadowDialog.getLatestDialog().findViewById(R.id.rv_micro_list);
        // The first row of the request list grants the seat; the app replies to the member with
        // command 2 and the same pos, and it clears the dot.
        requests.getChildAt(0).findViewById(R.id.tv_ok).performClick();
        app.run(500);
        JSONObject granted = guest.told.get(guest.told.size() - 1);
        assertEquals(2, granted.getIntValue("command"));
        assertEquals(2, granted.getJSONObject("info").getIntValue("pos"));
        assertEquals(View.GONE, seats.findViewById(R.id.tv_point).getVisibility());
    }

    @Test
    public void theOwnMicrophoneTurnsOnAndOffUnlessTheSeatIsMuted() throws IOException {
        Driver.Person owner = Driver.register("开麦主持");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(Driver.register("开麦人"));
        Guest host = new Guest(owner).enter(roomId).sit(0);
        app.run(500);
        // The member sits in seat 1, whose ripple shows their speaking level.
        takeSeat(app, host, 1);
        View voice = page(app, 0).findViewById(R.id.iv_chatroom_voice);
        voice.performClick();
        // 2500 ms lets level reports reach the seat's wave.
        app.run(2500);
        // The button stays selected while the microphone is on.
        assertTrue(voice.isSelected());
        assertTrue(speaking(seat(page(app, 0), 1).findViewById(R.id.ripple)));
        voice.performClick();
        // Levels are told every second tick: a report may still hold the tick before the click.
        app.run(3500);
        // After it is turned off, seat 1's wave stops.
        assertFalse(speaking(seat(page(app, 0), 1).findViewById(R.id.ripple)));

        // The host marks seat 1 muted (micStatus mic1 = 1) through the room info update.
        host.muteSeats(1);
        app.run(500);
        voice.performClick();
        app.run(500);
        // On a muted seat the click only shows a toast, and the microphone stays off.
        assertEquals("禁麦中", Driver.toast());
        assertFalse(voice.isSelected());
    }

    @Test
    public void hostAndMemberLeaveTheirSeats() throws IOException {
        Driver.Person owner = Driver.register("下麦主持");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(Driver.register("下麦人"));
        Guest host = new Guest(owner).enter(roomId).sit(0);
        app.run(500);
        takeSeat(app, host, 2);
        View seats = page(app, 0);
        // For a seated member iv_apply_micro leaves the seat after a confirmation.
        seats.findViewById(R.id.iv_apply_micro).performClick();
        app.run(500);
        assertEquals("是否确定下麦？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        assertFalse(queue(roomId).containsKey("mic2"));
        // Without a seat the member loses the microphone button altogether (GONE).
        assertEquals(View.GONE, seats.findViewById(R.id.iv_chatroom_voice).getVisibility());

        Driver.Person me = Driver.register("下播房主");
        String mine = openRoom(me);
        // The second part replaces app with a session of a new owner in their own room.
        app = enterFromHome(me);
        goLive(app);
        // For the host the same button leaves the host seat, removing the "master" key and hiding
        // the host controls again.
        page(app, 0).findViewById(R.id.iv_apply_micro).performClick();
        app.run(500);
        assertEquals("是否确定下麦？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        assertFalse(queue(mine).containsKey("master"));
        assertEquals(View.INVISIBLE, page(app, 0).findViewById(R.id.tv_1).getVisibility());
    }

    @Test
    public void theHostMutesSeatsForEveryone() throws IOException {
        Driver.Person me = Driver.register("禁麦房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        Guest guest = new Guest(Driver.register("被禁麦")).enter(roomId).sit(2);
        app.run(500);
        View seats = page(app, 0);
        View micro = seat(seats, 2).findViewById(R.id.iv_micro);
        // A selected iv_micro means the seat is open; clicking it mutes only that seat.
        assertTrue(micro.isSelected());
        micro.performClick();
        app.run(500);
        assertFalse(seat(seats, 2).findViewById(R.id.iv_micro).isSelected());
        // micStatus holds 1 for a muted seat and 0 for an open one, so only mic2 changes here.
        assertEquals(1, guest.micStatus().getIntValue("mic2"));
        assertEquals(0, guest.micStatus().getIntValue("mic3"));

        seats.findViewById(R.id.iv_menu).performClick();
        app.run(500);
        // Menu item tv_2 opens every seat, shown by mic2 going back to 0 and the icon being
        // selected again.
        dialogClick(app, R.id.tv_2);
        assertEquals(0, guest.micStatus().getIntValue("mic2"));
        assertTrue(seat(seats, 2).findViewById(R.id.iv_micro).isSelected());
        seats.findViewById(R.id.iv_menu).performClick();
        app.run(500);
        // Menu item tv_3 mutes every seat, so all eight read 1.
        dialogClick(app, R.id.tv_3);
        for (int i = 1; i <= 8; i++) {
            assertEquals(1, guest.micStatus().getIntValue("mic" + i));
        }
    }

    @Test
    public void seatsLockedInARoomLeftStayOpenInTheNext() throws IOException {
        Driver.Person me = Driver.register("换房房主");
        String mine = openRoom(me);
        Driver.Person other = Driver.register("锁麦房主");
        String theirs = openRoom(other);
        Map<String, Object> locked = new HashMap<>();
        Map<String, Integer> status = new HashMap<>();
        for (int i = 1; i <= 8; i++) {
            // Only seat 6 is locked in the other owner's room: mic6 = 1, the rest 0.
            status.put("mic" + i, i == 6 ? 1 : 0);
        }
        locked.put("micStatus", status);
        com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo info = new com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo();
        info.setExtension(locked);
        // The room info update is sent with notification on, so any app in that room hears the
        // locked seat 6.
        new Guest(other).enter(theirs).sit(0).rooms().updateRoomInfo(theirs, info, true, null);
        // Card 0 is the newest room, the other owner's, so the app first sees its locked seat.
        AppRunner app = enterFromHome(me, 0);
        Driver.click(app, R.id.iv_menu);
        dialogClick(app, R.id.tv_2);
        // After leaving through the menu, card 1 is the user's own room.
        tapCard(app, 1);
        app.run(3000);
        assertEquals(mine, ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId());
        goLive(app);
        new Guest(Driver.register("二号座")).enter(mine).sit(2);
        Guest sixth = new Guest(Driver.register("六号座")).enter(mine).sit(6);
        app.run(500);
        // Muting seat 2 in the new room sends the full seat state, which must not carry seat 6's
        // lock from the room left.
        seat(page(app, 0), 2).findViewById(R.id.iv_micro).performClick();
        app.run(500);
        assertEquals(1, sixth.micStatus().getIntValue("mic2"));
        assertEquals(0, sixth.micStatus().getIntValue("mic6"));
        // Seat 6's microphone icon is selected, meaning open.
        assertTrue(seat(page(app, 0), 6).findViewById(R.id.iv_micro).isSelected());
    }

    @Test
    public void theHostSeatRipplesWhileTheHostSpeaks() throws IOException {
        Driver.Person me = Driver.register("说话房主");
        openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        View seats = page(app, 0);
        // The wave is idle until the host turns the microphone on.
        assertFalse(speaking(seats.findViewById(R.id.ripple)));
        seats.findViewById(R.id.iv_chatroom_voice).performClick();
        // 2500 ms lets volume reports reach the host seat's wave.
        app.run(2500);
        assertTrue(speaking(seats.findViewById(R.id.ripple)));
    }

    @Test
    public void aSeatOpensTheMembersCardWhoseButtonsFollowAndOpenTheirPages() throws IOException {
        Driver.Person owner = Driver.register("名片房主");
        String roomId = openRoom(owner);
        // Before the card opens, the owner has a service approved; the card then shows
        // layout_order.
        Driver.server().approveService(owner.uid, "3", 1000);
        Driver.Person me = Driver.register("Viewer");
        AppRunner app = enterFromHome(me);
        new Guest(owner).enter(roomId).sit(1);
        app.run(500);
        seat(page(app, 0), 1).performClick();
        app.run(1000);
        // The card's fields come from the member's IM extension set by Guest.enter: age "20" gives
        // "20岁", and genderId "1" gives the male icon.
        assertEquals("名片房主", dialogText(R.id.tv_name));
        assertEquals("ID：" + owner.uid, dialogText(R.id.tv_id));
        assertEquals("20岁", dialogText(R.id.tv_age));
        assertEquals("房主", dialogText(R.id.tv_tag));
        assertEquals(R.mipmap.ic_male, shadowOf(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_ex).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_order).getVisibility());
        assertEquals("关注", dialogText(R.id.tv_concern));
        // Following is checked on the backend, where getUserInfo reports relation 1 between the
        // viewer and the owner.
        dialogClick(app, R.id.tv_concern);
        assertEquals("已关注", dialogText(R.id.tv_concern));
        assertEquals(1, me.data("chatroom/getUserInfo", "uid", me.uid, "otheruid", owner.uid, "roomId", roomId).getIntValue("relation"));

        // Each pair holds a button id and the index of the activity in opens that it must start.
        int[][] buttons = {{R.id.tv_make_order, 0}, {R.id.iv_home, 1}, {R.id.tv_report, 2}};
        Class<?>[] opens = {DateOrderActivity.class, UserInfoActivity.class, ReportActivity.class};
        for (int[] button : buttons) {
            // The card is opened again for every button, because a click on a card button
            // dismisses it.
            seat(page(app, 0), 1).performClick();
            app.run(1000);
            dialogClick(app, button[0]);
            assertTrue(opens[button[1]].isInstance(app.current()));
            // Finishing the opened page returns to the room before the next card.
            app.current().finish();
            app.run(500);
        }
    }

    @Test
    public void theHostMovesAMemberOffTheSeatAndMutesThemForTwelveHours() throws IOException {
        Driver.Person me = Driver.register("管理房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        Guest guest = new Guest(Driver.register("被管理")).enter(roomId).sit(2);
        app.run(500);
        seat(page(app, 0), 2).performClick();
        app.run(1000);
        // rl_micro moves the member off the seat; the member is told command 3 and "mic2" leaves
        // the queue.
        dialogClick(app, R.id.rl_micro);
        assertEquals(3, guest.told.get(guest.told.size() - 1).getIntValue("command"));
        assertFalse(queue(roomId).containsKey("mic2"));

        // Online list row 0 is the owner and row 1 the guest.
        openOnline(app).getChildAt(1).performClick();
        app.run(1000);
        assertEquals("禁　　言", dialogText(R.id.tv_forbid));
        dialogClick(app, R.id.rl_speak);
        assertEquals("成功", Driver.toast());
        // Twelve hours is 43200 s; the delta of 5 s allows for the clock running between the mute
        // and the check.
        assertEquals(12 * 3600, muteLeft(roomId, guest.person.uid), 5);
        ((RecyclerView) page(app, 1).findViewById(R.id.rv_online)).getChildAt(1).performClick();
        // The card is reopened from a fresh lookup of the list, and now offers to lift the mute.
        app.run(1000);
        assertEquals("解除禁言", dialogText(R.id.tv_forbid));
        dialogClick(app, R.id.rl_speak);
        // Lifting the mute leaves no time, since muteLeft floors at 0.
        assertEquals(0, muteLeft(roomId, guest.person.uid));
    }

    @Test
    public void theOwnerKicksAMemberAndSetsAndCancelsAReceptionist() throws IOException, InterruptedException {
        Driver.Person me = Driver.register("任命房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        Guest guest = new Guest(Driver.register("候选人")).enter(roomId);
        Guest kicked = new Guest(Driver.register("捣乱者")).enter(roomId);
        app.run(500);
        // The list holds the owner, the candidate and the kicked guest, in that order.
        RecyclerView online = openOnline(app);
        online.getChildAt(2).performClick();
        app.run(1000);
        dialogClick(app, R.id.rl_kick);
        // The kicked client hears the kick with the manager reason, and the online list shrinks
        // from three to two.
        assertEquals(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, kicked.kicks.get(0).getReason());
        assertFalse(online(roomId, kicked.person.uid));
        assertEquals(2, online.getAdapter().getItemCount());

        online.getChildAt(1).performClick();
        app.run(1000);
        assertEquals("设为接待", dialogText(R.id.tv_set));
        // rl_set makes the member a receptionist: the backend join reports roleId "3", and the
        // member is told command 4 with optvalue 1.
        dialogClick(app, R.id.rl_set);
        assertEquals("3", guest.person.data("chatroom/join", "chatroomId", roomId, "type", "1", "uid", guest.person.uid).getString("roleId"));
        JSONObject told = guest.told.get(guest.told.size() - 1);
        assertEquals(4, told.getIntValue("command"));
        assertEquals(1, told.getJSONObject("info").getIntValue("optvalue"));
        // The guest then rewrites its own IM extension, which is where the online list reads roles
        // from.
        guest.takeRole("3");

        page(app, 1).findViewById(R.id.tv_chat).performClick();
        app.run(100);
        // Switching tabs again too soon shows the rate toast seen in
        // roomChecksStopWhatCannotBeDone, so 5 s of real time passes before the list is fetched
        // anew.
        Thread.sleep(5000);
        page(app, 1).findViewById(R.id.tv_online).performClick();
        app.run(500);
        assertEquals("接待", text(online.getChildAt(1), R.id.tv_tag));
        online.getChildAt(1).performClick();
        app.run(1000);
        // A receptionist's card keeps the kick button disabled and offers to cancel the role
        // instead.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.rl_kick).isEnabled());
        assertEquals("取消接待", dialogText(R.id.tv_set));
        dialogClick(app, R.id.rl_set);
        // Cancelling sets roleId back to "0" on the backend and tells the member optvalue 0.
        assertEquals("0", guest.person.data("chatroom/join", "chatroomId", roomId, "type", "1", "uid", guest.person.uid).getString("roleId"));
        assertEquals(0, guest.told.get(guest.told.size() - 1).getJSONObject("info").getIntValue("optvalue"));
    }

    @Test
    public void aMemberMadeReceptionistTakesTheRoleAndItsMenu() throws IOException {
        Driver.Person owner = Driver.register("委任房主");
        String roomId = openRoom(owner);
        Driver.Person me = Driver.register("新接待");
        AppRunner app = enterFromHome(me);
        Guest host = new Guest(owner).enter(roomId);
        // The role is set on the backend first, then command 4 tells the app, just as the owner's
        // app does.
        owner.data("chatroom/setRole", "operator", owner.uid, "roomId", roomId, "roleId", "3", "optvalue", "1", "uid", me.uid);
        host.tell(me.uid, 4, "roomid", roomId, "roleId", 3, "optvalue", 1);
        app.run(500);
        // The app reacts by writing roleId "3" into its own IM member extension.
        assertEquals("3", extension(roomId, me.uid).get("roleId"));
        Driver.click(app, R.id.iv_menu);
        // A receptionist's menu has "发布派单" at tv_3, where a plain member has the report entry.
        assertEquals("发布派单", dialogText(R.id.tv_3));
        dialogClick(app, R.id.tv_1);

        owner.data("chatroom/setRole", "operator", owner.uid, "roomId", roomId, "roleId", "3", "optvalue", "0", "uid", me.uid);
        host.tell(me.uid, 4, "roomid", roomId, "roleId", 3, "optvalue", 0);
        app.run(500);
        // With optvalue 0 the app writes roleId "0" back, and the menu returns to the plain
        // member's entries.
        assertEquals("0", extension(roomId, me.uid).get("roleId"));
        Driver.click(app, R.id.iv_menu);
        assertEquals("举报房间", dialogText(R.id.tv_3));
    }

    @Test
    public void theOnlineListShowsTheOwnerFirstAndOpensCards() throws IOException {
        Driver.Person owner = Driver.register("在线房主");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        new Guest(owner).enter(roomId);
        Guest stranger = new Guest(Driver.register("无角色"));
        // This member enters with no extension and then sets only a nickname, so there is no
        // roleId.
        stranger.rooms().enterChatRoomEx(new EnterChatRoomData(roomId), 1);
        Map<String, Object> profile = new HashMap<>();
        profile.put("nickname", "无角色");
        com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate update = new com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate();
        update.setExtension(profile);
        stranger.rooms().updateMyRoomRole(roomId, update, false, null);
        app.run(500);
        RecyclerView online = openOnline(app);
        // Three are online: the owner is listed first though the viewer entered earlier, then the
        // viewer, then the stranger.
        assertEquals(3, online.getAdapter().getItemCount());
        assertEquals("在线房主", text(online.getChildAt(0), R.id.tv_name));
        assertEquals("房主", text(online.getChildAt(0), R.id.tv_tag));
        assertEquals("Viewer", text(online.getChildAt(1), R.id.tv_name));
        assertEquals("无角色", text(online.getChildAt(2), R.id.tv_name));
        online.getChildAt(2).performClick();
        app.run(1000);
        assertEquals("无角色", dialogText(R.id.tv_name));
        // With no roleId the card hides the tag.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_tag).getVisibility());
    }

    @Test
    public void theNoticeChipShowsTheNotice() throws IOException {
        openRoom(Driver.register("公告房主"));
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        page(app, 0).findViewById(R.id.layout_notice).performClick();
        app.run(500);
        // The notice chip opens a dialog holding the same notice text as the first row.
        assertEquals("欢迎来到公告房主的房间，文明聊天", dialogText(R.id.tv_content));
    }

    @Test
    public void theOwnerClosesTheRoomPuttingEveryoneOut() throws IOException {
        Driver.Person me = Driver.register("关门房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        Guest guest = new Guest(Driver.register("被请走")).enter(roomId);
        Driver.click(app, R.id.iv_menu);
        assertEquals("关闭房间", dialogText(R.id.tv_5));
        // tv_5 closes the room: other members are kicked with CHAT_ROOM_INVALID, and the owner's
        // app toasts and leaves.
        dialogClick(app, R.id.tv_5);
        assertEquals(ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID, guest.kicks.get(0).getReason());
        assertEquals("聊天室已经被关闭", Driver.toast());
        assertFalse(app.current() instanceof ChatRoomActivity);
        // The closed room drops out of the type 5 room list on the backend.
        assertFalse(Driver.open("chatroom/lists", "type", "5", "page", "1", "number", "100").getString("data").contains(roomId));
    }

    @Test
    public void aMemberReportsTheRoom() throws IOException {
        String roomId = openRoom(Driver.register("被举报"));
        AppRunner app = enterFromHome(Driver.register("举报人"));
        Driver.click(app, R.id.iv_menu);
        assertEquals("举报房间", dialogText(R.id.tv_3));
        dialogClick(app, R.id.tv_3);
        // In the report dialog tv_5 chooses the accusation that the backend stores as "广告欺诈".
        dialogClick(app, R.id.tv_5);
        assertEquals("举报成功", Driver.toast());
        JSONObject report = Driver.server().roomReports().get(Driver.server().roomReports().size() - 1);
        assertEquals(roomId, report.getString("roomId"));
        assertEquals("广告欺诈", report.getString("accusation"));
    }

    @Test
    public void aFollowedRoomCanBeUnfollowedAfterComingBackToIt() throws IOException {
        String roomId = openRoom(Driver.register("收藏房主"));
        Driver.Person me = Driver.register("Viewer");
        AppRunner app = enterFromHome(me);
        Driver.click(app, R.id.iv_concern);
        // Following the room adds it to the backend collection list for the viewer.
        assertTrue(me.call("action/collectionchatroom", "uid", me.uid, "page", "1", "number", "10").getString("data").contains(roomId));
        app.current().onBackPressed();
        app.run(500);
        ((View) app.current().findViewById(R.id.iv_pic).getParent()).performClick();
        app.run(1000);
        assertTrue(app.current().findViewById(R.id.iv_concern).isSelected());
        // A second click unfollows, and the room leaves the collection list.
        Driver.click(app, R.id.iv_concern);
        assertFalse(me.call("action/collectionchatroom", "uid", me.uid, "page", "1", "number", "10").getString("data").contains(roomId));
    }

    @Test
    public void theOwnerPublishesAnOrderFromTheRoom() throws IOException, InterruptedException {
        Driver.Person me = Driver.register("派单房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        Driver.click(app, R.id.iv_menu);
        // For the owner, menu item tv_3 opens the order screen.
        dialogClick(app, R.id.tv_3);
        assertTrue(app.current() instanceof MakeOrderActivity);
        Driver.click(app, R.id.btn_makeorder);
        // Submitting with no type chosen is refused with a toast.
        assertEquals("请选择服务类型", Driver.toast());
        Driver.click(app, R.id.rl_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picker value 2 shows "手游陪玩" and is stored as type "3", as the order record shows.
        Driver.find(picker.getWindow().getDecorView(), NumberPicker.class, v -> true).setValue(2);
        Driver.clickText(app, picker, "确定");
        assertEquals("手游陪玩", Driver.text(app.current(), R.id.tv_category));
        Driver.setText(app.current(), R.id.et_mark, "来两局");
        app.current().findViewById(R.id.btn_makeorder).performClick();
        // The start of the waiting screen, taken before it runs: under Robolectric its search
        // animation restarts itself at once, holding the looper (the orders issue's screen).
        Intent waiting = null;
        // Up to 40 rounds of a 5 ms sleep and 50 ms of looper time, so about 2 s of looper time at
        // most, until a started activity is recorded.
        for (int i = 0; i < 40 && waiting == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            waiting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(WaitingOrderActivity.class.getName(), waiting.getComponent().getClassName());
        // The backend keeps the order with the room id, the chosen type and the remark.
        JSONObject order = Driver.server().roomOrders().get(Driver.server().roomOrders().size() - 1);
        assertEquals(roomId, order.getString("roomId"));
        assertEquals("3", order.getString("type"));
        assertEquals("来两局", order.getString("remark"));
    }

    @Test
    public void kickOutsFromTheImServiceCloseTheRoomWithTheirMessage() throws IOException {
        Driver.Person owner = Driver.register("踢人房主");
        String roomId = openRoom(owner);
        Driver.Person closer = Driver.register("关房房主");
        String closing = openRoom(closer);
        Driver.Person me = Driver.register("被踢");
        // Card 1 is the first-opened room, the owner's; the closer's room is newest at card 0.
        AppRunner app = enterFromHome(me, 1);
        // The owner kicks the viewer through the IM service alone, so the app must react to the
        // kick event by itself.
        new Guest(owner).enter(roomId).rooms().kickMember(roomId, me.uid, null);
        app.run(500);
        assertEquals("被管理员踢出", Driver.toast());
        assertFalse(app.current() instanceof ChatRoomActivity);
        assertNull(ChatRoomPlayManager.getInstance().mCurrentRoomInfo);

        tapCard(app, 1);
        app.run(3000);
        synchronized (NimServer.class) {
            // Blacklisting the member directly in the IM server's room kicks the viewer out again
            // with its own message.
            Room.of(roomId).blacklist(me.uid);
        }
        app.run(500);
        assertEquals("你已被加入黑名单", Driver.toast());
        assertFalse(app.current() instanceof ChatRoomActivity);
        tapCard(app, 1);
        app.run(3000);
        // Entering a room that blacklists the user fails; the app toasts, stays out and does not
        // leave its loading dialog showing.
        assertEquals("进入聊天室发生错误，请重试", Driver.toast());
        assertFalse(app.current() instanceof ChatRoomActivity);
        assertFalse(DialogUtils.getInstance().isShowing());

        tapCard(app, 0);
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        // open "2" closes the room that openRoom opened with "1"; the viewer inside hears it and
        // leaves.
        closer.data("chatroom/consoleRoom", "uid", closer.uid, "roomId", closing, "open", "2");
        app.run(500);
        assertEquals("聊天室已经被关闭", Driver.toast());
        assertFalse(app.current() instanceof ChatRoomActivity);
    }

    @Test
    public void roomChecksStopWhatCannotBeDone() throws IOException {
        Driver.Person owner = Driver.register("检查房主");
        String roomId = openRoom(owner);
        Driver.Person me = Driver.register("检查人");
        AppRunner app = enterFromHome(me);
        Guest host = new Guest(owner).enter(roomId);
        View seats = page(app, 0);
        seats.findViewById(R.id.iv_msg).performClick();
        app.run(100);
        ((TextView) seats.findViewById(R.id.et_msg)).setText("  ");
        seats.findViewById(R.id.tv_send).performClick();
        app.run(100);
        assertEquals("不能发送空消息", Driver.toast());
        // The toast is reset so that the next check reads the page 1 toast and not the one left
        // over.
        ShadowToast.reset();
        // Page 1's input was never filled, so sending from it is refused too.
        page(app, 1).findViewById(R.id.tv_send).performClick();
        app.run(100);
        assertEquals("不能发送空消息", Driver.toast());

        seat(seats, 1).performClick();
        app.run(500);
        // Asking for a seat while nobody holds the host seat is refused with a toast.
        dialogClick(app, R.id.tv_confirm);
        assertEquals("当前没有主播在线", Driver.toast());

        // A temporary mute of 600 s placed by the owner makes the next send fail with the server's
        // mute toast.
        host.rooms().markChatRoomTempMute(true, 600, new MemberOption(roomId, me.uid));
        seats.findViewById(R.id.iv_msg).performClick();
        app.run(100);
        ((TextView) seats.findViewById(R.id.et_msg)).setText("还能说话吗");
        seats.findViewById(R.id.tv_send).performClick();
        app.run(500);
        assertEquals("用户被禁言", Driver.toast());

        openOnline(app);
        page(app, 1).findViewById(R.id.tv_chat).performClick();
        app.run(100);
        page(app, 1).findViewById(R.id.tv_online).performClick();
        app.run(100);
        // Switching tabs back right away triggers the rate limit toast.
        assertEquals("频率过快", Driver.toast());

        Driver.Person mine = Driver.register("满座房主");
        String full = openRoom(mine);
        app = enterFromHome(mine);
        goLive(app);
        for (int pos = 1; pos <= 8; pos++) {
            // Eight guests fill mic1 to mic8, so no seat is left to grant.
            new Guest(Driver.register("座" + pos)).enter(full).sit(pos);
        }
        Guest late = new Guest(Driver.register("晚到")).enter(full);
        // The late request asks for pos 0; granting it with every seat taken gives the full toast.
        late.tell(mine.uid, 1, "uid", late.person.uid, "nickname", "晚到", "pos", 0, "roomid", full);
        app.run(500);
        page(app, 0).findViewById(R.id.tv_2).performClick();
        app.run(500);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_micro_list)).getChildAt(0).findViewById(R.id.tv_ok).performClick();
        app.run(100);
        assertEquals("座位已满", Driver.toast());
    }

    @Test
    public void aSeatLeftEarlierIsNotTakenFromItsNextMember() throws IOException {
        Driver.Person me = Driver.register("换座房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        // A guest holds the host seat so that the owner can first take a member seat like anyone
        // else.
        Guest host = new Guest(Driver.register("代主持")).enter(roomId).sit(0);
        app.run(500);
        takeSeat(app, host, 3);
        page(app, 0).findViewById(R.id.iv_apply_micro).performClick();
        app.run(500);
        // The owner leaves seat 3, and the guest frees the host seat by polling "master".
        dialogClick(app, R.id.tv_confirm);
        host.rooms().pollQueue(roomId, "master");
        // Another member takes seat 3 after the owner left it.
        Guest next = new Guest(Driver.register("后来者")).enter(roomId).sit(3);
        app.run(500);
        goLive(app);
        app.current().onBackPressed();
        app.run(500);
        // Leaving the room from the floating window must not clear seat 3, which now belongs to
        // the later member.
        Driver.click(app, R.id.iv_close);
        assertTrue(queue(roomId).get("mic3").contains(next.person.uid));
    }

    @Test
    public void messagesAndUpdatesThatTheRoomDoesNotKnowLeaveItWorking() throws IOException {
        Driver.Person me = Driver.register("杂讯房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        Guest guest = new Guest(Driver.register("杂讯客")).enter(roomId).sit(1);
        // A custom message with an empty remote extension, followed by a room update with an empty
        // extension, matches no command the room handles.
        ChatRoomMessage odd = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
        odd.setRemoteExtension(new HashMap<>());
        guest.rooms().sendMessage(odd, false);
        com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo info = new com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo();
        info.setExtension(new HashMap<>());
        guest.rooms().updateRoomInfo(roomId, info, true, null);
        app.run(500);
        View micro = seat(page(app, 0), 1).findViewById(R.id.iv_micro);
        // The seat state survives: seat 1 stays open, and muting it still sends micStatus.
        assertTrue(micro.isSelected());
        micro.performClick();
        app.run(500);
        assertEquals(1, guest.micStatus().getIntValue("mic1"));
        guest.say("还在吗");
        app.run(500);
        // Text messages keep arriving after the unknown ones.
        assertEquals("杂讯客：还在吗", rows(page(app, 0)).get(0));
    }

    /** Opens the person's own room through the stand-in and returns its IM room id. */
    static String openRoom(Driver.Person owner) throws IOException {
        // The owner's first room in myRoom is taken as theirs, and consoleRoom with open "1" opens
        // it before its id is returned.
        JSONObject room = owner.call("chatroom/myRoom", "uid", owner.uid, "page", "1", "number", "100")
                .getJSONArray("data").getJSONObject(0);
        owner.data("chatroom/consoleRoom", "uid", owner.uid, "roomId", room.getString("roomId"), "open", "1");
        return room.getString("roomId");
    }

    /** Starts the app as the person, on a device that lets it record and draw overlays, and taps the newest room card. */
    static AppRunner enterFromHome(Driver.Person person) {
        return enterFromHome(person, 0);
    }

    static AppRunner enterFromHome(Driver.Person person, int card) {
        // Granting the microphone and overlay permissions up front keeps the room and its floating
        // window from stopping at a prompt.
        AppRunner app = Driver.startAs(person);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        tapCard(app, card);
        // 3000 ms lets the room page load and entry into the IM room finish.
        app.run(3000);
        return app;
    }

    /** Taps a card of the 秀场 tab, whose rooms come newest first. */
    static void tapCard(AppRunner app, int card) {
        ((TabLayout) app.current().findViewById(R.id.tab)).getTabAt(2).select();
        // The tab at index 2 is selected, then 1000 ms lets its room list load.
        app.run(1000);
        // "tab0" is the home fragment, whose inner ViewPager holds the room tabs.
        Fragment home = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab0");
        // The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
        // its page fragments; here it names page 2.
        Fragment tab = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        ((RecyclerView) tab.getView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(card).itemView.performClick();
    }

    /** The owner on screen takes the host seat through the host avatar. */
    static void goLive(AppRunner app) {
        // Clicking the empty host avatar asks whether to start; confirming puts the owner in
        // "master".
        page(app, 0).findViewById(R.id.iv_header).performClick();
        app.run(500);
        dialogClick(app, R.id.tv_confirm);
    }

    /** The member on screen asks the host for seat pos, which the host grants. */
    static void takeSeat(AppRunner app, Guest host, int pos) {
        // Tapping an empty seat asks for confirmation; confirming makes the app send the host
        // command 1 with uid, nickname and pos.
        seat(page(app, 0), pos).performClick();
        app.run(500);
        assertEquals("是否确定上麦？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        // The host checks the request it received, then grants it with command 2, its own uid, the
        // same pos and the room id.
        JSONObject asked = host.told.get(host.told.size() - 1);
        assertEquals(1, asked.getIntValue("command"));
        assertEquals(pos, asked.getJSONObject("info").getIntValue("pos"));
        host.tell(asked.getJSONObject("info").getString("uid"), 2, "uid", host.person.uid, "pos", pos, "roomid", host.roomId);
        // 1000 ms lets the app take the seat after the grant arrives.
        app.run(1000);
    }

    /** The view of the room's page (0 the seats, 1 the list and online members). */
    static View page(AppRunner app, int index) {
        // Any index other than 0 means the list and online page.
        Class<?> type = index == 0 ? ChatRoomFragment.class : ChatRoomListAndFriendsFragment.class;
        for (Fragment f : ((AppCompatActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // With neither fragment attached the result is null, and the caller's next lookup throws.
        return null;
    }

    /** Seat 1 to 8 of the seat grid. */
    static View seat(View seats, int pos) {
        // Seat 1 is adapter position 0; a seat that is not laid out has no holder, so the lookup
        // throws.
        return ((RecyclerView) seats.findViewById(R.id.rv_member)).findViewHolderForAdapterPosition(pos - 1).itemView;
    }

    /** The texts of the message list, newest first. */
    static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.rv_chat);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row that is not laid out has no holder and is kept as null, so positions still
            // match the adapter.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString().trim());
        }
        return rows;
    }

    /** Picks the item at this index of the emotion picker's first page. */
    static void pick(AppRunner app, int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's ViewPager has the first page as its child 0, a RecyclerView of faces.
        RecyclerView page = (RecyclerView) ((android.support.v4.view.ViewPager) picker.findViewById(R.id.viewpager)).getChildAt(0);
        page.findViewHolderForAdapterPosition(index).itemView.performClick();
        app.run(500);
    }

    /** Whether the wave of a seat is running. */
    static boolean speaking(View wave) {
        try {
            // WaveView keeps whether it animates in a private field named running, so it is read
            // by reflection.
            java.lang.reflect.Field running = com.zalterel.payplay.view.WaveView.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(wave);
        } catch (ReflectiveOperationException e) {
            // A missing field turns into an unchecked error that fails the test.
            throw new IllegalStateException(e);
        }
    }

    static void dialogClick(AppRunner app, int id) {
        // The newest dialog is used; then 1000 ms lets the click's network work and any follow-up
        // dialog run.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.run(1000);
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Page 1's online tab, fetched; its list. */
    static RecyclerView openOnline(AppRunner app) {
        ((android.support.v4.view.ViewPager) app.current().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The room's own ViewPager (viewPager) is moved to page 1, and 500 ms lets the page
        // settle.
        app.run(500);
        // The online tab fetches its members, which 500 ms lets arrive.
        page(app, 1).findViewById(R.id.tv_online).performClick();
        app.run(500);
        return page(app, 1).findViewById(R.id.rv_online);
    }

    /** Seconds of mute left for the member of the IM room. */
    static long muteLeft(String roomId, String account) {
        synchronized (NimServer.class) {
            // The milliseconds left until muteUntil, turned into seconds and floored at 0: a mute
            // ending 43200500 ms from now gives 43200.
            return Math.max(0, (Room.of(roomId).members.get(account).muteUntil - System.currentTimeMillis()) / 1000);
        }
    }

    /** The member's extension in the IM room. */
    static Map<String, Object> extension(String roomId, String account) {
        synchronized (NimServer.class) {
            // The member's stored extension text is parsed back into a map.
            return NimServer.parse(Room.of(roomId).members.get(account).ext);
        }
    }

    /** The IM room's queue: key to value. */
    static Map<String, String> queue(String roomId) {
        // A copy is built inside the lock, so the caller can read it after the lock is released.
        Map<String, String> out = new HashMap<>();
        synchronized (NimServer.class) {
            for (Map.Entry<String, String[]> e : Room.of(roomId).queue.entrySet()) {
                // Only the first element of each stored value is kept, which is the value the app
                // wrote.
                out.put(e.getKey(), e.getValue()[0]);
            }
        }
        return out;
    }

    static boolean online(String roomId, String account) {
        synchronized (NimServer.class) {
            Room.Member m = Room.of(roomId).members.get(account);
            // An account that never entered has no member entry and counts as offline.
            return m != null && m.online;
        }
    }

    /** Another person in the room, acting through the stand-ins as their own app would. */
    static final class Guest {
        /**
         * The backend account whose uid and token log the IM client in.
         */
        final Driver.Person person;
        final Client im = new Client();
        /**
         * Every room message received, in arrival order; lastWord and micStatus search it from the
         * end.
         */
        final List<ChatRoomMessage> heard = new ArrayList<>();
        /**
         * Every custom notification sent to this account, parsed as JSON with command and info.
         */
        final List<JSONObject> told = new ArrayList<>();
        /**
         * Every kick event this client has received.
         */
        final List<ChatRoomKickOutEvent> kicks = new ArrayList<>();
        /**
         * Set by enter; sit, takeRole, throwDice, say and muteSeats all use it.
         */
        String roomId;
        /**
         * The role id from the backend join, later replaced by takeRole; sit sends it as the
         * seat's permission.
         */
        String role;

        Guest(Driver.Person person) {
            this.person = person;
            // Logs in with the backend token before any observer is registered.
            im.getService(AuthService.class).login(new LoginInfo(person.uid, person.token));
            // Each batch of received room messages is appended whole, keeping the order.
            im.getService(ChatRoomServiceObserver.class).observeReceiveMessage(heard::addAll, true);
            im.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kicks::add, true);
            im.getService(MsgServiceObserve.class).observeCustomNotification(n -> told.add(JSON.parseObject(n.getContent())), true);
        }

        /** Joins through the backend and enters the IM room with the profile its app gives. */
        Guest enter(String roomId) throws IOException {
            this.roomId = roomId;
            // Joining through the backend gives the role that the profile and seat entries carry.
            role = person.data("chatroom/join", "chatroomId", roomId, "type", "1", "uid", person.uid).getString("roleId");
            Map<String, Object> profile = new HashMap<>();
            profile.put("uid", person.uid);
            profile.put("nickname", person.data.getString("nickname"));
            profile.put("roleId", role);
            // Gender "1" and age "20" are fixed for every guest, so cards show "20岁" and the male
            // icon.
            profile.put("genderId", "1");
            profile.put("age", "20");
            EnterChatRoomData data = new EnterChatRoomData(roomId);
            data.setExtension(profile);
            // The extension set here is what the app reads for names, roles and cards.
            rooms().enterChatRoomEx(data, 3);
            return this;
        }

        /** Takes seat pos (0 the host seat) as its app does once granted. */
        Guest sit(int pos) {
            JSONObject q = new JSONObject();
            q.put("uid", person.uid);
            q.put("nickname", person.data.getString("nickname"));
            q.put("age", "20");
            q.put("genderId", 1);
            q.put("permission", role);
            q.put("roomid", roomId);
            q.put("pos", pos);
            // The host seat is stored under "master" and seats 1 to 8 under "mic" plus the number;
            // the last argument is true only for the host seat.
            rooms().updateQueueEx(roomId, pos == 0 ? "master" : "mic" + pos, q.toJSONString(), pos == 0);
            return this;
        }

        /** The content of the last message it heard (not a notification). */
        String lastWord() {
            // Searched from the newest; notifications have no content and are skipped, and with no
            // text at all the result is null.
            for (int i = heard.size() - 1; i >= 0; i--) {
                if (heard.get(i).getContent() != null) {
                    return heard.get(i).getContent();
                }
            }
            return null;
        }

        /** As its app does on being told its new role (command 4): its extension carries it. */
        void takeRole(String roleId) {
            role = roleId;
            // The current extension is read back from the IM server, so only roleId changes and
            // the other fields stay.
            Map<String, Object> profile = extension(roomId, person.uid);
            profile.put("roleId", roleId);
            com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate update = new com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate();
            update.setExtension(profile);
            rooms().updateMyRoomRole(roomId, update, false, null);
        }

        /** A dice throw as its app sends it: a custom room message, command 6. */
        void throwDice(int count) {
            JSONObject info = new JSONObject();
            // sendTime is in seconds, not milliseconds.
            info.put("sendTime", System.currentTimeMillis() / 1000);
            info.put("count", count);
            Map<String, Object> remote = new HashMap<>();
            remote.put("command", 6);
            remote.put("info", info);
            ChatRoomMessage dice = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
            dice.setRemoteExtension(remote);
            // The content "[骰子]" is set, so lastWord can also return a dice throw.
            dice.setContent("[骰子]");
            rooms().sendMessage(dice, false);
        }

        void say(String text) {
            // Sent without resend; the message is a plain text room message.
            rooms().sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text), false);
        }

        /** A custom notification to the account: {command, info{pairs}}. */
        void tell(String account, int command, Object... pairs) {
            JSONObject info = new JSONObject();
            // Arguments alternate key then value; an odd count makes pairs[i + 1] throw. tell(x,
            // 1, "pos", 2) sends {"command":1,"info":{"pos":2}}.
            for (int i = 0; i < pairs.length; i += 2) {
                info.put((String) pairs[i], pairs[i + 1]);
            }
            JSONObject content = new JSONObject();
            content.put("command", command);
            content.put("info", info);
            CustomNotification n = new CustomNotification();
            n.setSessionId(account);
            // A peer-to-peer custom notification, which reaches the account whether or not it is
            // in the room.
            n.setSessionType(SessionTypeEnum.P2P);
            n.setContent(content.toJSONString());
            im.getService(MsgService.class).sendCustomNotification(n);
        }

        /** As the host's app mutes these seats: the room extension's micStatus. */
        void muteSeats(int... seats) {
            // All eight seats start at 0, then the listed ones become 1: muteSeats(1) gives mic1 =
            // 1 and mic2 to mic8 = 0.
            Map<String, Object> status = new HashMap<>();
            for (int i = 1; i <= 8; i++) {
                status.put("mic" + i, 0);
            }
            for (int s : seats) {
                status.put("mic" + s, 1);
            }
            Map<String, Object> ext = new HashMap<>();
            ext.put("micStatus", status);
            com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo info = new com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo();
            info.setExtension(ext);
            // The same map goes in the room info and in the notification, so others hear the new
            // micStatus.
            rooms().updateRoomInfo(roomId, info, true, ext);
        }

        /** The seat states that the last room update it heard carries. */
        JSONObject micStatus() {
            for (int i = heard.size() - 1; i >= 0; i--) {
                // Only room notifications whose attachment carries an extension hold seat state;
                // plain messages are skipped.
                Object attachment = heard.get(i).getAttachment();
                if (attachment instanceof com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
                        && ((com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment) attachment).getExtension() != null) {
                    return new JSONObject(((com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment) attachment).getExtension())
                            .getJSONObject("micStatus");
                }
            }
            // If nothing heard carried an extension, the result is null.
            return null;
        }

        ChatRoomService rooms() {
            // The client's room service, used for entering, seats, messages, kicks and room
            // updates.
            return im.getService(ChatRoomService.class);
        }
    }
}
