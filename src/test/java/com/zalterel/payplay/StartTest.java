/*
 * Checks that tapping each of the five bottom tabs of MainActivity shows its page, for a user
 * registered and started through Driver.
 */
package com.zalterel.payplay;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.fragment.DiscoverFragment;
import com.zalterel.payplay.ui.fragment.DynamicFragment;
import com.zalterel.payplay.ui.fragment.MainFragment;
import com.zalterel.payplay.ui.fragment.MessageFragment;
import com.zalterel.payplay.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertTrue;

/** The main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void eachOfTheFiveTabsOpensItsPage() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Tester"));
        AppCompatActivity main = (AppCompatActivity) app.current();
        assertTrue(main instanceof MainActivity);

        int[] tabs = {R.id.rl_main, R.id.rl_discover, R.id.rl_dynamic, R.id.rl_msg, R.id.rl_mine};
        Class<?>[] pages = {MainFragment.class, DiscoverFragment.class, DynamicFragment.class,
                MessageFragment.class, MineFragment.class};
        // Going from the last tab to the first means each click moves away from the tab that the
        // click before it opened.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // Lets the app run 500 before the fragment manager is read, so the tab switch has
            // settled.
            app.run(500);
            // Pages are found by the tag "tab" plus the index, so tabs[i] and pages[i] must stay
            // in the app's tab order: rl_mine at 4 gives "tab4".
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.isVisible());
        }
    }
}
