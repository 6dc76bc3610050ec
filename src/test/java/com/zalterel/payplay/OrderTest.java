package com.zalterel.payplay;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalterel.payplay.start.AppRunner;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * Services and orders from the app's start: category lists, a service page, booking, paying, the
 * provider's inbox, my orders and an order carried to its end in the chat, with the other party
 * acting through the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** The mine tab's list: its header first, then one row per personal screen. */
    static RecyclerView mine(AppRunner app) {
        Driver.click(app, R.id.rl_mine);
        Fragment tab = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab4");
        return tab.getView().findViewById(R.id.rv);
    }

    /** Clicks this view of the mine tab's header. */
    static void header(AppRunner app, int id) {
        Driver.row(mine(app), 0).findViewById(id).performClick();
        app.run(1000);
    }

    /** Clicks the mine tab's row of this label. */
    static void mineRow(AppRunner app, String label) {
        RecyclerView rows = mine(app);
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
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = Driver.row(list, i);
            if (Driver.text(item, R.id.tv_name).equals(name)) {
                return item;
            }
        }
        throw new AssertionError("not listed: " + name);
    }
}
