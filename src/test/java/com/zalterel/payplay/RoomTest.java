package com.zalterel.payplay;

import android.Manifest;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.fragment.ChatRoomFragment;
import com.zalterel.payplay.ui.fragment.ChatRoomListAndFriendsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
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
        String roomId = openRoom(Driver.register("房主甲"));
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals("房主甲", Driver.text(app.current(), R.id.tv_room_name));
        assertEquals(roomId, Driver.text(app.current(), R.id.tv_id));
        View seats = page(app, 0);
        assertEquals("人气：1", text(seats, R.id.tv_hot));
        assertEquals("暂无接待", text(seats, R.id.tv_name));
        assertEquals(8, ((RecyclerView) seats.findViewById(R.id.rv_member)).getAdapter().getItemCount());
        assertEquals("欢迎来到房主甲的房间，文明聊天", rows(seats).get(0));
        assertEquals("欢迎来到房主甲的房间，文明聊天", rows(page(app, 1)).get(0));
    }

    @Test
    public void enteringAnotherRoomLeavesTheFirst() throws IOException {
        String first = openRoom(Driver.register("房主一"));
        String second = openRoom(Driver.register("房主二"));
        AppRunner app = enterFromHome(Driver.register("Viewer"), 1);
        assertEquals("房主一", Driver.text(app.current(), R.id.tv_room_name));
        app.current().onBackPressed();
        app.run(500);
        tapCard(app, 0);
        app.run(3000);
        assertEquals("房主二", Driver.text(app.current(), R.id.tv_room_name));
        assertEquals(second, ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId());
        assertFalse(online(first, APP.getInstance().getUid()));
        assertTrue(online(second, APP.getInstance().getUid()));
    }

    @Test
    public void leavingGivesUpTheSeatAndTheRoom() throws IOException {
        Driver.Person owner = Driver.register("离开房主");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(owner);
        goLive(app);
        assertTrue(queue(roomId).containsKey("master"));
        Driver.click(app, R.id.iv_menu);
        dialogClick(app, R.id.tv_2);
        assertFalse(app.current() instanceof ChatRoomActivity);
        assertFalse(queue(roomId).containsKey("master"));
        assertFalse(online(roomId, owner.uid));
        assertNull(ChatRoomPlayManager.getInstance().mCurrentRoomInfo);
    }

    @Test
    public void backMinimisesToTheFloatingWindowWhichReturnsOrLeaves() throws IOException {
        String roomId = openRoom(Driver.register("悬浮房主"));
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        app.current().onBackPressed();
        app.run(500);
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(FloatWindow.get("chatroom").isShowing());

        ((View) app.current().findViewById(R.id.iv_pic).getParent()).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals("悬浮房主", Driver.text(app.current(), R.id.tv_room_name));
        assertEquals("暂无接待", text(page(app, 0), R.id.tv_name));

        app.current().onBackPressed();
        app.run(500);
        Driver.click(app, R.id.iv_close);
        assertNull(FloatWindow.get("chatroom"));
        assertNull(ChatRoomPlayManager.getInstance().mCurrentRoomInfo);
        assertFalse(online(roomId, APP.getInstance().getUid()));
    }

    @Test
    public void textMessagesGoBothWaysOnBothPages() throws IOException {
        Driver.Person owner = Driver.register("聊天房主");
        String roomId = openRoom(owner);
        AppRunner app = enterFromHome(Driver.register("Viewer"));
        Guest guest = new Guest(owner).enter(roomId);
        app.run(500);

        View seats = page(app, 0);
        seats.findViewById(R.id.iv_msg).performClick();
        app.run(100);
        ((TextView) seats.findViewById(R.id.et_msg)).setText("大家好");
        seats.findViewById(R.id.tv_send).performClick();
        app.run(500);
        assertEquals("大家好", guest.lastWord());
        assertEquals("Viewer：大家好", rows(seats).get(0));
        assertEquals("Viewer：大家好", rows(page(app, 1)).get(0));

        guest.say("欢迎");
        app.run(500);
        assertEquals("聊天房主：欢迎", rows(seats).get(0));
        assertEquals("聊天房主：欢迎", rows(page(app, 1)).get(0));

        View list = page(app, 1);
        ((TextView) list.findViewById(R.id.et_msg)).setText("第二页");
        list.findViewById(R.id.tv_send).performClick();
        app.run(500);
        assertEquals("第二页", guest.lastWord());
        assertEquals("Viewer：第二页", rows(seats).get(0));
    }

    @Test
    public void emotionsAndDiceShowInTheListAndOnTheSendersSeat() throws IOException {
        Driver.Person me = Driver.register("表情房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        Guest guest = new Guest(Driver.register("麦上客")).enter(roomId).sit(1);
        app.run(500);
        View seats = page(app, 0);

        seats.findViewById(R.id.iv_face).performClick();
        app.run(500);
        pick(app, 1);
        assertEquals("[*smile*]", guest.lastWord());
        assertEquals("表情房主：", rows(seats).get(0));
        assertEquals(View.VISIBLE, seats.findViewById(R.id.iv_emotion).getVisibility());

        seats.findViewById(R.id.iv_face).performClick();
        app.run(500);
        pick(app, 0);
        ChatRoomMessage dice = guest.heard.get(guest.heard.size() - 1);
        assertEquals(6, dice.getRemoteExtension().get("command"));
        int count = ((Map<?, ?>) dice.getRemoteExtension().get("info")).get("count") instanceof Integer ? 1 : 0;
        assertEquals(1, count);
        assertEquals("表情房主：", rows(seats).get(0));

        guest.say("[*cry*]");
        app.run(500);
        assertEquals("麦上客：", rows(seats).get(0));
        View seat1 = seat(seats, 1);
        assertEquals(View.VISIBLE, seat1.findViewById(R.id.iv_emotion).getVisibility());
        app.run(5000);
        assertFalse(seat1.findViewById(R.id.iv_emotion).isShown());
    }

    @Test
    public void theOwnerTakesTheHostSeatAndGetsItsButtons() throws IOException {
        Driver.Person me = Driver.register("主持房主");
        String roomId = openRoom(me);
        AppRunner app = enterFromHome(me);
        View seats = page(app, 0);
        assertEquals(View.INVISIBLE, seats.findViewById(R.id.tv_1).getVisibility());
        seats.findViewById(R.id.iv_header).performClick();
        app.run(500);
        assertEquals("是否开始直播？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        assertTrue(queue(roomId).get("master").contains(me.uid));
        assertEquals("主持房主", text(seats, R.id.tv_name));
        assertEquals("房主", text(seats, R.id.tv_tag));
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
        guest.tell(me.uid, 1, "uid", guest.person.uid, "nickname", "申请人", "pos", 2, "roomid", roomId);
        app.run(500);
        View seats = page(app, 0);
        assertEquals(View.VISIBLE, seats.findViewById(R.id.tv_point).getVisibility());
        seats.findViewById(R.id.tv_2).performClick();
        app.run(500);
        RecyclerView requests = ShadowDialog.getLatestDialog().findViewById(R.id.rv_micro_list);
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
        takeSeat(app, host, 1);
        View voice = page(app, 0).findViewById(R.id.iv_chatroom_voice);
        voice.performClick();
        app.run(2500);
        assertTrue(voice.isSelected());
        assertTrue(speaking(seat(page(app, 0), 1).findViewById(R.id.ripple)));
        voice.performClick();
        app.run(2500);
        assertFalse(speaking(seat(page(app, 0), 1).findViewById(R.id.ripple)));

        host.muteSeats(1);
        app.run(500);
        voice.performClick();
        app.run(500);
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
        seats.findViewById(R.id.iv_apply_micro).performClick();
        app.run(500);
        assertEquals("是否确定下麦？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        assertFalse(queue(roomId).containsKey("mic2"));
        assertEquals(View.GONE, seats.findViewById(R.id.iv_chatroom_voice).getVisibility());

        Driver.Person me = Driver.register("下播房主");
        String mine = openRoom(me);
        app = enterFromHome(me);
        goLive(app);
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
        assertTrue(micro.isSelected());
        micro.performClick();
        app.run(500);
        assertFalse(seat(seats, 2).findViewById(R.id.iv_micro).isSelected());
        assertEquals(1, guest.micStatus().getIntValue("mic2"));
        assertEquals(0, guest.micStatus().getIntValue("mic3"));

        seats.findViewById(R.id.iv_menu).performClick();
        app.run(500);
        dialogClick(app, R.id.tv_2);
        assertEquals(0, guest.micStatus().getIntValue("mic2"));
        assertTrue(seat(seats, 2).findViewById(R.id.iv_micro).isSelected());
        seats.findViewById(R.id.iv_menu).performClick();
        app.run(500);
        dialogClick(app, R.id.tv_3);
        for (int i = 1; i <= 8; i++) {
            assertEquals(1, guest.micStatus().getIntValue("mic" + i));
        }
    }

    @Test
    public void theHostSeatRipplesWhileTheHostSpeaks() throws IOException {
        Driver.Person me = Driver.register("说话房主");
        openRoom(me);
        AppRunner app = enterFromHome(me);
        goLive(app);
        View seats = page(app, 0);
        assertFalse(speaking(seats.findViewById(R.id.ripple)));
        seats.findViewById(R.id.iv_chatroom_voice).performClick();
        app.run(2500);
        assertTrue(speaking(seats.findViewById(R.id.ripple)));
    }

    /** Opens the person's own room through the stand-in and returns its IM room id. */
    static String openRoom(Driver.Person owner) throws IOException {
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
        AppRunner app = Driver.startAs(person);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        tapCard(app, card);
        app.run(3000);
        return app;
    }

    /** Taps a card of the 秀场 tab, whose rooms come newest first. */
    static void tapCard(AppRunner app, int card) {
        ((TabLayout) app.current().findViewById(R.id.tab)).getTabAt(2).select();
        app.run(1000);
        Fragment home = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab0");
        Fragment tab = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        ((RecyclerView) tab.getView().findViewById(R.id.rv)).findViewHolderForAdapterPosition(card).itemView.performClick();
    }

    /** The owner on screen takes the host seat through the host avatar. */
    static void goLive(AppRunner app) {
        page(app, 0).findViewById(R.id.iv_header).performClick();
        app.run(500);
        dialogClick(app, R.id.tv_confirm);
    }

    /** The member on screen asks the host for seat pos, which the host grants. */
    static void takeSeat(AppRunner app, Guest host, int pos) {
        seat(page(app, 0), pos).performClick();
        app.run(500);
        assertEquals("是否确定上麦？", dialogText(R.id.tv_des));
        dialogClick(app, R.id.tv_confirm);
        JSONObject asked = host.told.get(host.told.size() - 1);
        assertEquals(1, asked.getIntValue("command"));
        assertEquals(pos, asked.getJSONObject("info").getIntValue("pos"));
        host.tell(asked.getJSONObject("info").getString("uid"), 2, "uid", host.person.uid, "pos", pos, "roomid", host.roomId);
        app.run(1000);
    }

    /** The view of the room's page (0 the seats, 1 the list and online members). */
    static View page(AppRunner app, int index) {
        Class<?> type = index == 0 ? ChatRoomFragment.class : ChatRoomListAndFriendsFragment.class;
        for (Fragment f : ((AppCompatActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Seat 1 to 8 of the seat grid. */
    static View seat(View seats, int pos) {
        return ((RecyclerView) seats.findViewById(R.id.rv_member)).findViewHolderForAdapterPosition(pos - 1).itemView;
    }

    /** The texts of the message list, newest first. */
    static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.rv_chat);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString().trim());
        }
        return rows;
    }

    /** Picks the item at this index of the emotion picker's first page. */
    static void pick(AppRunner app, int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView page = (RecyclerView) ((android.support.v4.view.ViewPager) picker.findViewById(R.id.viewpager)).getChildAt(0);
        page.findViewHolderForAdapterPosition(index).itemView.performClick();
        app.run(500);
    }

    /** Whether the wave of a seat is running. */
    static boolean speaking(View wave) {
        try {
            java.lang.reflect.Field running = com.zalterel.payplay.view.WaveView.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(wave);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void dialogClick(AppRunner app, int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.run(1000);
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The IM room's queue: key to value. */
    static Map<String, String> queue(String roomId) {
        Map<String, String> out = new HashMap<>();
        synchronized (NimServer.class) {
            for (Map.Entry<String, String[]> e : Room.of(roomId).queue.entrySet()) {
                out.put(e.getKey(), e.getValue()[0]);
            }
        }
        return out;
    }

    static boolean online(String roomId, String account) {
        synchronized (NimServer.class) {
            Room.Member m = Room.of(roomId).members.get(account);
            return m != null && m.online;
        }
    }

    /** Another person in the room, acting through the stand-ins as their own app would. */
    static final class Guest {
        final Driver.Person person;
        final Client im = new Client();
        final List<ChatRoomMessage> heard = new ArrayList<>();
        final List<JSONObject> told = new ArrayList<>();
        final List<ChatRoomKickOutEvent> kicks = new ArrayList<>();
        String roomId;
        String role;

        Guest(Driver.Person person) {
            this.person = person;
            im.getService(AuthService.class).login(new LoginInfo(person.uid, person.token));
            im.getService(ChatRoomServiceObserver.class).observeReceiveMessage(heard::addAll, true);
            im.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kicks::add, true);
            im.getService(MsgServiceObserve.class).observeCustomNotification(n -> told.add(JSON.parseObject(n.getContent())), true);
        }

        /** Joins through the backend and enters the IM room with the profile its app gives. */
        Guest enter(String roomId) throws IOException {
            this.roomId = roomId;
            role = person.data("chatroom/join", "chatroomId", roomId, "type", "1", "uid", person.uid).getString("roleId");
            Map<String, Object> profile = new HashMap<>();
            profile.put("uid", person.uid);
            profile.put("nickname", person.data.getString("nickname"));
            profile.put("roleId", role);
            profile.put("genderId", "1");
            profile.put("age", "20");
            EnterChatRoomData data = new EnterChatRoomData(roomId);
            data.setExtension(profile);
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
            rooms().updateQueueEx(roomId, pos == 0 ? "master" : "mic" + pos, q.toJSONString(), pos == 0);
            return this;
        }

        /** The content of the last message it heard (not a notification). */
        String lastWord() {
            for (int i = heard.size() - 1; i >= 0; i--) {
                if (heard.get(i).getContent() != null) {
                    return heard.get(i).getContent();
                }
            }
            return null;
        }

        void say(String text) {
            rooms().sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text), false);
        }

        /** A custom notification to the account: {command, info{pairs}}. */
        void tell(String account, int command, Object... pairs) {
            JSONObject info = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                info.put((String) pairs[i], pairs[i + 1]);
            }
            JSONObject content = new JSONObject();
            content.put("command", command);
            content.put("info", info);
            CustomNotification n = new CustomNotification();
            n.setSessionId(account);
            n.setSessionType(SessionTypeEnum.P2P);
            n.setContent(content.toJSONString());
            im.getService(MsgService.class).sendCustomNotification(n);
        }

        /** As the host's app mutes these seats: the room extension's micStatus. */
        void muteSeats(int... seats) {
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
            rooms().updateRoomInfo(roomId, info, true, ext);
        }

        /** The seat states that the last room update it heard carries. */
        JSONObject micStatus() {
            for (int i = heard.size() - 1; i >= 0; i--) {
                Object attachment = heard.get(i).getAttachment();
                if (attachment instanceof com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
                        && ((com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment) attachment).getExtension() != null) {
                    return new JSONObject(((com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment) attachment).getExtension())
                            .getJSONObject("micStatus");
                }
            }
            return null;
        }

        ChatRoomService rooms() {
            return im.getService(ChatRoomService.class);
        }
    }
}
