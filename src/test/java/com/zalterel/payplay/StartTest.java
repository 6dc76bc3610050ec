package com.zalterel.payplay;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.ui.activity.NavigationActivity;
import com.zalterel.payplay.ui.fragment.DiscoverFragment;
import com.zalterel.payplay.ui.fragment.DynamicFragment;
import com.zalterel.payplay.ui.fragment.MainFragment;
import com.zalterel.payplay.ui.fragment.MessageFragment;
import com.zalterel.payplay.ui.fragment.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start from its launcher: the guide, the login screen and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = SharedBackend.get();
    }

    /** Registers a user on the backend stand-in, as an earlier run of the app would have. */
    private static JSONObject register(String phone, String password) throws IOException {
        post("sms/register", "phone", phone);
        return post("passport/register", "phone", phone, "code", server.smsCode(phone), "age", "20",
                "password", password, "genderId", "1", "nickname", "Tester").getJSONObject("data");
    }

    private static JSONObject post(String path, String... pairs) throws IOException {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("text/plain"), body.toJSONString())).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    @Test
    public void firstStartShowsTheGuideAndItsLastPageOpensLogin() {
        AppRunner app = new AppRunner().launch().run(3000);
        assertTrue(app.current() instanceof NavigationActivity);

        ViewPager pager = app.current().findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        app.run(100);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                pager.getWidth() / 2f, pager.getHeight() / 2f, 0));
        app.run(500);
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void loggingInReachesTheMainScreen() throws IOException {
        register("13900000001", "secret1");
        CommonPreferences.saveInstallFlag(true);
        AppRunner app = new AppRunner().launch().run(3000);
        Activity login = app.current();
        assertTrue(login instanceof LoginActivity);

        ((TextView) login.findViewById(R.id.et_id)).setText("13900000001");
        ((TextView) login.findViewById(R.id.et_pass)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        app.run(2000);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("Tester", APP.getInstance().getmUserInfo().getNickname());
    }

    @Test
    public void eachOfTheFiveTabsOpensItsPage() throws IOException {
        UserBean user = register("13900000002", "secret2").toJavaObject(UserBean.class);
        CommonPreferences.saveInstallFlag(true);
        APP.getInstance().setmUserInfo(user, true);
        AppRunner app = new AppRunner().launch().run(3000);
        AppCompatActivity main = (AppCompatActivity) app.current();
        assertTrue(main instanceof MainActivity);

        int[] tabs = {R.id.rl_main, R.id.rl_discover, R.id.rl_dynamic, R.id.rl_msg, R.id.rl_mine};
        Class<?>[] pages = {MainFragment.class, DiscoverFragment.class, DynamicFragment.class,
                MessageFragment.class, MineFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            app.run(500);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isVisible());
        }
    }
}
