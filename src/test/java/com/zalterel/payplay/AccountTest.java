/*
 * Drives the real app under Robolectric through Driver. Each test launches it with Driver.launch
 * or Driver.startAs, taps views and types into fields, and lets the main looper run for fixed
 * times through AppRunner.run. Results are read from the activity on top, the latest toast or
 * dialog, and the backend server's own records (installs, SMS codes, feedback), or from HTTP calls
 * made as a registered Driver.Person. The backend, the app singleton's user and the preferences
 * are shared across tests, so people are registered with phone numbers no other test used. The
 * private helpers at the end wrap the common steps of finding a login page, typing, tapping and
 * reading toasts.
 */
package com.zalterel.payplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.netease.nimlib.standin.Client;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.config.LoginPreferences;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.BindPhoneActivity;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.ui.activity.ModifyPasswordActivity;
import com.zalterel.payplay.ui.activity.NavigationActivity;
import com.zalterel.payplay.ui.activity.SettingActivity;
import com.zalterel.payplay.ui.activity.WebActivity;
import com.zalterel.payplay.ui.fragment.LoginFragment;
import com.zalterel.payplay.ui.fragment.RegistFragment;
import com.zalterel.payplay.ui.fragment.ResetPassWordFragment;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account and settings jobs from the app's start: splash, guide, login (password, gender,
 * QQ/WeChat), register, reset password, and the settings screen reached by the mine tab's gear.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void splashRoutesFirstStartToTheGuideThenToLoginOrMainAndRecordsTheInstall() throws IOException {
        // Setting ANDROID_ID to "device" plus a new phone, for example "device13700000004", gives
        // this device an id no earlier test gave it, so the install checked next is a new one.
        Settings.Secure.putString(APP.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device" + Driver.newPhone());
        // No install flag is set in this test, so the first launch ends on the guide in
        // NavigationActivity and records the install on the server.
        assertTrue(Driver.launch().current() instanceof NavigationActivity);
        assertTrue(Driver.server().installed(Utils.getSerialNum()));
        // The second launch in the same test holds no user, so it stops at login. The guide is not
        // shown twice.
        assertTrue(Driver.launch().current() instanceof LoginActivity);
        // With a user saved on the app singleton, the third launch goes straight to MainActivity.
        APP.getInstance().setmUserInfo(Driver.register("Tester").bean(), true);
        assertTrue(Driver.launch().current() instanceof MainActivity);
    }

    @Test
    public void theGuideShowsThreePagesAndATapOnTheLastOpensLoginOnce() {
        AppRunner app = Driver.launch();
        ViewPager pager = app.current().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumping to the last page without animation and then running 100 ms lets the pager settle
        // before the touch. A DOWN, MOVE, UP sequence at one point is what the guide takes as a
        // tap.
        pager.setCurrentItem(2, false);
        app.run(100);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        }
        app.run(500);
        assertTrue(app.current() instanceof LoginActivity);
        // Counting the activities catches a tap that opens LoginActivity twice, which the check on
        // current() alone would miss.
        assertEquals(1, app.activities().stream().filter(a -> a instanceof LoginActivity).count());
        // A later launch also lands on login, so the guide is not shown again after the last-page
        // tap.
        assertTrue(Driver.launch().current() instanceof LoginActivity);
    }

    @Test
    public void passwordLoginByIdChecksItsFieldsAndReachesMain() throws IOException {
        Driver.Person person = Driver.register("Tester");
        AppRunner app = loginScreen();
        // The checks come in order: an empty id is reported first, then an empty password. Only a
        // filled form reaches the server, which answers the wrong password with its own toast.
        login(app, "", "");
        assertEquals("请输入手机号或ID", Driver.toast());
        login(app, person.uid, "");
        assertEquals("请输入密码", Driver.toast());
        login(app, person.uid, "wrong1");
        assertEquals("密码错误", Driver.toast());
        login(app, person.uid, person.password);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("Tester", APP.getInstance().getmUserInfo().getNickname());
    }

    @Test
    public void aUserWithoutGenderPicksOneAfterLoginAndReachesMain() throws IOException {
        Driver.Person person = Driver.register("Tester");
        // Setting genderId to "0" through the signed editInfo call leaves the server's user
        // without a gender, which makes the app ask for one after login.
        person.data("user/editInfo", "genderId", "0");
        AppRunner app = loginScreen();
        login(app, person.phone, person.password);
        Dialog sex = dialog();
        // Tapping OK before choosing toasts and keeps the dialog up. The later taps then pick
        // woman, which the server stores as genderId 2.
        assertEquals("请选择性别", toastOf(app, sex.getWindow().getDecorView(), R.id.tv_ok));
        tap(app, sex.getWindow().getDecorView(), R.id.iv_woman);
        tap(app, sex.getWindow().getDecorView(), R.id.tv_ok);
        assertTrue(app.current() instanceof MainActivity);
        assertFalse(DialogUtils.getInstance().isShowing());
        assertEquals(2, person.data("passport/my").getIntValue("genderId"));
    }

    @Test
    public void qqAndWechatLoginMakeAUserOnceAndLogTheSameIdentityInAgain() {
        AppRunner app = loginScreen();
        // The first QQ login makes a new user without a gender, so the gender dialog appears
        // before Main.
        Driver.click(app, R.id.iv_qq);
        Dialog sex = dialog();
        tap(app, sex.getWindow().getDecorView(), R.id.iv_man);
        tap(app, sex.getWindow().getDecorView(), R.id.tv_ok);
        assertTrue(app.current() instanceof MainActivity);
        String uid = APP.getInstance().getUid();

        // Clearing the user makes the next launch stop at login again.
        APP.getInstance().setmUserInfo(null, true);
        app = loginScreen();
        // The same QQ identity logging in again goes straight to Main, with the uid recorded
        // above.
        Driver.click(app, R.id.iv_qq);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(uid, APP.getInstance().getUid());

        APP.getInstance().setmUserInfo(null, true);
        app = loginScreen();
        // WeChat counts as a different identity here, so a new user is made and the gender dialog
        // shows again.
        Driver.click(app, R.id.iv_wechat);
        assertTrue(dialog().findViewById(R.id.tv_ok).isShown());
    }

    @Test
    public void registeringWithTheSmsCodeReachesMain() {
        AppRunner app = loginScreen();
        Driver.click(app, R.id.btn_regist);
        View page = page(app, RegistFragment.class);
        String phone = Driver.newPhone();
        type(page, R.id.et_phone, phone);
        // Asking for the code makes the server record one for this phone. smsCode can only read it
        // back after this tap.
        tap(app, page, R.id.tv_get_code);
        type(page, R.id.et_code, Driver.server().smsCode(phone));
        tap(app, page, R.id.btn_next);
        type(page, R.id.et_name, "Newcomer");
        type(page, R.id.et_pass1, "secret1");
        type(page, R.id.et_pass2, "secret1");
        tap(app, page, R.id.ck_woman);
        tap(app, page, R.id.btn_regist);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("Newcomer", APP.getInstance().getmUserInfo().getNickname());
        assertEquals(2, APP.getInstance().getmUserInfo().getGenderId());
    }

    @Test
    public void registerFormChecksEachFieldAndShowsTheServersRefusals() throws IOException {
        Driver.Person taken = Driver.register("Taken");
        AppRunner app = loginScreen();
        Driver.click(app, R.id.btn_regist);
        View page = page(app, RegistFragment.class);
        // The phone check runs on an empty field and on "1380000", which has only seven digits.
        assertEquals("手机号不能为空或手机号位数不正确！", toastOf(app, page, R.id.btn_next));
        type(page, R.id.et_phone, "1380000");
        assertEquals("手机号不能为空或手机号位数不正确！", toastOf(app, page, R.id.btn_next));
        type(page, R.id.et_phone, taken.phone);
        // A phone already registered is refused when the code is requested, before any code is
        // sent.
        assertEquals("该手机号已注册", toastOf(app, page, R.id.tv_get_code));
        type(page, R.id.et_phone, Driver.newPhone());
        assertEquals("验证码不能为空", toastOf(app, page, R.id.btn_next));
        // "000000" passes the local check on the next button. The server refuses it only at the
        // final register tap, after every other field has passed.
        type(page, R.id.et_code, "000000");
        tap(app, page, R.id.btn_next);
        assertEquals("昵称不能为空", toastOf(app, page, R.id.btn_regist));
        type(page, R.id.et_name, "Newcomer");
        assertEquals("密码不能为空", toastOf(app, page, R.id.btn_regist));
        type(page, R.id.et_pass1, "secret1");
        assertEquals("请确认密码", toastOf(app, page, R.id.btn_regist));
        type(page, R.id.et_pass2, "secret2");
        assertEquals("两次输入的密码不匹配，请重新输入", toastOf(app, page, R.id.btn_regist));
        type(page, R.id.et_pass2, "secret1");
        assertEquals("请选择性别", toastOf(app, page, R.id.btn_regist));
        tap(app, page, R.id.ck_man);
        assertEquals("验证码错误", toastOf(app, page, R.id.btn_regist));
        // After a refusal the form can be sent again.
        assertFalse(DialogUtils.getInstance().isShowing());
        assertTrue(page.findViewById(R.id.btn_regist).isEnabled());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void theAgreementLinkOpensTheWebScreen() {
        AppRunner app = loginScreen();
        Driver.click(app, R.id.btn_regist);
        tap(app, page(app, RegistFragment.class), R.id.tv_protocol);
        // The agreement link opens WebActivity with this fixed title and the URL asserted here.
        assertWeb(app, "用户协议", "http://api.app-host.example/other/xieyi");
    }

    @Test
    public void resetPasswordByCodeThenOnlyTheNewOneLogsIn() throws IOException {
        Driver.Person person = Driver.register("Tester");
        AppRunner app = loginScreen();
        Driver.click(app, R.id.tv_forget);
        View page = page(app, ResetPassWordFragment.class);
        type(page, R.id.et_phone, person.phone);
        tap(app, page, R.id.tv_get_code);
        type(page, R.id.et_code, Driver.server().smsCode(person.phone));
        type(page, R.id.et_pass1, "newpass1");
        type(page, R.id.et_pass2, "newpass1");
        // A successful reset returns the login activity to its LoginFragment page, where the old
        // password is then refused and the new one accepted.
        assertEquals("修改成功", toastOf(app, page, R.id.btn_reset));
        assertTrue(page(app, LoginFragment.class).isShown());
        login(app, person.phone, person.password);
        assertEquals("密码错误", Driver.toast());
        login(app, person.phone, "newpass1");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void resetFormChecksEachFieldAndShowsTheServersRefusal() {
        AppRunner app = loginScreen();
        Driver.click(app, R.id.tv_forget);
        View page = page(app, ResetPassWordFragment.class);
        // On this form an empty phone is reported by the get-code button. The reset button's first
        // complaint, with every field empty, is about the code.
        assertEquals("请输入手机号", toastOf(app, page, R.id.tv_get_code));
        assertEquals("请输入验证码", toastOf(app, page, R.id.btn_reset));
        type(page, R.id.et_code, "000000");
        assertEquals("请输入密码", toastOf(app, page, R.id.btn_reset));
        type(page, R.id.et_pass1, "newpass1");
        assertEquals("请确认密码", toastOf(app, page, R.id.btn_reset));
        type(page, R.id.et_pass2, "newpass2");
        assertEquals("两次输入的密码不匹配，请重新输入", toastOf(app, page, R.id.btn_reset));
        type(page, R.id.et_pass2, "newpass1");
        // Every local check has passed here, so only the server's refusal of "000000" remains.
        assertEquals("验证码错误", toastOf(app, page, R.id.btn_reset));
    }

    @Test
    public void settingsShowThePhoneBoundAndTheIdNotVerified() throws IOException {
        // A person registered by phone has a bound phone, so that row is disabled. Identity
        // verification is not done, so its row stays enabled.
        Activity settings = settings(Driver.register("Tester")).current();
        assertEquals("已绑定", Driver.text(settings, R.id.tv_bind));
        assertFalse(settings.findViewById(R.id.rl_bind_phone).isEnabled());
        assertEquals("马上认证", Driver.text(settings, R.id.tv_auther));
        assertTrue(settings.findViewById(R.id.rl_auth).isEnabled());
    }

    @Test
    public void changingThePasswordNeedsTheOldOneThenTheNewOneLogsIn() throws IOException {
        Driver.Person person = Driver.register("Tester");
        AppRunner app = settings(person);
        Driver.click(app, R.id.rl_modify_pass);
        Activity screen = app.current();
        // The same screen is reused for the second try, and only the old-password field is
        // changed. The server, not the form, rejects "wrong1".
        Driver.setText(screen, R.id.et_old, "wrong1");
        Driver.setText(screen, R.id.et_new, "newpass1");
        Driver.setText(screen, R.id.et_again, "newpass1");
        Driver.click(app, R.id.btn_confirm);
        assertEquals("原密码错误", Driver.toast());
        Driver.setText(screen, R.id.et_old, person.password);
        Driver.click(app, R.id.btn_confirm);
        assertEquals("修改成功", Driver.toast());
        assertTrue(app.current() instanceof SettingActivity);
        // An unsigned phoneLogin with the new password returning code 1 proves the change reached
        // the server.
        assertEquals(1, Driver.open("passport/phoneLogin", "phone", person.phone, "password", "newpass1").getIntValue("code"));
    }

    @Test
    public void changePasswordFormChecksEachField() throws IOException {
        AppRunner app = settings(Driver.register("Tester"));
        Driver.click(app, R.id.rl_modify_pass);
        Activity screen = app.current();
        assertTrue(screen instanceof ModifyPasswordActivity);
        View root = screen.getWindow().getDecorView();
        assertEquals("请输入旧密码", toastOf(app, root, R.id.btn_confirm));
        Driver.setText(screen, R.id.et_old, "secret1");
        assertEquals("请输入新密码", toastOf(app, root, R.id.btn_confirm));
        Driver.setText(screen, R.id.et_new, "newpass1");
        assertEquals("请确认密码", toastOf(app, root, R.id.btn_confirm));
        Driver.setText(screen, R.id.et_again, "newpass2");
        assertEquals("两次输入的密码不匹配", toastOf(app, root, R.id.btn_confirm));
    }

    @Test
    public void aUserWithoutPhoneBindsOneThatThenLogsIn() throws IOException {
        Driver.Person other = Driver.register("Other");
        // A third-party registration gives a user with no phone, so the Person is built with an
        // empty phone and a null password.
        Driver.Person person = new Driver.Person("", null, Driver.open("passport/thirdRegister", "nickname", "QQ",
                "openId", "openid" + Driver.newPhone(), "passToken", "token", "type", "2").getJSONObject("data"));
        AppRunner app = settings(person);
        assertEquals("未绑定", Driver.text(app.current(), R.id.tv_bind));
        Driver.click(app, R.id.rl_bind_phone);
        Activity screen = app.current();
        assertTrue(screen instanceof BindPhoneActivity);
        // Another user's phone is refused when the code is requested.
        Driver.setText(screen, R.id.et_phone, other.phone);
        Driver.click(app, R.id.tv_get_code);
        assertEquals("该手机号已被绑定", Driver.toast());
        String phone = Driver.newPhone();
        Driver.setText(screen, R.id.et_phone, phone);
        Driver.click(app, R.id.tv_get_code);
        Driver.setText(screen, R.id.et_code, Driver.server().smsCode(phone));
        Driver.setText(screen, R.id.et_new, "bindpass");
        Driver.setText(screen, R.id.et_again, "bindpass");
        Driver.click(app, R.id.btn_confirm);
        assertEquals("绑定成功", Driver.toast());
        // Going back and reopening settings from the gear builds a new settings screen, which
        // shows the bind state read after binding.
        back(app);
        Driver.click(app, R.id.iv_set);
        assertEquals("已绑定", Driver.text(app.current(), R.id.tv_bind));
        assertEquals(1, Driver.open("passport/phoneLogin", "phone", phone, "password", "bindpass").getIntValue("code"));
    }

    @Test
    public void feedbackIsStoredByTheServer() throws IOException {
        Driver.Person person = Driver.register("Tester");
        AppRunner app = settings(person);
        Driver.click(app, R.id.rl_feedback);
        Driver.setText(app.current(), R.id.et_feedback, "登录很顺利");
        Driver.setText(app.current(), R.id.et_contact, "13700000000");
        Driver.click(app, R.id.btn_submit);
        assertEquals("反馈成功", Driver.toast());
        assertTrue(app.current() instanceof SettingActivity);
        // The server keeps feedback per uid, and this person has sent exactly one.
        assertEquals(Collections.singletonList("登录很顺利"), Driver.server().feedback(person.uid));
    }

    @Test
    public void feedbackFormChecksItsTwoFields() throws IOException {
        AppRunner app = settings(Driver.register("Tester"));
        Driver.click(app, R.id.rl_feedback);
        View root = app.current().getWindow().getDecorView();
        assertEquals("请输入反馈内容", toastOf(app, root, R.id.btn_submit));
        Driver.setText(app.current(), R.id.et_feedback, "登录很顺利");
        assertEquals("请输入联系方式，方便客服联系您", toastOf(app, root, R.id.btn_submit));
    }

    @Test
    public void aboutOpensFromSettingsAndItsLinksOpenTheWebScreen() throws IOException {
        AppRunner app = settings(Driver.register("Tester"));
        Driver.click(app, R.id.rl_about_us);
        Driver.click(app, R.id.tv_protocol);
        assertWeb(app, "用户协议", WebApi.PROTOCOL);
        back(app);
        Driver.click(app, R.id.tv_help);
        assertWeb(app, "帮助", WebApi.HELP);
    }

    @Test
    public void checkForUpdateSaysLatestOrDownloadsTheOfferedVersionForTheInstaller() throws IOException {
        AppRunner app = settings(Driver.register("Tester"));
        Driver.click(app, R.id.rl_update);
        assertEquals("已经是最新版本了", Driver.toast());
        // 300,000 bytes from a Random seeded with 7 are the same on every run. They are compared
        // byte for byte with what the installer would open.
        byte[] apk = new byte[300_000];
        new Random(7).nextBytes(apk);
        // Offering version 2 with no file makes the download fail, and the update button must be
        // usable again afterwards.
        Driver.server().offerUpdate(2, "修复了一些问题", null);
        try {
            Driver.click(app, R.id.rl_update);
            Dialog update = dialog();
            assertEquals("修复了一些问题", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
            update.findViewById(R.id.iv_up).performClick();
            app.run(1000);
            assertEquals("下载失败", Driver.toast());
            assertTrue(update.findViewById(R.id.iv_up).isEnabled());
            Driver.server().offerUpdate(2, "修复了一些问题", apk);
            update.findViewById(R.id.iv_up).performClick();
            app.run(3000);
            // Progress at 100 means the download finished. The last intent the app sent must be a
            // VIEW of a FileProvider URI whose content is the offered bytes.
            assertEquals(100, ((NumberProgressBar) update.findViewById(R.id.number_progress_bar)).getProgress());
            Intent install = app.sent.get(app.sent.size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("com.zalterel.payplay.fileprovider", install.getData().getAuthority());
            try (InputStream in = APP.getInstance().getContentResolver().openInputStream(install.getData())) {
                assertArrayEquals(apk, in.readAllBytes());
            }
        } finally {
            // The offer is withdrawn in finally because the server is shared, so a failed check
            // here would otherwise leave later tests offered an update.
            Driver.server().offerUpdate(0, null, null);
        }
    }

    @Test
    public void logOutClearsTheUserAndLeavesOnlyTheLoginScreen() throws IOException {
        AppRunner app = settings(Driver.register("Tester"));
        Driver.click(app, R.id.btn_exit);
        // The exit button only opens a confirmation dialog, and the logout happens on its confirm
        // view.
        tap(app, dialog().getWindow().getDecorView(), R.id.tv_confirm);
        assertTrue(app.current() instanceof LoginActivity);
        assertNull(APP.getInstance().getmUserInfo());
        assertTrue(TextUtils.isEmpty(LoginPreferences.getUserInfo()));
        // Logout also logs the IM client out, clearing its account, besides the app user and the
        // saved preference.
        assertNull(Client.DEFAULT.account());
        // Back from login leaves no activity on top, so every earlier screen was finished.
        back(app);
        assertNull(app.current());
    }

    @Test
    public void theShareRowOpensTheShareBoardAndSharesTheAppLink() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Tester"));
        Driver.click(app, R.id.rl_mine);
        // The mine tab's fragment is found by its tag "tab4".
        Fragment mine = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab4");
        RecyclerView list = mine.getView().findViewById(R.id.rv);
        // Scrolling to the last row and running 200 ms lets the list lay it out, so its view
        // holder exists.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        app.run(200);
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("分享好友", ((TextView) row.findViewById(R.id.tv_setting_txt)).getText().toString());
        row.performClick();
        app.run(500);
        AlertDialog board = (AlertDialog) dialog();
        // Item 0 of the share board is the choice the log below reports as WEIXIN. The ShareAction
        // log line begins with the app name and the app's store link.
        shadowOf(board).clickOnItem(0);
        app.run(500);
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.startsWith("share to WEIXIN: "
                + app.current().getString(R.string.app_name) + " http://a.app.qq.com/o/simple.jsp?pkgname=com.zalterel.payplay "));
    }

    /** The login screen of a device that has seen the guide and holds no user. */
    private static AppRunner loginScreen() {
        // The install flag makes the launch skip the guide. With no user saved, the app stops at
        // login.
        CommonPreferences.saveInstallFlag(true);
        return Driver.launch();
    }

    /** The app started as this person, on the settings screen that the mine tab's gear opens. */
    private static AppRunner settings(Driver.Person person) {
        // The person is saved as the app's user before launch, so the app starts on Main without
        // logging in.
        AppRunner app = Driver.startAs(person);
        Driver.click(app, R.id.rl_mine);
        Driver.click(app, R.id.iv_set);
        assertTrue(app.current() instanceof SettingActivity);
        return app;
    }

    /** The view of the login screen's page of this type. */
    private static View page(AppRunner app, Class<? extends Fragment> type) {
        // Only fragments the login activity's manager holds are searched. This fails with a
        // ClassCastException if login is not on top, and with an AssertionError if no page of the
        // type exists.
        for (Fragment f : ((LoginActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static void login(AppRunner app, String id, String password) {
        View page = page(app, LoginFragment.class);
        type(page, R.id.et_id, id);
        type(page, R.id.et_pass, password);
        tap(app, page, R.id.btn_login);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Each tap is followed by one second of app time, long enough for the server's reply, a toast
     * or a new screen in these tests.
     */
    private static void tap(AppRunner app, View root, int id) {
        root.findViewById(id).performClick();
        app.run(1000);
    }

    /** The message that a tap on this view toasts, or null if it toasts none. */
    private static String toastOf(AppRunner app, View root, int id) {
        // Resetting the toast record first means a tap that toasts nothing returns null, not an
        // earlier toast.
        ShadowToast.reset();
        tap(app, root, id);
        return Driver.toast();
    }

    private static Dialog dialog() {
        // Only the most recent dialog is checked, so a dismissed one fails here even if an older
        // dialog still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void back(AppRunner app) {
        // Back is sent to the activity on top, and half a second lets the one beneath resume.
        app.current().onBackPressed();
        app.run(500);
    }

    private static void assertWeb(AppRunner app, String title, String url) {
        assertTrue(app.current() instanceof WebActivity);
        assertEquals(title, Driver.text(app.current(), R.id.tv_title));
        // The URL is the one the WebView last loaded, so a later redirect inside the page would
        // show here instead.
        assertEquals(url, shadowOf((WebView) app.current().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
