package com.zalterel.payplay;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.LoginActivity;
import com.zalterel.payplay.ui.activity.NavigationActivity;
import com.zalterel.payplay.ui.fragment.DiscoverFragment;
import com.zalterel.payplay.ui.fragment.DynamicFragment;
import com.zalterel.payplay.ui.fragment.MainFragment;
import com.zalterel.payplay.ui.fragment.MessageFragment;
import com.zalterel.payplay.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start from its launcher: the guide, the login screen and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideAndItsLastPageOpensLogin() {
        AppRunner app = Driver.launch();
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
        Driver.Person person = Driver.register("Tester");
        CommonPreferences.saveInstallFlag(true);
        AppRunner app = Driver.launch();
        Activity login = app.current();
        assertTrue(login instanceof LoginActivity);

        ((TextView) login.findViewById(R.id.et_id)).setText(person.phone);
        ((TextView) login.findViewById(R.id.et_pass)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        app.run(2000);
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("Tester", APP.getInstance().getmUserInfo().getNickname());
    }

    @Test
    public void eachOfTheFiveTabsOpensItsPage() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Tester"));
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
