/*
 * Robolectric tests that register users through Driver, start the app as them, tap through the
 * mine tab and the wallet screens, and check shown texts, list counts and the account data read
 * back with person.data. Each step follows one pattern: a click, then app.run so the main looper
 * settles, then the views are read. The helpers rely on fixed rows in the mine list: the header at
 * 0 holds the diamond, money and score views; row 1 opens the daily tasks, row 2 the wealth level
 * and row 3 the star level.
 */
package com.zalterel.payplay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.pay.WebViewActivity;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.GiftListActivity;
import com.zalterel.payplay.ui.activity.MyMoneyActivity;
import com.zalterel.payplay.ui.activity.OrderCenterListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import backend.Balances;

import static com.zalterel.payplay.Driver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the wallet: balances, rewards, levels, recharge, points and gift records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void mineTabShowsTheProfileAndFetchesItAgainWhenShown() throws IOException {
        Driver.Person person = Driver.register("Mira");
        AppRunner app = Driver.startAs(person);
        RecyclerView mine = mine(app);
        assertEquals("Mira", rowText(mine, 0, R.id.tv_name));
        assertEquals("ID  " + person.uid, rowText(mine, 0, R.id.tv_id));
        assertEquals("20岁", rowText(mine, 0, R.id.tv_age));
        assertEquals("0.00元", rowText(mine, 0, R.id.tv_money));

        // Changes the nickname on the server outside the app; leaving for the main tab and coming
        // back makes the mine tab fetch the profile again.
        person.data("user/editInfo", "nickname", "MiraLi");
        Driver.click(app, R.id.rl_main);
        mine(app);
        // The list taken before the switch is still the one read, so this holds only while the tab
        // keeps its view.
        assertEquals("MiraLi", rowText(mine, 0, R.id.tv_name));
    }

    @Test
    public void registrationGiftIsAddedOnceAndASecondClaimIsRefused() throws InterruptedException {
        CommonPreferences.saveInstallFlag(true);
        AppRunner app = Driver.launch();
        // A first QQ login registers an account with no gender; choosing it opens the main screen.
        Driver.click(app, R.id.iv_qq);
        // The first QQ login asks for a gender in a dialog; a man is chosen and confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_man).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        app.run(2000);
        assertTrue(app.current() instanceof MainActivity);

        // Two quick taps claim twice; the answers are taken one at a time to see both toasts.
        View gift = ShadowDialog.getLatestDialog().findViewById(R.id.iv_bg);
        gift.performClick();
        gift.performClick();
        // The sleep gives both claim replies time to arrive before their callbacks are run on the
        // main looper.
        Thread.sleep(1000);
        Set<String> toasts = new HashSet<>();
        // Tasks run one at a time with the toast read after each, because a later toast replaces
        // an earlier one; the set keeps each distinct text.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            toasts.add(Driver.toast());
        }
        assertTrue(toasts.toString(), toasts.contains("注册礼包已到账：100金币") && toasts.contains("注册礼包已领取"));
        Driver.click(app, R.id.iv_task);
        // A total of 100 after two claims shows that the refused claim added nothing.
        assertEquals("当前金币：100", text(app.current(), R.id.tv_current));
    }

    @Test
    public void dailyTasksShowTheCoinsTheTasksAndTheSignStrip() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Tao"));
        tap(app, mine(app), 1, 0);
        Activity tasks = app.current();
        assertEquals("当前金币：0", text(tasks, R.id.tv_current));
        RecyclerView list = tasks.findViewById(R.id.rv);
        // Four tasks; row 3 is the QQ zone share worth 20 coins.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("分享到QQ空间", rowText(list, 3, R.id.tv_title));
        assertEquals("+20金币", rowText(list, 3, R.id.tv_coin));
        assertEquals("去领取", rowText(list, 3, R.id.tv_share));
        RecyclerView strip = tasks.findViewById(R.id.rv_sign);
        assertEquals(7, strip.getAdapter().getItemCount());
        // The strip's first day is today, so this reads the device clock.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), rowText(strip, 0, R.id.tv_date));
        assertEquals("签到", text(tasks, R.id.tv_sign));
        assertEquals("明日签到可获得10金币", text(tasks, R.id.tv_sign_des));
    }

    @Test
    public void signingInAddsItsCoinsOnceADay() throws IOException {
        Driver.Person person = Driver.register("Uma");
        AppRunner app = Driver.startAs(person);
        Driver.click(app, R.id.iv_task);
        Driver.click(app, R.id.tv_sign);
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("签到1天", ((TextView) signed.findViewById(R.id.tv_sign_num)).getText().toString());
        assertEquals("10金币", ((TextView) signed.findViewById(R.id.tv_sign_reward)).getText().toString());
        assertEquals("已签到", text(app.current(), R.id.tv_sign));
        assertEquals("当前金币：10", text(app.current(), R.id.tv_current));

        Driver.click(app, R.id.tv_sign);
        assertEquals("今天已经签到了", Driver.toast());
        // The account on the server still holds 10 coins, so the refusal is checked beyond the
        // toast.
        assertEquals(10, person.data("passport/account").getIntValue("goldCoin"));
    }

    @Test
    public void sharingATaskMarksItDoneWithItsReward() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Vic"));
        Driver.click(app, R.id.iv_task);
        RecyclerView list = app.current().findViewById(R.id.rv);
        // The share on row 2 earns 20 coins; row 0 still offers its claim, so only the tapped task
        // changes.
        tap(app, list, 2, R.id.tv_share);
        assertEquals("已领取", rowText(list, 2, R.id.tv_share));
        assertEquals("去领取", rowText(list, 0, R.id.tv_share));
        assertEquals("当前金币：20", text(app.current(), R.id.tv_current));
        // The share text is checked in the log that the share step writes; the logo address
        // contains the test server's url.
        assertEquals("share to QQ: 分享给QQ好友 http://a.app.qq.com/o/simple.jsp?pkgname=com.zalterel.payplay "
                + "语音聊天、陪玩、交友，快来一起玩 " + Driver.server().url() + "files/task/logo.png",
                ShadowLog.getLogsForTag("ShareAction").get(0).msg);

        Driver.click(app, R.id.tv_rule);
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals("规则", text(app.current(), R.id.tv_title));
    }

    @Test
    public void wealthAndStarLevelsShowTheLevelsAndUpgradeLeadsOn() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Wen"));
        RecyclerView mine = mine(app);
        tap(app, mine, 2, 0);
        Activity wealth = app.current();
        // A new user stands at level 0, with 100 left to level 1.
        assertEquals("0富", text(wealth, R.id.tv_current_level));
        assertEquals("1富", text(wealth, R.id.tv_next_level));
        assertEquals("0", text(wealth, R.id.tv_wealth_num));
        assertEquals("100", text(wealth, R.id.tv_remain_num));
        RecyclerView table = wealth.findViewById(R.id.rv);
        // Eleven rows, the last one at 20万.
        assertEquals(11, table.getAdapter().getItemCount());
        assertEquals("20万", rowText(table, 10, R.id.tv_money));
        Driver.click(app, R.id.btn_up);
        assertTrue(app.current() instanceof MyMoneyActivity);

        // Both screens are closed so the mine tab is on top again before row 3 is tapped.
        app.current().finish();
        wealth.finish();
        app.run(500);
        tap(app, mine, 3, 0);
        assertEquals("星0", text(app.current(), R.id.tv_current_level));
        assertEquals("星1", text(app.current(), R.id.tv_next_level));
        Driver.click(app, R.id.btn_up);
        assertTrue(app.current() instanceof OrderCenterListActivity);
    }

    @Test
    public void levelBarShowsTheShareOfTheLevelAndTheTopLevelHasNoNext() throws IOException {
        Driver.Person person = Driver.register("Xu");
        Driver.Person other = Driver.register("Xi");
        // Gifts of 10 diamonds: wealth halfway through level 1 (100..500); star past the top level's 200000.
        Balances.diamonds(Driver.server(), person.uid, 300);
        Balances.diamonds(Driver.server(), other.uid, 250000);
        person.data("gift/multiBuyGift", "fromuid", person.uid, "touid", other.uid, "productId", "1", "opUnit", "钻石", "number", "30");
        other.data("gift/multiBuyGift", "fromuid", other.uid, "touid", person.uid, "productId", "1", "opUnit", "钻石", "number", "25000");
        AppRunner app = Driver.startAs(person);
        RecyclerView mine = mine(app);
        tap(app, mine, 2, 0);
        assertEquals(50, ((ProgressBar) app.current().findViewById(R.id.pb)).getProgress());
        assertEquals("200", text(app.current(), R.id.tv_remain_num));

        app.current().finish();
        app.run(500);
        tap(app, mine, 3, 0);
        assertEquals("星10", text(app.current(), R.id.tv_current_level));
        assertEquals("已到顶", text(app.current(), R.id.tv_next_level));
        assertEquals(100, ((ProgressBar) app.current().findViewById(R.id.pb)).getProgress());
    }

    @Test
    public void diamondRechargeEndsUnpaidAndKeepsTheDiamonds() throws IOException {
        Driver.Person person = Driver.register("Yan");
        AppRunner app = Driver.startAs(person);
        tap(app, mine(app), 0, R.id.view_diamond);
        Activity diamonds = app.current();
        assertEquals("0", text(diamonds, R.id.tv_diamond));
        RecyclerView grid = diamonds.findViewById(R.id.rv);
        // Six packages; the second one, at index 1, is 300 diamonds for 30 yuan.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("300钻", rowText(grid, 1, R.id.tv_diamond));
        assertEquals("¥30.00元", rowText(grid, 1, R.id.tv_money));

        // The payment ends unpaid, so the shown count and the server's count both stay 0.
        payUnpaid(app, grid);
        assertEquals("0", text(diamonds, R.id.tv_diamond));
        assertEquals(0, person.data("passport/account").getIntValue("diamond"));
    }

    @Test
    public void balanceRechargeEndsUnpaidAndKeepsTheBalance() throws IOException {
        Driver.Person person = Driver.register("Yue");
        AppRunner app = Driver.startAs(person);
        tap(app, mine(app), 0, R.id.view_money);
        Activity money = app.current();
        assertEquals("¥ 0.0", text(money, R.id.tv_money));
        RecyclerView grid = money.findViewById(R.id.rv);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("¥30.00", rowText(grid, 1, R.id.tv_money));

        payUnpaid(app, grid);
        assertEquals("¥ 0.0", text(money, R.id.tv_money));
        assertEquals(0, person.data("passport/account").getIntValue("balance"));
    }

    @Test
    public void pointsHistoryShowsTheTotalAndThePickedDaysEntries() throws IOException {
        Driver.Person me = Driver.register("Zoe");
        Driver.Person other = Driver.register("Bob");
        // Two gifts of 10 diamonds each use the 20 diamonds given here and earn 20 points.
        Balances.diamonds(Driver.server(), other.uid, 20);
        // A diamond gift received earns its worth in points.
        other.data("gift/multiBuyGift", "fromuid", other.uid, "touid", me.uid, "productId", "1", "opUnit", "钻石", "number", "2");
        AppRunner app = Driver.startAs(me);
        tap(app, mine(app), 0, R.id.view_score);
        Activity score = app.current();
        assertEquals("20", text(score, R.id.tv_score));
        assertEquals("积分 20", text(score, R.id.tv_today_score));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(score, R.id.tv_time));
        RecyclerView list = score.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("20分", text(Driver.row(list, 0), R.id.tv_score));

        // The picker starts on today, held within its years 2018 to 2025.
        Driver.click(app, R.id.ic_filter);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        // The picker holds its year at its top year, 2025, so the expected year is held there too.
        int year = Math.min(2025, Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())));
        assertEquals(year + new SimpleDateFormat("-MM-dd").format(new Date()), text(score, R.id.tv_time));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void giftRecordsListTheGiftsTheUserReceived() throws IOException {
        Driver.Person me = Driver.register("Ada");
        Driver.Person other = Driver.register("Ben");
        // Following Ben puts him in the followed list that Driver.openFollowed opens.
        me.data("action/collect", "soleid", other.uid, "type", "1", "status", "1");
        // The registration gift gives Ben coins to pay for three coin gifts of product 2.
        other.data("action/registerGift", "uid", other.uid);
        other.data("gift/multiBuyGift", "fromuid", other.uid, "touid", me.uid, "productId", "2", "opUnit", "金币", "number", "3");
        AppRunner app = Driver.startAs(me);
        Driver.openFollowed(app);
        Driver.click(app, R.id.layout5);
        assertTrue(app.current() instanceof GiftListActivity);
        View row = Driver.row(app, 0);
        assertEquals("掌声", text(row, R.id.tv_gift));
        assertEquals("10", text(row, R.id.tv_gift_price));
        assertEquals("X3", text(row, R.id.tv_num));
        // The gift's picture, loaded from the stand-in.
        assertTrue(Driver.loaded(app, row.findViewById(R.id.iv_gift)).getDrawable() != null);
    }

    /** Opens the mine tab and returns its list: the header at 0, then the rows. */
    private static RecyclerView mine(AppRunner app) {
        Driver.click(app, R.id.rl_mine);
        // "tab4" is the mine tab's tag; its view must already exist, or getView gives null.
        Fragment tab = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab4");
        return tab.getView().findViewById(R.id.rv);
    }

    /** Picks the second package, confirms, and pays with the first method the menu offers. */
    private static void payUnpaid(AppRunner app, RecyclerView grid) {
        tap(app, grid, 1, 0);
        // Tapping a package marks its item as selected before confirming.
        assertTrue(Driver.row(grid, 1).findViewById(R.id.item).isSelected());
        Driver.click(app, R.id.btn_confirm);
        RecyclerView methods = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // The payment menu offers two methods; the first one is taken.
        assertEquals(2, methods.getAdapter().getItemCount());
        tap(app, methods, 0, 0);
        assertEquals("支付未完成", Driver.toast());
    }

    /** Clicks the view id of a list's row, or the row itself for id 0. */
    private static void tap(AppRunner app, RecyclerView list, int position, int id) {
        View row = Driver.row(list, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Each tap gets 1000 of run time, so the screen it opens or the reply it waits for has
        // arrived before the next read.
        app.run(1000);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(Driver.row(list, position), id);
    }
}
