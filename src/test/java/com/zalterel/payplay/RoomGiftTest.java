/*
 * Robolectric tests that drive the voice room through AppRunner while other accounts act through
 * RoomTest.Guest and through direct server calls on Driver.Person. Each test registers fresh
 * accounts, opens a room, enters it from home and then advances the app's clock with app.run after
 * each tap, so that posted work and server answers land before the asserts. The static helpers at
 * the end do the recurring steps: opening the gift, dig and rank screens, picking and sending
 * gifts, placing songs on the device, dragging seek bars and building custom room messages. Most
 * tests check both what the screen shows and what the server recorded afterwards.
 */
package com.zalterel.payplay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.MyDiamondActivity;
import com.zalterel.payplay.ui.activity.RankListActivity;
import com.zalterel.payplay.ui.activity.SendRedPacketActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Balances;

import static com.zalterel.payplay.RoomTest.Guest;
import static com.zalterel.payplay.RoomTest.page;
import static com.zalterel.payplay.RoomTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice room's spending and music jobs from the app's start: gifts, the backpack, the dig
 * game, music, the red packet form and the room rank. The other people in the room are other
 * accounts of the stand-ins (RoomTest.Guest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RoomGiftTest {

    /** The stand-in's configured price of one dig, in diamonds. */
    static final int DIG_PRICE = 20;

    /** The app's gift queue may still hold an animation of an earlier test, whose clock is gone. */
    @Before
    public void emptyTheGiftQueue() {
        GiftManager.getInstance().clearGifts();
    }

    @Test
    public void giftsToTheSeatsTakeTheCoinsAndEveryoneSeesThem() throws IOException, InterruptedException {
        // The sender first claims the registration gift, which gives the 100 coins the dialog
        // shows below; the owner sits on seat 0 and a third account on seat 1, so two seats can
        // receive.
        Driver.Person me = Driver.register("送礼人");
        me.data("action/registerGift", "uid", me.uid);
        Driver.Person owner = Driver.register("收礼房主");
        String roomId = RoomTest.openRoom(owner);
        AppRunner app = RoomTest.enterFromHome(me);
        new Guest(owner).enter(roomId).sit(0);
        Guest seated = new Guest(Driver.register("麦上人")).enter(roomId).sit(1);
        app.run(500);

        // With the switch selected, both seated members are receivers, which is why the member
        // list holds two rows and one send reaches both of them.
        Dialog gifts = openGifts(app);
        assertEquals("100", text(gifts, R.id.tv_coin));
        assertEquals("0", text(gifts, R.id.tv_diamond_num));
        assertEquals(2, ((RecyclerView) gifts.findViewById(R.id.rv_member)).getAdapter().getItemCount());
        assertTrue(gifts.findViewById(R.id.iv_switch).isSelected());
        Spinner quantities = gifts.findViewById(R.id.tv_to_num);
        assertEquals(8, quantities.getAdapter().getCount());
        // Gift 1 of the first page is the coin gift "掌声", and the quantity is typed as 2.
        pick(app, gifts, 1);
        quantity(app, gifts, "2");
        send(app, gifts);
        assertEquals("发送成功", Driver.toast());

        // Two receivers times two gifts at 10 coins each costs 40, so 100 becomes 60; the owner's
        // star score gains 2 × 10 = 20, and the sender's wealth score and room rank score both
        // gain the full 40.
        assertEquals(60, me.data("passport/account").getIntValue("goldCoin"));
        JSONObject record = owner.list("gift/giftlog", "uid", owner.uid).getJSONObject(0);
        assertEquals("掌声", record.getString("title"));
        assertEquals(2, record.getIntValue("count"));
        assertEquals(20, owner.data("user/level", "levelType", "star").getJSONObject("levelInfo").getIntValue("myScore"));
        assertEquals(40, me.data("user/level", "levelType", "wealth").getJSONObject("levelInfo").getIntValue("myScore"));
        assertEquals(40, me.data("ranking/roomList", "roomId", roomId, "rType", "2", "dateType", "1")
                .getJSONObject("myInfo").getIntValue("score"));

        // One send to two seats puts two banners on screen and two rows in the message list, and
        // the seated guest gets custom command 7 carrying number 2.
        assertTrue(animating(app));
        assertEquals(2, ((ViewGroup) app.current().findViewById(R.id.ll_gift_parent)).getChildCount());
        assertEquals("送礼人 送给 麦上人 掌声 x2", rows(page(app, 0)).get(0));
        assertEquals("送礼人 送给 收礼房主 掌声 x2", rows(page(app, 0)).get(1));
        Map<String, Object> told = lastCustom(seated);
        assertEquals(7, told.get("command"));
        assertEquals(2, ((Map<?, ?>) told.get("info")).get("number"));
    }

    @Test
    public void sendChecksStopInTheirOrderAndTheServerRefusesWhatItCannotTake() throws IOException, InterruptedException {
        Driver.Person me = Driver.register("检查送礼");
        me.data("action/registerGift", "uid", me.uid);
        String roomId = RoomTest.openRoom(me);
        // Here the sender is also the owner, and goLive puts it on a seat, which is what makes a
        // self-gift possible later on.
        AppRunner app = RoomTest.enterFromHome(me);
        RoomTest.goLive(app);
        Guest guest = new Guest(Driver.register("被送人")).enter(roomId).sit(1);
        app.run(500);

        Dialog gifts = openGifts(app);
        tap(app, gifts, R.id.btn_send, "请选择礼物");
        pick(app, gifts, 1);
        // Turning the switch off clears the receivers; turning it back on restores them before the
        // diamond gift at position 0 is tried without any diamonds.
        gifts.findViewById(R.id.iv_switch).performClick();
        tap(app, gifts, R.id.btn_send, "请选择要打赏的人");
        gifts.findViewById(R.id.iv_switch).performClick();
        pick(app, gifts, 0);
        tap(app, gifts, R.id.btn_send, "钻石不足，请先去充值");
        pick(app, gifts, 1);
        ((Spinner) gifts.findViewById(R.id.tv_to_num)).setSelection(1);
        app.run(100);
        // The second preset quantity of the coin gift costs more than the 100 coins held; a typed
        // 0 is then refused as a bad number, and that refusal also closes the dialog.
        tap(app, gifts, R.id.btn_send, "金币不足，请先去完成任务赚取金币");
        quantity(app, gifts, "0");
        tap(app, gifts, R.id.btn_send, "数量输入错误");
        assertFalse(gifts.isShowing());

        gifts = openGifts(app);
        // Tapping the member row at position 1 makes the sender a receiver, and the send is
        // refused client side.
        Driver.row((RecyclerView) gifts.findViewById(R.id.rv_member), 1).performClick();
        pick(app, gifts, 1);
        send(app, gifts);
        assertEquals("不能给自己送礼物", Driver.toast());

        gifts = openGifts(app);
        pick(app, gifts, 1);
        // The coins go from another phone of the same user while the dialog shows the old balance.
        me.data("gift/multiBuyGift", "fromuid", me.uid, "touid", guest.person.uid, "productId", "2",
                "opUnit", "金币", "number", "10", "roomid", roomId);
        // The other call spent all 100 coins (10 × 10), but the dialog still shows 100, so the
        // client check passes and the server's shorter refusal text is what appears.
        send(app, gifts);
        assertEquals("金币不足", Driver.toast());

        // One dig paid with exactly DIG_PRICE diamonds puts one prize in the backpack; asking for
        // 2 of that single item is refused, and the charge link leads to the diamond screen.
        Balances.diamonds(Driver.server(), me.uid, DIG_PRICE);
        dig(app, R.id.btn_one);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        gifts = openGifts(app);
        gifts.findViewById(R.id.tv_package_gift).performClick();
        app.run(100);
        pick(app, gifts, 0);
        quantity(app, gifts, "2");
        tap(app, gifts, R.id.btn_send, "礼物数量不足");
        gifts.findViewById(R.id.tv_charge).performClick();
        app.run(500);
        assertTrue(app.current() instanceof MyDiamondActivity);
    }

    @Test
    public void aGiftFromTheUserCardGoesToThatMember() throws IOException, InterruptedException {
        // One member sits and the seat is tapped to open the user card; the sleep lets the card's
        // tap guard, which waits on real time, pass before its give button is tapped.
        Driver.Person me = Driver.register("打赏人");
        me.data("action/registerGift", "uid", me.uid);
        Driver.Person owner = Driver.register("名片收礼");
        String roomId = RoomTest.openRoom(owner);
        AppRunner app = RoomTest.enterFromHome(me);
        Guest host = new Guest(owner).enter(roomId).sit(1);
        app.run(500);
        RoomTest.seat(page(app, 0), 1).performClick();
        app.run(1000);
        Thread.sleep(1600);
        RoomTest.dialogClick(app, R.id.iv_give);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("打赏给 名片收礼", text(gift, R.id.tv_toName));
        tap(app, gift, R.id.btn_send, "请选择礼物");
        gift.findViewById(R.id.tv_diamond_gift).performClick();
        app.run(100);
        pick(app, gift, 1);
        // A huge typed quantity costs far more coins than the user has.
        quantity(app, gift, "214748365");
        send(app, gift);
        assertEquals("金币不足，请先去完成任务赚取金币", Driver.toast());
        quantity(app, gift, "3");
        send(app, gift);
        assertEquals("发送成功", Driver.toast());
        // Three gifts at 10 coins leave 100 − 30 = 70, and the custom message's touid array names
        // only the card's member.
        assertEquals(70, me.data("passport/account").getIntValue("goldCoin"));
        assertEquals(3, owner.list("gift/giftlog", "uid", owner.uid).getJSONObject(0).getIntValue("count"));
        JSONObject to = JSONObject.parseObject(JSON.toJSONString(lastCustom(host).get("info"))).getJSONArray("touid").getJSONObject(0);
        assertEquals(owner.uid, to.getString("uid"));
        assertEquals("打赏人 送给 名片收礼 掌声 x3", rows(page(app, 0)).get(0));
    }

    @Test
    public void aBackpackGiftIsTakenFromTheBagWhichIsFetchedAgain() throws IOException, InterruptedException {
        Driver.Person me = Driver.register("背包人");
        Driver.Person owner = Driver.register("背包收礼");
        String roomId = RoomTest.openRoom(owner);
        // The prize is dug through a server call rather than through the dig screen, so the app
        // only learns of it when it loads the backpack tab.
        Balances.diamonds(Driver.server(), me.uid, DIG_PRICE);
        JSONObject prize = me.list("bag/game", "uid", me.uid, "time", "1", "roomId", roomId).getJSONObject(0);
        AppRunner app = RoomTest.enterFromHome(me);
        new Guest(owner).enter(roomId).sit(0);
        app.run(500);

        Dialog gifts = openGifts(app);
        gifts.findViewById(R.id.tv_package_gift).performClick();
        app.run(100);
        View cell = cell(gifts, 0);
        assertEquals(prize.getString("title"), Driver.text(cell, R.id.tv_gift));
        // A backpack cell shows the item's count, and sending the only item empties the bag on the
        // server.
        assertEquals("1个", Driver.text(cell, R.id.tv_num));
        pick(app, gifts, 0);
        send(app, gifts);
        assertEquals("发送成功", Driver.toast());
        assertEquals(0, me.list("bag/lists", "uid", me.uid, "type", "1").size());
        assertEquals(prize.getString("title"), owner.list("gift/giftlog", "uid", owner.uid).getJSONObject(0).getString("title"));

        gifts = openGifts(app);
        gifts.findViewById(R.id.tv_package_gift).performClick();
        app.run(100);
        // When the bag is reloaded after the send, the pager has no page of cells at all.
        assertEquals(0, ((ViewPager) gifts.findViewById(R.id.viewpager)).getChildCount());
    }

    @Test
    public void giftsFromAnotherMembersAppShowForEveryone() throws IOException {
        Driver.Person owner = Driver.register("收礼主");
        String roomId = RoomTest.openRoom(owner);
        Driver.Person giver = Driver.register("别人送礼");
        giver.data("action/registerGift", "uid", giver.uid);
        AppRunner app = RoomTest.enterFromHome(Driver.register("看礼人"));
        new Guest(owner).enter(roomId).sit(0);
        Guest other = new Guest(giver).enter(roomId);
        app.run(500);

        // The other member pays through the server and then announces it with command 7, the way
        // its own app does after a send.
        other.person.data("gift/multiBuyGift", "fromuid", giver.uid, "touid", owner.uid, "productId", "2",
                "opUnit", "金币", "number", "2", "roomid", roomId);
        tell(other, 7, "touid", JSON.parseArray("[{\"name\":\"收礼主\",\"uid\":\"" + owner.uid + "\"}]"), "number", 2);
        app.run(500);
        assertTrue(animating(app));
        ViewGroup banners = app.current().findViewById(R.id.ll_gift_parent);
        assertEquals(1, banners.getChildCount());
        assertEquals("别人送礼 送给 收礼主 掌声 x2", rows(page(app, 0)).get(0));

        // Command 1, as older apps send it; the first one's animation address doesn't parse.
        tell(other, 1, "toname", "收礼主", "touid", owner.uid, "number", "1", "giftSvga", "坏地址");
        tell(other, 1, "toname", "收礼主", "touid", owner.uid, "number", "1");
        // All three messages come from the same sender and gift, so their counts add up on one
        // banner: 2 + 1 + 1 = 4, shown in the banner's fourth child; row 0 holds the newest
        // message, x1.
        app.run(1000);
        assertTrue(animating(app));
        assertEquals(1, banners.getChildCount());
        assertEquals("x4", ((TextView) ((ViewGroup) banners.getChildAt(0)).getChildAt(3)).getText().toString());
        assertEquals("别人送礼 送给 收礼主 掌声 x1", rows(page(app, 0)).get(0));
    }

    @Test
    public void digsCostDiamondsPutThePrizesInTheBagAndTellTheRoom() throws IOException {
        Driver.Person me = Driver.register("挖矿人");
        // 10 × DIG_PRICE = 200 diamonds pays for exactly one ten-dig, so the balance shown
        // afterwards is 0.
        Balances.diamonds(Driver.server(), me.uid, DIG_PRICE * 10);
        Driver.Person owner = Driver.register("矿场主");
        String roomId = RoomTest.openRoom(owner);
        AppRunner app = RoomTest.enterFromHome(me);
        Guest host = new Guest(owner).enter(roomId);
        app.run(500);

        Dialog dig = dig(app, 0);
        assertEquals(String.valueOf(DIG_PRICE * 10), text(dig, R.id.tv_diamond_num));
        assertTrue(((SVGAImageView) dig.findViewById(R.id.iv_dig)).isAnimating());
        dig.findViewById(R.id.tv_rule).performClick();
        app.run(100);
        // The rules dialog opens on top of the dig dialog and is closed by its own close view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();

        dig.findViewById(R.id.btn_ten).performClick();
        app.run(1500);
        Dialog result = ShadowDialog.getLatestDialog();
        RecyclerView grid = result.findViewById(R.id.rv);
        JSONArray bag = me.list("bag/lists", "uid", me.uid, "type", "1");
        // The result grid has one row per backpack entry, each row's x-count matches that entry's
        // number, and the counts add up to the ten digs.
        assertEquals(bag.size(), grid.getAdapter().getItemCount());
        int won = 0;
        for (int i = 0; i < bag.size(); i++) {
            won += bag.getJSONObject(i).getIntValue("number");
            assertEquals("x" + bag.getJSONObject(i).getIntValue("number"), Driver.text(Driver.row(grid, i), R.id.tv_num));
        }
        assertEquals(10, won);
        assertEquals("0", text(dig, R.id.tv_diamond_num));
        // The room hears the dig as command 8, and the message list shows a row starting with the
        // digger's name.
        assertEquals(8, lastCustom(host).get("command"));
        assertTrue(rows(page(app, 0)).get(0).startsWith("挖矿人 挖到了"));
        result.findViewById(R.id.btn_continue).performClick();
        app.run(100);
        assertFalse(result.isShowing());
        // Continuing closes the result dialog and the dig animation starts playing again.
        assertTrue(((SVGAImageView) dig.findViewById(R.id.iv_dig)).isAnimating());

        dig.findViewById(R.id.btn_one).performClick();
        app.run(500);
        assertEquals("钻石不足，挖1次需要" + DIG_PRICE + "钻石", Driver.toast());

        // Two quick taps on the ten-dig button make one dig of ten, paid once.
        Balances.diamonds(Driver.server(), me.uid, DIG_PRICE * 20);
        dig.findViewById(R.id.btn_ten).performClick();
        dig.findViewById(R.id.btn_ten).performClick();
        app.run(1500);
        assertEquals(DIG_PRICE * 10, me.data("passport/account").getIntValue("diamond"));
    }

    @Test
    public void musicFromTheDevicePlaysOnTheMixingClockAndIsKept() throws IOException {
        Driver.Person me = Driver.register("放歌房主");
        RoomTest.openRoom(me);
        AppRunner app = RoomTest.enterFromHome(me);
        RoomTest.goLive(app);
        // Two songs get lengths of 3 and 4 minutes, while the text file has no audio metadata and
        // must not be offered in the file list.
        song("Tide.mp3", 180000);
        song("Breeze.mp3", 240000);
        song("notes.txt", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page(app, 0).findViewById(R.id.tv_1).performClick();
        app.run(500);
        Activity music = app.current();
        Driver.click(app, R.id.iv_pause);
        // Play with an empty list is refused with a toast asking to add local songs.
        assertEquals("请先去添加本地歌曲", Driver.toast());

        Driver.click(app, R.id.tv_add);
        RecyclerView files = app.current().findViewById(R.id.rv);
        assertEquals(2, files.getAdapter().getItemCount());
        Driver.row(files, 0).performClick();
        Driver.row(files, 1).performClick();
        Driver.click(app, R.id.tv_confirm);
        RecyclerView list = music.findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());

        // List row 0 plays Breeze, whose 240000 ms length becomes the seek bar's maximum.
        Driver.row(list, 0).findViewById(R.id.ll).performClick();
        app.run(2500);
        assertEquals("Breeze", Driver.text(music, R.id.tv_music));
        SeekBar progress = music.findViewById(R.id.seekbar);
        assertEquals(240000, progress.getMax());
        int played = progress.getProgress();
        // After 2500 ms of app clock the progress must lie between 1000 and 2500, which leaves
        // room for the time the start takes.
        assertTrue(played >= 1000 && played <= 2500);
        Driver.click(app, R.id.iv_pause);
        app.run(2000);
        assertEquals(played, progress.getProgress());
        Driver.click(app, R.id.iv_pause);
        app.run(2000);
        assertTrue(progress.getProgress() > played);
        // Dragging to the middle seeks to about 120000 of 240000, and two more seconds of play
        // keep it at or above that point; half of the volume bar reads 50%.
        drag(app, progress, 0.5f);
        app.run(2000);
        assertTrue(progress.getProgress() >= 120000);
        drag(app, music.findViewById(R.id.seekbar_volume), 0.5f);
        assertEquals("50%", Driver.text(music, R.id.tv_volume));

        Driver.click(app, R.id.iv_next);
        assertEquals("Tide", Driver.text(music, R.id.tv_music));
        // Each tap on the play-mode button moves to the next icon: random, then single, then
        // order.
        int[] modes = {R.mipmap.ic_play_random, R.mipmap.ic_play_single, R.mipmap.ic_play_order};
        for (int mode : modes) {
            Driver.click(app, R.id.iv_play_type);
            assertEquals(mode, shadowOf(((ImageView) music.findViewById(R.id.iv_play_type)).getDrawable()).getCreatedFromResId());
        }

        music.finish();
        app.run(500);
        // Tide ends and the next song starts with the music screen closed.
        app.run(180000);
        page(app, 0).findViewById(R.id.tv_1).performClick();
        app.run(500);
        music = app.current();
        list = music.findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Deleting one song leaves one, clearing leaves none, and the play button returns to its
        // play icon; the empty list is still empty after the screen is reopened.
        Driver.row(list, 1).findViewById(R.id.delete).performClick();
        app.run(500);
        assertEquals(1, list.getAdapter().getItemCount());
        Driver.click(app, R.id.tv_clear);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.ic_play_play, shadowOf(((ImageView) music.findViewById(R.id.iv_pause)).getDrawable()).getCreatedFromResId());
        music.finish();
        app.run(500);
        page(app, 0).findViewById(R.id.tv_1).performClick();
        app.run(500);
        assertEquals(0, ((RecyclerView) app.current().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void theMoneyIconOpensTheRedPacketForm() throws IOException {
        RoomTest.openRoom(Driver.register("红包房主"));
        AppRunner app = RoomTest.enterFromHome(Driver.register("发红包"));
        // The money icon on the seats' page opens the red packet screen, and the check is that
        // each of its form fields is shown.
        page(app, 0).findViewById(R.id.iv_mony).performClick();
        app.run(500);
        assertTrue(app.current() instanceof SendRedPacketActivity);
        for (int id : new int[]{R.id.et_1, R.id.et_2, R.id.et_3, R.id.tv_lucky_des, R.id.tv_num}) {
            assertTrue(app.current().findViewById(id).isShown());
        }
    }

    @Test
    public void theRoomRankCountsTheGiftsOfTheRoomPerPeriod() throws IOException {
        Driver.Person me = Driver.register("看榜人");
        me.data("action/registerGift", "uid", me.uid);
        Driver.Person owner = Driver.register("榜单房主");
        String roomId = RoomTest.openRoom(owner);
        AppRunner app = RoomTest.enterFromHome(me);
        Activity rank = openRank(app);
        // Before any gifts the rank screen shows its tip and the not-on-list texts for the viewer.
        assertEquals(View.VISIBLE, rank.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("当前排名:暂未上榜", Driver.text(rank, R.id.tv_rank));
        assertEquals("暂未上榜，仍需努力～", Driver.text(rank, R.id.tv_des));
        rank.finish();
        app.run(500);

        Driver.Person giver = Driver.register("榜一大哥");
        giver.data("action/registerGift", "uid", giver.uid);
        // The giver sends 4, 3, 2 and 1 coin gifts to 甲, 乙, 丙 and 丁, and the viewer adds 1 to 甲,
        // so 甲 50, 乙 30, 丙 20 and 丁 10 points received.
        String[] names = {"甲", "乙", "丙", "丁"};
        Driver.Person first = null;
        for (int i = 0; i < names.length; i++) {
            Driver.Person to = Driver.register(names[i]);
            first = first == null ? to : first;
            giver.data("gift/multiBuyGift", "fromuid", giver.uid, "touid", to.uid, "productId", "2",
                    "opUnit", "金币", "number", String.valueOf(4 - i), "roomid", roomId);
        }
        me.data("gift/multiBuyGift", "fromuid", me.uid, "touid", first.uid, "productId", "2",
                "opUnit", "金币", "number", "1", "roomid", roomId);
        rank = openRank(app);
        // The podium puts first place in the middle slot (name2), second on the left (name1) and
        // third on the right (name3); the list row at position 1 holds fourth place, and the
        // viewer has received nothing, so its star value is 0.
        assertEquals("甲", Driver.text(rank, R.id.tv_name2));
        assertEquals("乙", Driver.text(rank, R.id.tv_name1));
        assertEquals("丙", Driver.text(rank, R.id.tv_name3));
        View fourth = Driver.row(rank.findViewById(R.id.rv), 1);
        assertEquals("4", Driver.text(fourth, R.id.tv_num));
        assertEquals("丁", Driver.text(fourth, R.id.tv_name));
        assertEquals("明星值:0", Driver.text(rank, R.id.tv_value));

        // On the contribution tab, and again for each week and month tab, the giver has sent 10
        // gifts (100) and the viewer 1 (10): only two names, the third slot is hidden, and the gap
        // to first is 100 − 10 = 90.
        for (int tab : new int[]{R.id.tv_contribution, R.id.tv_week, R.id.tv_month}) {
            Driver.click(app, tab);
            assertEquals("榜一大哥", Driver.text(rank, R.id.tv_name2));
            assertEquals("看榜人", Driver.text(rank, R.id.tv_name1));
            assertEquals(View.INVISIBLE, rank.findViewById(R.id.tv_name3).getVisibility());
            assertEquals("当前排名:2名", Driver.text(rank, R.id.tv_rank));
            assertEquals("距上一名还有90,还需努力~", Driver.text(rank, R.id.tv_des));
        }
        rank.finish();
        app.run(500);

        // Left as soon as it opens: its answers arrive at a closed screen.
        page(app, 0).findViewById(R.id.layout_rank).performClick();
        app.run(50);
        List<ActivityController<?>> screens = ReflectionHelpers.getField(app, "stack");
        assertTrue(screens.get(screens.size() - 1).get() instanceof RankListActivity);
        screens.remove(screens.size() - 1).pause().stop().destroy();
        app.run(500);
    }

    /** Opens the room rank from the seats' page. */
    static Activity openRank(AppRunner app) {
        // The full second of app clock lets the rank screen load its lists before the caller reads
        // them.
        page(app, 0).findViewById(R.id.layout_rank).performClick();
        app.run(1000);
        return app.current();
    }

    /** Opens the dig dialog and, unless 0, taps this button of it and lets the dig play; the dig dialog. */
    static Dialog dig(AppRunner app, int button) {
        // Button ids are never 0, so 0 serves as "only open".
        page(app, 0).findViewById(R.id.iv_dig).performClick();
        app.run(500);
        Dialog dig = ShadowDialog.getLatestDialog();
        if (button != 0) {
            dig.findViewById(button).performClick();
            app.run(1500);
        }
        return dig;
    }

    /** Puts an audio file where the device keeps its music, with the length its decoder reads. */
    static void song(String name, int ms) throws IOException {
        // The file is written to the public music directory, where the app's file picker scans.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name);
        // The 64 zero bytes only make the file exist; the length the app reads comes from the
        // metadata registered on Robolectric's retriever shadow for that path.
        Files.write(file.toPath(), new byte[64]);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /** Drags the seek bar's thumb to this share of its length, as a finger does. */
    static void drag(AppRunner app, SeekBar bar, float share) {
        // x is the left padding plus the share of the track between the paddings; for example,
        // width 300 with 20 padding on each side and share 0.5 gives 20 + 0.5 × 260 = 150.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are enough for SeekBar to jump there
        // and report a user change.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        app.run(100);
    }

    /** A custom room message from the guest as its app builds it: {command, info} of a gift of 掌声. */
    static void tell(Guest guest, int command, Object... pairs) {
        // The defaults describe one 掌声 gift from the guest with its icon and animation on the test
        // server.
        Map<String, Object> info = new HashMap<>();
        info.put("fromname", guest.person.data.getString("nickname"));
        info.put("fromuid", guest.person.uid);
        info.put("fromAvatar", "");
        info.put("productId", "2");
        info.put("productName", "掌声");
        info.put("roleId", 0);
        info.put("wealthLevel", 0);
        info.put("starLevel", 0);
        info.put("giftIcon", Driver.server().url() + "files/gift/2.png");
        info.put("giftSvga", Driver.server().url() + "files/gift/2.svga");
        // pairs alternate key and value, and a key given there replaces its default, as giftSvga
        // does in the bad-address case; an odd count would fail on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            info.put((String) pairs[i], pairs[i + 1]);
        }
        Map<String, Object> remote = new HashMap<>();
        remote.put("command", command);
        remote.put("info", info);
        // The message goes to the guest's room with no attachment; everything the app reads is in
        // the remote extension.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(guest.roomId, null);
        message.setRemoteExtension(remote);
        guest.rooms().sendMessage(message, true);
    }

    /** Taps a view of the dialog, which must refuse with this message. */
    static void tap(AppRunner app, Dialog dialog, int id, String toast) {
        dialog.findViewById(id).performClick();
        app.run(100);
        // Driver.toast gives the latest toast, so every refusal has to produce its own.
        assertEquals(toast, Driver.toast());
    }

    /** The cell at this place of the dialog's first page of gifts. */
    static View cell(Dialog dialog, int index) {
        // The pager's first child is the first page's grid; findViewHolderForAdapterPosition
        // returns null for a cell that isn't laid out, so callers run the app before this.
        RecyclerView page = (RecyclerView) ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0);
        return page.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Taps the gift icon of the seats' page (after the dialog's guard against double taps); the dialog on its first tab. */
    static Dialog openGifts(AppRunner app) throws InterruptedException {
        // The sleep passes in real time, because the tap guard waits on that rather than on the
        // app's clock.
        Thread.sleep(1600);
        page(app, 0).findViewById(R.id.iv_gift).performClick();
        app.run(1000);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Selecting the diamond tab puts the dialog on its first tab, whatever tab it reopened on.
        gifts.findViewById(R.id.tv_diamond_gift).performClick();
        app.run(100);
        return gifts;
    }

    /** Picks the gift at this place of the dialog's first page. */
    static void pick(AppRunner app, Dialog dialog, int index) {
        cell(dialog, index).performClick();
        app.run(100);
    }

    /** Chooses "其它数量" and types the quantity. */
    static void quantity(AppRunner app, Dialog dialog, String n) {
        Spinner quantities = dialog.findViewById(R.id.tv_to_num);
        // The last spinner entry is the custom-quantity choice, which shows the text field the
        // quantity is typed into.
        quantities.setSelection(quantities.getAdapter().getCount() - 1);
        app.run(100);
        ((TextView) dialog.findViewById(R.id.tv_gift_num)).setText(n);
    }

    /** Sends, after the time the dialog's guard against double taps asks for. */
    static void send(AppRunner app, Dialog dialog) throws InterruptedException {
        Thread.sleep(1600);
        dialog.findViewById(R.id.btn_send).performClick();
        app.run(1000);
    }

    /** Whether a gift animation plays over the room. */
    static boolean animating(AppRunner app) {
        // Driver.find looks for an SVGAImageView in the current screen, and it counts only while
        // playing; no such view at all means false.
        SVGAImageView view = Driver.find(app.current(), SVGAImageView.class);
        return view != null && view.isAnimating();
    }

    /** The remote extension of the last custom message the guest heard. */
    static Map<String, Object> lastCustom(Guest guest) {
        // The search runs from the newest message back and returns the first one carrying a
        // command; it returns null when the guest heard none.
        for (int i = guest.heard.size() - 1; i >= 0; i--) {
            ChatRoomMessage m = guest.heard.get(i);
            if (m.getRemoteExtension() != null && m.getRemoteExtension().get("command") != null) {
                return m.getRemoteExtension();
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
