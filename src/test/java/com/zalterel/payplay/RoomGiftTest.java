package com.zalterel.payplay;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.zalterel.payplay.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

import static com.zalterel.payplay.RoomTest.Guest;
import static com.zalterel.payplay.RoomTest.page;
import static com.zalterel.payplay.RoomTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The voice room's spending and music jobs from the app's start: gifts, the backpack, the dig
 * game, music, the red packet form and the room rank. The other people in the room are other
 * accounts of the stand-ins (RoomTest.Guest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RoomGiftTest {

    @Test
    public void giftsToTheSeatsTakeTheCoinsAndEveryoneSeesThem() throws IOException, InterruptedException {
        Driver.Person me = Driver.register("送礼人");
        me.data("action/registerGift", "uid", me.uid);
        Driver.Person owner = Driver.register("收礼房主");
        String roomId = RoomTest.openRoom(owner);
        AppRunner app = RoomTest.enterFromHome(me);
        Guest host = new Guest(owner).enter(roomId).sit(0);
        Guest seated = new Guest(Driver.register("麦上人")).enter(roomId).sit(1);
        app.run(500);

        Dialog gifts = openGifts(app);
        assertEquals("100", text(gifts, R.id.tv_coin));
        assertEquals("0", text(gifts, R.id.tv_diamond_num));
        assertEquals(2, ((RecyclerView) gifts.findViewById(R.id.rv_member)).getAdapter().getItemCount());
        assertTrue(gifts.findViewById(R.id.iv_switch).isSelected());
        Spinner quantities = gifts.findViewById(R.id.tv_to_num);
        assertEquals(8, quantities.getAdapter().getCount());
        pick(app, gifts, 1);
        quantity(app, gifts, "2");
        send(app, gifts);
        assertEquals("发送成功", Driver.toast());

        assertEquals(60, me.data("passport/account").getIntValue("goldCoin"));
        JSONObject record = owner.list("gift/giftlog", "uid", owner.uid).getJSONObject(0);
        assertEquals("掌声", record.getString("title"));
        assertEquals(2, record.getIntValue("count"));
        assertEquals(20, owner.data("user/level", "levelType", "star").getJSONObject("levelInfo").getIntValue("myScore"));
        assertEquals(40, me.data("user/level", "levelType", "wealth").getJSONObject("levelInfo").getIntValue("myScore"));
        assertEquals(40, me.data("ranking/roomList", "roomId", roomId, "rType", "2", "dateType", "1")
                .getJSONObject("myInfo").getIntValue("score"));

        assertTrue(animating(app));
        assertEquals(2, ((ViewGroup) app.current().findViewById(R.id.ll_gift_parent)).getChildCount());
        assertEquals("送礼人 送给 麦上人 掌声 x2", rows(page(app, 0)).get(0));
        assertEquals("送礼人 送给 收礼房主 掌声 x2", rows(page(app, 0)).get(1));
        Map<String, Object> told = lastCustom(seated);
        assertEquals(7, told.get("command"));
        assertEquals(2, ((Map<?, ?>) told.get("info")).get("number"));
    }

    /** Taps the gift icon of the seats' page; the gift dialog. */
    static Dialog openGifts(AppRunner app) {
        page(app, 0).findViewById(R.id.iv_gift).performClick();
        app.run(1000);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the gift at this place of the dialog's first page. */
    static void pick(AppRunner app, Dialog dialog, int index) {
        RecyclerView page = (RecyclerView) ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0);
        page.findViewHolderForAdapterPosition(index).itemView.performClick();
        app.run(100);
    }

    /** Chooses "其它数量" and types the quantity. */
    static void quantity(AppRunner app, Dialog dialog, String n) {
        Spinner quantities = dialog.findViewById(R.id.tv_to_num);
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
        SVGAImageView view = Driver.find(app.current(), SVGAImageView.class);
        return view != null && view.isAnimating();
    }

    /** The remote extension of the last custom message the guest heard. */
    static Map<String, Object> lastCustom(Guest guest) {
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
