/*
 * Robolectric tests that follow a service from category lists through booking, paying and an
 * order's progress in chat, while providers, buyers and room hosts act directly on the backend or
 * through their own IM clients. The static helpers are shared with other test classes. start
 * clears ServiceManager's cached instance so each start fetches categories. mine, header, mineRow,
 * section and named find views by label, and spin drags a NumberPicker. book and paid create
 * orders on the backend without the app. Screen state is read after app.run advances the looper,
 * and backend state through list and data calls. IM pushes are caught by observers registered
 * before the step that sends them.
 */
package com.zalterel.payplay;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.standin.Client;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.ChatActivity;
import com.zalterel.payplay.ui.activity.DateOrderActivity;
import com.zalterel.payplay.ui.activity.ModifySillActivity;
import com.zalterel.payplay.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Services and orders from the app's start: category lists, a service page, booking, paying, the
 * provider's inbox, my orders and an order carried to its end in the chat, with the other party
 * acting through the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Starts the app as this person as on a new install: the process holds no service categories
     * yet (ServiceManager keeps them per process), so the start has to fetch them.
     */
    static AppRunner start(Driver.Person person) {
        // The field has to be cleared before startAs, since the start is what fetches the
        // categories; run(500) lets that reply land before callers click.
        ReflectionHelpers.setStaticField(ServiceManager.class, "instance", null);
        return Driver.startAs(person).run(500);
    }

    /** The mine tab's list: its header first, then one row per personal screen. */
    static RecyclerView mine(AppRunner app) {
        // Switching to the mine tab first makes the tab4 fragment exist, and its view holds the
        // list.
        Driver.click(app, R.id.rl_mine);
        Fragment tab = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab4");
        return tab.getView().findViewById(R.id.rv);
    }

    /** Clicks this view of the mine tab's header. */
    static void header(AppRunner app, int id) {
        // Row 0 of the mine list is its header; run(1000) gives the opened screen time to load.
        Driver.row(mine(app), 0).findViewById(id).performClick();
        app.run(1000);
    }

    /** Clicks the mine tab's row of this label. */
    static void mineRow(AppRunner app, String label) {
        RecyclerView rows = mine(app);
        // Starting at 1 skips the header; the first row holding a TextView whose text equals the
        // label exactly is clicked, and only that one.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            View row = Driver.row(rows, i);
            if (Driver.find(row, android.widget.TextView.class, v -> v.getText().toString().equals(label)) != null) {
                row.performClick();
                app.run(1000);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The discover tab's row of a category's section. */
    static View section(AppRunner app, String category) {
        Driver.click(app, R.id.rl_discover);
        Fragment tab = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab1");
        RecyclerView list = tab.getView().findViewById(R.id.rv);
        // Row 0 is skipped here too, and each section is matched by its exact tv_type text.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = Driver.row(list, i);
            if (Driver.text(row, R.id.tv_type).equals(category)) {
                return row;
            }
        }
        throw new AssertionError("no section " + category);
    }

    /** The item of a list whose tv_name shows this name. */
    static View named(RecyclerView list, String name) {
        // This starts at 0, unlike section, and the first item with the name wins if names repeat.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = Driver.row(list, i);
            if (Driver.text(item, R.id.tv_name).equals(name)) {
                return item;
            }
        }
        throw new AssertionError("not listed: " + name);
    }

    /** Drags a wheel of the open picker up by half its height, as a finger does, so that it shows its next value. */
    static void spin(AppRunner app, int wheel) {
        List<NumberPicker> wheels = new ArrayList<>();
        // The predicate adds each NumberPicker and returns false, so find never stops early and
        // wheels ends up holding every picker in the order find visits them.
        Driver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, v -> wheels.add(v) && false);
        NumberPicker picker = wheels.get(wheel);
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        // Event times start at the current uptime so they line up with the clock the looper runs
        // on.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Nine moves of height/18, 100 ms apart: for a 180 px wheel that is 10 px each, reaching
        // 90 px above the start, which matches the final ACTION_UP at half the height.
        for (int i = 1; i <= 9; i++) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * picker.getHeight() / 18f, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - picker.getHeight() / 2f, 0));
        app.run(500);
    }

    /** Opens the service page of this provider from the discover tab's section of the category. */
    static Activity servicePage(AppRunner app, String category, String provider) {
        // The provider is found by name in the section's inner list; run(1000) lets the service
        // page load before it is checked.
        OrderTest.named(section(app, category).findViewById(R.id.rv), provider).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ModifySillActivity);
        return app.current();
    }

    @Test
    public void bookingChecksTheTimeAndOpensThePayScreenWithTheTotal() throws IOException {
        Driver.Person provider = Driver.register("Booked");
        // Certified at 1500, the service shows 15.0 per round; after the count wheel gives 3
        // rounds, the total becomes 45.0 = 3 × 15.0, stored as 4500.
        SkillTest.certify(provider, "3", 1500, "陪玩");
        Driver.Person buyer = Driver.register("Booker");
        AppRunner app = start(buyer);
        servicePage(app, "手游陪玩", "Booked");
        Driver.click(app, R.id.tv_yue);
        Activity form = app.current();
        assertTrue(form instanceof DateOrderActivity);
        assertEquals("Booked", Driver.text(form, R.id.tv_name));
        assertEquals("15.0元", Driver.text(form, R.id.tv_total_price));
        Driver.click(app, R.id.btn_makeorder);
        assertEquals("请选择订单开始时间", Driver.toast());
        Driver.click(app, R.id.rl_time);
        // Confirming the time picker without a spin gives a time no later than now, which the form
        // refuses.
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        Driver.click(app, R.id.btn_makeorder);
        assertEquals("请选择晚于当前的时间", Driver.toast());

        Driver.click(app, R.id.rl_time);
        // One spin of the first wheel moves the year on by one, checked through the next year's
        // prefix in tv_time.
        spin(app, 0);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(Driver.text(form, R.id.tv_time).startsWith(nextYear + "/"));
        Driver.click(app, R.id.rl_num);
        spin(app, 0);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        // One spin of the count wheel gives 3 rounds.
        assertEquals("3局", Driver.text(form, R.id.tv_unit));
        assertEquals("45.0元", Driver.text(form, R.id.tv_total_price));
        Driver.setText(form, R.id.et_mark, "晚上八点");
        Driver.click(app, R.id.btn_makeorder);

        Activity pay = app.current();
        assertTrue(pay instanceof OrderDetailActivity);
        assertEquals("15.0元/局", Driver.text(pay, R.id.tv_price));
        assertEquals("3局", Driver.text(pay, R.id.tv_unit));
        assertEquals("45.0元", Driver.text(pay, R.id.tv_total_price));
        // The backend keeps the price in hundredths and the order unpaid, with payStatus 0.
        JSONObject order = buyer.list("order/lists", "page", "1", "number", "12").getJSONObject(0);
        assertEquals("4500", order.getString("price"));
        assertEquals("0", order.getString("payStatus"));
    }

    @Test
    public void theServicePageShowsTheServicePlaysItsVoiceAndFollowsChatsAndBooks() throws IOException {
        Driver.Person provider = Driver.register("Shown");
        SkillTest.certify(provider, "2", 3000, "陪你看电影");
        // Category 2 gets a voice and a video, so the page has media to show and play.
        provider.upload("skillAudio", "2", Driver.image("voice" + Driver.newPhone() + ".m4a", 0));
        provider.upload("skillVideo", "2", Driver.image("video" + Driver.newPhone() + ".mp4", 0));
        Client phone = provider.im();
        List<CustomNotification> pushes = new ArrayList<>();
        // The provider's IM client records custom notifications before the viewer opens the page,
        // so the push sent on opening is caught.
        phone.getService(MsgServiceObserve.class).observeCustomNotification(pushes::add, true);
        Driver.Person viewer = Driver.register("Viewer");
        AppRunner app = start(viewer);
        // The media player shadow reports 3000 ms for any source, so the voice can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity page = servicePage(app, "视频聊天", "Shown");
        assertEquals("Shown", Driver.text(page, R.id.tv_name));
        assertEquals("初级", Driver.text(page, R.id.tv_grade));
        // 3000 in hundredths is shown as 30.0 per hour for this category.
        assertEquals("30.0元/小时", Driver.text(page, R.id.tv_order_price));
        assertEquals("在线", Driver.text(page, R.id.tv_online));
        assertEquals("陪你看电影", Driver.text(page, R.id.tv_skill_des));
        assertEquals("0.0分", Driver.text(page, R.id.tv_score));
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.iv_skill_pic)).getDrawable());
        app.run(500);
        // Opening the service page sends the provider a push with command 301 once the looper has
        // run.
        assertTrue(pushes.get(0).getContent().contains("\"command\":301"));

        Driver.click(app, R.id.tv_voice_bg);
        assertTrue(((android.graphics.drawable.AnimationDrawable) ((android.widget.ImageView) page.findViewById(R.id.animator_iv)).getDrawable()).isRunning());
        Driver.click(app, R.id.tv_concern);
        assertEquals("已关注", Driver.text(page, R.id.tv_concern));
        // The follow is checked on the backend as well, through the viewer's follow list holding
        // the provider's uid.
        assertTrue(viewer.list("user/followLists").toJSONString().contains(provider.uid));
        Driver.click(app, R.id.tv_concern);
        assertEquals("关注", Driver.text(page, R.id.tv_concern));

        Driver.click(app, R.id.tv_chat);
        assertTrue(app.current() instanceof ChatActivity);
        assertEquals("Shown", Driver.text(app.current(), R.id.tv_title));
        app.current().finish();
        app.run(300);
        Driver.click(app, R.id.tv_yue);
        assertTrue(app.current() instanceof DateOrderActivity);
        assertEquals("视频聊天", Driver.text(app.current(), R.id.tv_category));
    }

    @Test
    public void allCategoriesOpenACategorysProvidersWhoseCardOpensTheService() throws IOException {
        Driver.Person provider = Driver.register("Listed");
        SkillTest.certify(provider, "4", 2500, "双排");
        AppRunner app = start(Driver.register("Looker"));
        Driver.click(app, R.id.rl_discover);
        Driver.click(app, R.id.view_rec5);
        RecyclerView groups = app.current().findViewById(R.id.rv);
        // Row 1 of the groups list is a group whose inner row 1 opens a single category.
        assertEquals("游戏陪玩", Driver.text(Driver.row(groups, 1), R.id.tv_type));
        Driver.row((RecyclerView) Driver.row(groups, 1).findViewById(R.id.rv), 1).performClick();
        app.run(1000);
        assertEquals("端游陪玩", Driver.text(app.current(), R.id.tv_title));
        View card = named(app.current().findViewById(R.id.rv), "Listed");
        // 2500 is shown as 25.0 per round; the card's age and type come from the certification.
        assertEquals("25.0元/局", Driver.text(card, R.id.tv_price));
        assertEquals("接单 0次", Driver.text(card, R.id.tv_num));
        assertEquals("端游陪玩", Driver.text(card, R.id.tv_type));
        assertEquals("20", Driver.text(card, R.id.tv_age));
        assertEquals(View.GONE, card.findViewById(R.id.tv_auth).getVisibility());
        card.performClick();
        app.run(1000);
        // No voice, video or its cover: the page shows the service all the same.
        assertTrue(app.current() instanceof ModifySillActivity);
        assertEquals("25.0元/局", Driver.text(app.current(), R.id.tv_order_price));
        // With no voice uploaded, the voice length reads 0.
        assertEquals("0″", Driver.text(app.current(), R.id.tv_voice_sec));
    }

    @Test
    public void aProfilesServicesTabListsTheServicesPlaysTheVoiceAndBooks() throws IOException {
        Driver.Person provider = Driver.register("Profiled");
        SkillTest.certify(provider, "1", 2000, "聊天");
        provider.upload("skillAudio", "1", Driver.image("voice" + Driver.newPhone() + ".m4a", 0));
        Driver.Person viewer = Driver.register("Fan");
        // collect with type 1 and status 1 makes the viewer follow the provider, so openFollowed
        // can reach their profile.
        viewer.data("action/collect", "soleid", provider.uid, "type", "1", "status", "1");
        AppRunner app = start(viewer);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Driver.openFollowed(app);
        // The services list has no known id here and is found by its adapter class.
        RecyclerView services = Driver.find(app.current().getWindow().getDecorView(), RecyclerView.class,
                v -> v.getAdapter() instanceof com.zalterel.payplay.adapter.PersonalServieListAdapter);
        View card = Driver.row(services, 0);
        assertEquals("语音聊天", Driver.text(card, R.id.tv_title));
        assertEquals("20.0元/小时", Driver.text(card, R.id.tv_order_price));
        assertEquals("初级", Driver.text(card, R.id.tv_grade));
        card.findViewById(R.id.tv_voice_bg).performClick();
        app.run(500);
        assertTrue(((android.graphics.drawable.AnimationDrawable) ((android.widget.ImageView) card.findViewById(R.id.iv_voice)).getDrawable()).isRunning());
        card.findViewById(R.id.tv_yue).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof DateOrderActivity);
        assertEquals("Profiled", Driver.text(app.current(), R.id.tv_name));
        assertEquals("语音聊天", Driver.text(app.current(), R.id.tv_category));
        // One hour at 2000 hundredths totals 20.0.
        assertEquals("20.0元", Driver.text(app.current(), R.id.tv_total_price));
    }

    /** The provider's service in the category, booked by the buyer through the stand-in for the day after tomorrow; the order id. */
    static String book(Driver.Person buyer, Driver.Person provider, String tos, int number, String roomId) throws IOException {
        // addserver for the category returns the provider's service id; the start time is in
        // seconds, now plus 172800 s, two days.
        String service = provider.data("passport/addserver", "tos", tos).getString("id");
        String start = String.valueOf(System.currentTimeMillis() / 1000 + 2 * 24 * 3600);
        // roomId may be null, for an order made outside any room.
        return buyer.data("order/book", "serverid", service, "startTime", start, "number", String.valueOf(number),
                "remark", "准时", "roomId", roomId).getString("id");
    }

    /** Books as above and pays from a balance put there for it. */
    static String paid(Driver.Person buyer, Driver.Person provider, String tos, String roomId) throws IOException {
        String id = book(buyer, provider, tos, 1, roomId);
        // The balance is set to 100000 before paying, so a service of 3000 leaves 97000; paid
        // always books one unit.
        backend.Balances.set(Driver.server(), buyer.uid, 100000);
        buyer.data("pay/order", "id", id);
        return id;
    }

    /** The methods of the open pay screen: the text of each row, and whether it is enabled. */
    private static List<String> methods(Activity pay) {
        RecyclerView list = pay.findViewById(R.id.rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Driver.row(list, i);
            // A disabled row gets a suffix, so one string holds both the label and the state.
            out.add(Driver.text(row, R.id.tv_pay_name) + (row.isEnabled() ? "" : " disabled"));
        }
        return out;
    }

    @Test
    public void payingFromTheBalanceOpensTheChatWhileOtherMethodsLeaveItUnpaid() throws IOException {
        Driver.Person provider = Driver.register("Payee");
        SkillTest.certify(provider, "1", 2000, "聊天");
        Driver.Person buyer = Driver.register("Payer");
        // Two units at 2000 give a total of 40.0.
        String id = book(buyer, provider, "1", 2, null);
        AppRunner app = start(buyer);
        header(app, R.id.rl_order_list);
        Driver.row(app, 0).performClick();
        app.run(1000);
        Activity pay = app.current();
        assertTrue(pay instanceof OrderDetailActivity);
        assertEquals("40.0元", Driver.text(pay, R.id.tv_total_price));
        // With a zero balance the balance row is disabled.
        assertEquals("[支付宝, 微信支付, 余额(0.0) disabled]", methods(pay).toString());
        Driver.click(app, R.id.btn_makeorder);
        // Paying without choosing the balance ends with this toast, and the backend still shows
        // payStatus 0.
        assertEquals("支付未完成", Driver.toast());
        assertEquals("0", buyer.list("order/lists", "page", "1").getJSONObject(0).getString("payStatus"));
        pay.onBackPressed();
        app.run(300);
        // Backing out of an unpaid order asks for confirmation, and confirming finishes the pay
        // screen.
        Dialog back = ShadowDialog.getLatestDialog();
        assertEquals("你还没有支付哦，确定返回吗？", ((android.widget.TextView) back.findViewById(R.id.tv_des)).getText().toString());
        back.findViewById(R.id.tv_confirm).performClick();
        app.run(500);
        assertTrue(pay.isFinishing());

        // 5000 covers the 4000 order, so the balance row is enabled and shows 50.0.
        backend.Balances.set(Driver.server(), buyer.uid, 5000);
        Driver.row(app, 0).performClick();
        app.run(1000);
        pay = app.current();
        assertEquals("[支付宝, 微信支付, 余额(50.0)]", methods(pay).toString());
        // Row 2 is the balance method.
        Driver.row((RecyclerView) pay.findViewById(R.id.rv), 2).performClick();
        Driver.click(app, R.id.btn_makeorder);
        assertEquals("支付成功", Driver.toast());
        assertTrue(app.current() instanceof ChatActivity);
        assertEquals("Payee", Driver.text(app.current(), R.id.tv_title));
        // 5000 - 4000 = 1000 remains after paying.
        assertEquals(1000, buyer.data("passport/account").getIntValue("balance"));
        JSONObject order = buyer.list("order/lists", "page", "1").getJSONObject(0);
        assertEquals(id, order.getString("id"));
        assertEquals("1", order.getString("payStatus"));
    }

    @Test
    public void myOrdersShowTheirStatesAndTheAvatarOpensTheChat() throws IOException {
        Driver.Person provider = Driver.register("Serving");
        SkillTest.certify(provider, "3", 1000, "上分");
        Driver.Person buyer = Driver.register("Ordering");
        String declined = paid(buyer, provider, "3", null);
        // Orders are created oldest first: one closed after paying, one begun, one paid, one only
        // booked.
        provider.data("order/updateStatus", "id", declined, "method", "close");
        String accepted = paid(buyer, provider, "3", null);
        provider.data("order/updateStatus", "id", accepted, "method", "begin");
        paid(buyer, provider, "3", null);
        book(buyer, provider, "3", 1, null);
        AppRunner app = start(buyer);
        header(app, R.id.rl_order_list);
        RecyclerView list = app.current().findViewById(R.id.rv);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            states.add(Driver.text(Driver.row(list, i), R.id.tv_status));
        }
        // The list shows the newest first, so row 0 is the booked-only order and row 3 the closed
        // one.
        assertEquals("[待支付, 等待接单, 服务确认, 已退款]", states.toString());
        assertEquals("手游陪玩", Driver.text(Driver.row(list, 0), R.id.tv_title));
        assertEquals("1局", Driver.text(Driver.row(list, 0), R.id.tv_unit));
        // Row 1's avatar opens the chat with the provider, not the order.
        Driver.row(list, 1).findViewById(R.id.iv_header).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ChatActivity);
        assertEquals("Serving", Driver.text(app.current(), R.id.tv_title));
    }

    @Test
    public void paidOrdersReachTheProvidersInboxWhoseRoomOrderEntersTheRoom() throws IOException {
        Driver.Person provider = Driver.register("Inbox");
        SkillTest.certify(provider, "2", 1000, "视频");
        Driver.Person buyer = Driver.register("Sender");
        Driver.Person host = Driver.register("Host");
        // enterOwnRoom returns the id of the room the host has entered.
        String roomId = host.enterOwnRoom();
        AppRunner app = start(provider);
        mineRow(app, "订单中心");
        // ic_delet clears the inbox; after it the inbox is empty.
        Driver.click(app, R.id.ic_delet);
        RecyclerView inbox = app.current().findViewById(R.id.rv);
        assertEquals(0, inbox.getAdapter().getItemCount());

        // A paid order without a room reaches the open inbox within run(500), carrying the remark
        // from book.
        paid(buyer, provider, "2", null);
        app.run(500);
        assertEquals(1, inbox.getAdapter().getItemCount());
        assertEquals("用户下单", Driver.text(Driver.row(inbox, 0), R.id.tv_title));
        assertEquals("备注：准时", Driver.text(Driver.row(inbox, 0), R.id.tv_des));
        Driver.click(app, R.id.ic_delet);
        assertEquals(0, inbox.getAdapter().getItemCount());

        // With a room id the entry is titled as a room order, and tapping it enters that room.
        paid(buyer, provider, "2", roomId);
        app.run(500);
        assertEquals("聊天室下单", Driver.text(Driver.row(inbox, 0), R.id.tv_title));
        Driver.grantVoice();
        Driver.row(inbox, 0).performClick();
        app.run(3000);
        assertTrue(app.current() instanceof com.zalterel.payplay.ui.activity.ChatRoomActivity);
        assertEquals(roomId, com.zalterel.payplay.manager.ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId());
        // Inside the room the mail badge stays hidden until another order comes in.
        assertEquals(View.GONE, app.current().findViewById(R.id.tv_mail).getVisibility());

        paid(buyer, provider, "2", null);
        app.run(500);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.tv_mail).getVisibility());
        Driver.click(app, R.id.iv_mail);
        Dialog mail = ShadowDialog.getLatestDialog();
        android.support.design.widget.TabLayout tabs = mail.findViewById(R.id.tab);
        // The second tab of the mail dialog shows a badge of its own.
        assertEquals(View.VISIBLE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_mail).getVisibility());
        tabs.getTabAt(1).select();
        app.run(300);
        RecyclerView orders = Driver.find(mail.getWindow().getDecorView(), RecyclerView.class,
                v -> v.getAdapter() instanceof com.zalterel.payplay.adapter.OrderCenterListAdapter);
        assertEquals(1, orders.getAdapter().getItemCount());
        assertEquals("用户下单", Driver.text(Driver.row(orders, 0), R.id.tv_title));
        assertEquals("类别：视频聊天", Driver.text(Driver.row(orders, 0), R.id.tv_type));

        // An order for another room leaves this one and enters that one 2 s later, though a new
        // order came in meanwhile.
        String other = Driver.register("Host2").enterOwnRoom();
        paid(buyer, provider, "2", other);
        app.run(500);
        assertEquals("聊天室下单", Driver.text(Driver.row(orders, 0), R.id.tv_title));
        // The tap starts the switch; the order paid during the wait is listed after the room
        // order, in row 1.
        Driver.row(orders, 0).performClick();
        app.run(500);
        paid(buyer, provider, "2", null);
        app.run(3000);
        assertEquals(other, com.zalterel.payplay.manager.ChatRoomPlayManager.getInstance().mCurrentRoomInfo.getRoomId());
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("用户下单", Driver.text(Driver.row(orders, 1), R.id.tv_title));
    }

    /** The steps the chat's order panel draws: each name with 1 reached, 0 current, -1 not reached. */
    private static String steps(Activity chat) throws ReflectiveOperationException {
        // Reads HorizontalStepView's private steps list by reflection; each step appends its name
        // then its state, so a current step named X gives X0.
        java.lang.reflect.Field field = com.zalterel.payplay.view.StepView.HorizontalStepView.class.getDeclaredField("steps");
        field.setAccessible(true);
        StringBuilder out = new StringBuilder();
        for (Object o : (List<?>) field.get(chat.findViewById(R.id.step_view))) {
            com.zalterel.payplay.view.StepView.StepBean step = (com.zalterel.payplay.view.StepView.StepBean) o;
            out.append(step.getName()).append(step.getState()).append(' ');
        }
        return out.toString().trim();
    }

    /** The order statuses that custom notifications of command 100 brought to this phone. */
    private static List<Integer> statuses(Client phone) {
        List<Integer> out = new ArrayList<>();
        // The observer is registered at once and fills the returned list as pushes arrive, so
        // callers call this before the steps they want to catch; pushes of any other command are
        // ignored.
        phone.getService(MsgServiceObserve.class).observeCustomNotification(n -> {
            JSONObject push = JSONObject.parseObject(n.getContent());
            if (push.getIntValue("command") == 100) {
                out.add(push.getJSONObject("info").getIntValue("orderStatus"));
            }
        }, true);
        return out;
    }

    @Test
    public void anOrderIsAcceptedStartedAndCompletedInTheChat() throws Exception {
        Driver.Person provider = Driver.register("Taker");
        SkillTest.certify(provider, "2", 1000, "视频");
        List<Integer> told = statuses(provider.im());
        Driver.Person buyer = Driver.register("Client");
        String id = paid(buyer, provider, "2", null);
        AppRunner app = start(buyer);
        header(app, R.id.rl_order_list);
        Driver.row(app, 0).findViewById(R.id.iv_header).performClick();
        app.run(1000);
        Activity chat = app.current();
        // The order panel shows on the buyer's chat with the service and one hour, and only the
        // first step is current.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tip_view).getVisibility());
        assertEquals("视频聊天", Driver.text(chat, R.id.tv_type_name));
        assertEquals("1小时", Driver.text(chat, R.id.tv_num));
        assertEquals("立即开始", Driver.text(chat, R.id.btn_start));
        assertEquals("待确定0 待服务-1 进行中-1 已完成-1", steps(chat));

        // When the provider begins the order, the buyer's steps change within run(500).
        provider.data("order/updateStatus", "id", id, "method", "begin");
        app.run(500);
        assertEquals("已确定1 待服务0 进行中-1 已完成-1", steps(chat));
        Driver.click(app, R.id.btn_start);
        assertEquals("已确定1 待服务1 进行中0 已完成-1", steps(chat));
        Driver.click(app, R.id.btn_complete);
        assertEquals(View.GONE, chat.findViewById(R.id.tip_view).getVisibility());
        // The provider is told two statuses in this order, 3 and then 4, one for each of the
        // buyer's two taps.
        assertEquals("[3, 4]", told.toString());
        // A completed order raises the service's ordernum to 1.
        assertEquals(1, provider.data("passport/addserver", "tos", "2").getIntValue("ordernum"));
        assertEquals("4", buyer.list("order/lists", "page", "1").getJSONObject(0).getString("orderStatus"));
    }

    @Test
    public void aDeclinedOrderPaysTheBuyerBack() throws Exception {
        Driver.Person provider = Driver.register("Decliner");
        SkillTest.certify(provider, "1", 3000, "聊天");
        Driver.Person buyer = Driver.register("Refunded");
        List<Integer> told = statuses(buyer.im());
        paid(buyer, provider, "1", null);
        // 100000 - 3000 = 97000 after paying.
        assertEquals(97000, buyer.data("passport/account").getIntValue("balance"));
        // The provider follows the buyer so that openFollowed can reach the buyer's profile and
        // its chat.
        provider.data("action/collect", "soleid", buyer.uid, "type", "1", "status", "1");
        AppRunner app = start(provider);
        Driver.openFollowed(app);
        Driver.click(app, R.id.tv_chat);
        Activity chat = app.current();
        assertEquals("马上接单", Driver.text(chat, R.id.btn_start));
        // For the provider, btn_complete is the cancel button, and pressing it closes the order.
        assertEquals("取消", Driver.text(chat, R.id.btn_complete));
        Driver.click(app, R.id.btn_complete);
        assertEquals(View.GONE, chat.findViewById(R.id.tip_view).getVisibility());
        assertEquals("[5]", told.toString());
        // Closing returns the 3000 to the buyer, 100000 again, and sets payStatus to 2.
        assertEquals(100000, buyer.data("passport/account").getIntValue("balance"));
        assertEquals("2", buyer.list("order/lists", "page", "1").getJSONObject(0).getString("payStatus"));
    }

    @Test
    public void movesOutOfTurnOrByTheWrongPartyAreRefused() throws Exception {
        Driver.Person provider = Driver.register("Strict");
        SkillTest.certify(provider, "4", 1000, "上分");
        Driver.Person buyer = Driver.register("Eager");
        String unpaid = book(buyer, provider, "4", 1, null);
        // Each backend refusal is read from the message of a call that is expected to fail.
        assertEquals("订单未支付", provider.call("order/updateStatus", "id", unpaid, "method", "begin").getString("message"));
        String id = paid(buyer, provider, "4", null);
        assertEquals("订单已支付", buyer.call("pay/order", "id", id).getString("message"));
        assertEquals("只有接单人可以操作", buyer.call("order/updateStatus", "id", id, "method", "begin").getString("message"));
        assertEquals("订单不存在", Driver.register("Other").call("order/updateStatus", "id", id, "method", "begin").getString("message"));
        String service = provider.data("passport/addserver", "tos", "4").getString("id");
        assertEquals("不能预约自己的服务", provider.call("order/book", "serverid", service,
                "startTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600), "number", "1").getString("message"));
        // With the balance at 0, paying a new order is refused.
        backend.Balances.set(Driver.server(), buyer.uid, 0);
        assertEquals("余额不足", buyer.call("pay/order", "id", book(buyer, provider, "4", 1, null)).getString("message"));

        // The provider accepts in the chat; then it is the buyer's turn, and the provider's buttons are off.
        provider.data("action/collect", "soleid", buyer.uid, "type", "1", "status", "1");
        AppRunner app = start(provider);
        Driver.openFollowed(app);
        Driver.click(app, R.id.tv_chat);
        Activity chat = app.current();
        // Before the provider accepts, the buyer's start is refused for the order's state.
        assertEquals("订单当前状态不能进行此操作", buyer.call("order/updateStatus", "id", id, "method", "start").getString("message"));
        Driver.click(app, R.id.btn_start);
        assertEquals("已确定1 待服务0 进行中-1 已完成-1", steps(chat));
        // After accepting, both of the provider's buttons are disabled while it is the buyer's
        // turn.
        assertFalse(chat.findViewById(R.id.btn_start).isEnabled());
        assertFalse(chat.findViewById(R.id.btn_complete).isEnabled());
        assertEquals("只有下单人可以操作", provider.call("order/updateStatus", "id", id, "method", "start").getString("message"));
        assertEquals("订单当前状态不能进行此操作", buyer.call("order/updateStatus", "id", id, "method", "end").getString("message"));
        assertEquals("订单当前状态不能进行此操作", provider.call("order/updateStatus", "id", id, "method", "close").getString("message"));
    }

    @Test
    public void orderSettingsAndTheWaitingScreenWithItsListMenuAndCountdownOpen() throws Exception {
        // Frames follow the app's clock: the screen's ripple never ends, and unpaused frames would
        // run it, and the clock with it, ahead for as long as the screen waits in real time.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        AppRunner app = start(Driver.register("Waiter"));
        mineRow(app, "接单设置");
        assertTrue(app.current() instanceof com.zalterel.payplay.ui.activity.OrderSettingActivity);
        app.current().finish();
        app.run(300);
        mineRow(app, "等待接单");
        Activity waiting = app.current();
        assertTrue(waiting instanceof com.zalterel.payplay.ui.activity.WaitingOrderActivity);
        android.view.ViewGroup search = waiting.findViewById(R.id.layout_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertTrue(search.getChildCount() > 0);
        // Its counter ticks on a timer of its own, in real time: the list comes at the tenth second.
        RecyclerView list = waiting.findViewById(R.id.rv);
        // Polls up to 150 times, each 100 ms of real sleep plus 50 ms of looper time, at most 15 s
        // of real time, stopping once the list shows.
        for (int i = 0; i < 150 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            app.run(50);
        }
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.pb).getVisibility());

        Driver.click(app, R.id.iv_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        app.run(500);
        assertTrue(app.current() instanceof com.zalterel.payplay.ui.activity.OrderListDetailActivity);
        app.current().finish();
        // idleFor moves the looper clock on 60 s, so the bar stands at 50 within 1; 61 s more, 121
        // s in all, runs past the end, the order expires and the screen finishes.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals(50, ((android.widget.ProgressBar) waiting.findViewById(R.id.pb)).getProgress(), 1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        app.run(100);
        assertEquals("订单已过期", Driver.toast());
        assertTrue(waiting.isFinishing());
    }

    /** The custom notifications of command 300 that the guest's phone was told. */
    private static List<JSONObject> newOrders(RoomTest.Guest guest) {
        List<JSONObject> out = new ArrayList<>();
        // Only the pushes of command 300 are kept, each reduced to its info object.
        for (JSONObject told : guest.told) {
            if (told.getIntValue("command") == 300) {
                out.add(told.getJSONObject("info"));
            }
        }
        return out;
    }

    @Test
    public void aRoomsUserCardBooksTheMemberForThatRoom() throws IOException {
        Driver.Person owner = Driver.register("RoomProvider");
        SkillTest.certify(owner, "3", 1500, "陪玩");
        String roomId = RoomTest.openRoom(owner);
        Driver.Person buyer = Driver.register("RoomBuyer");
        AppRunner app = RoomTest.enterFromHome(buyer);
        // A guest client for the owner enters the room and sits in seat 1, so the buyer's seat 1
        // shows the owner's card.
        RoomTest.Guest provider = new RoomTest.Guest(owner).enter(roomId).sit(1);
        app.run(500);
        RoomTest.seat(RoomTest.page(app, 0), 1).performClick();
        app.run(1000);
        assertEquals("手游陪玩", RoomTest.dialogText(R.id.tv_order_name));
        RoomTest.dialogClick(app, R.id.tv_make_order);
        Activity form = app.current();
        assertTrue(form instanceof DateOrderActivity);
        assertEquals("RoomProvider", Driver.text(form, R.id.tv_name));
        assertEquals("15.0元", Driver.text(form, R.id.tv_total_price));
        Driver.click(app, R.id.rl_time);
        spin(app, 0);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        Driver.click(app, R.id.btn_makeorder);
        assertTrue(app.current() instanceof OrderDetailActivity);

        // 1500 exactly covers one round at 1500.
        backend.Balances.set(Driver.server(), buyer.uid, 1500);
        buyer.data("pay/order", "id", buyer.list("order/lists", "page", "1").getJSONObject(0).getString("id"));
        app.run(300);
        // The provider's command 300 push carries the room the order was made from.
        assertEquals(roomId, newOrders(provider).get(0).getString("roomId"));
    }

    @Test
    public void anOrderPublishedFromARoomReachesTheProvidersOfItsCategoryAndTheHostWaits() throws IOException {
        // Frames follow the app's clock, as for the waiting screen above.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Driver.Person gamer = Driver.register("GameProvider");
        SkillTest.certify(gamer, "3", 1000, "陪玩");
        Driver.Person talker = Driver.register("TalkProvider");
        SkillTest.certify(talker, "1", 1000, "聊天");
        // Both providers' guest clients exist before the order is published, so each can record
        // what it is told.
        RoomTest.Guest game = new RoomTest.Guest(gamer);
        RoomTest.Guest talk = new RoomTest.Guest(talker);
        Driver.Person host = Driver.register("Publisher");
        String roomId = RoomTest.openRoom(host);
        AppRunner app = RoomTest.enterFromHome(host);
        Driver.click(app, R.id.iv_menu);
        RoomTest.dialogClick(app, R.id.tv_3);
        Driver.click(app, R.id.rl_type);
        // Two spins of the first wheel pick the category that tv_category is checked for below.
        spin(app, 0);
        spin(app, 0);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        assertEquals("手游陪玩", Driver.text(app.current(), R.id.tv_category));
        Driver.setText(app.current(), R.id.et_mark, "来两局");
        Driver.click(app, R.id.btn_makeorder);

        Activity waiting = app.current();
        assertTrue(waiting instanceof com.zalterel.payplay.ui.activity.WaitingOrderActivity);
        assertTrue(((android.view.ViewGroup) waiting.findViewById(R.id.layout_search)).getChildCount() > 0);
        JSONObject order = newOrders(game).get(0);
        assertEquals(roomId, order.getString("roomId"));
        assertEquals("3", order.getString("type"));
        assertEquals("来两局", order.getString("remark"));
        // The category 1 provider gets no push, as the order is for category 3.
        assertTrue(newOrders(talk).isEmpty());
        // The waiting screen is finished and the looper run briefly before the test returns.
        waiting.finish();
        app.run(100);
    }
}
