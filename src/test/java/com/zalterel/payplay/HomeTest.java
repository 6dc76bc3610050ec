/*
 * Robolectric tests that start the app against a test backend and check the home tab's category
 * tabs, banner, room grids and the pages they open. Each test registers people through Driver and
 * prepares their rooms with backend calls made as those people. It then starts the app as one of
 * them and checks what the home tab shows. openRoom opens a person's first listed room, and tab
 * selects a category page and fetches its RecyclerView from nested fragment managers. pull fakes a
 * drag gesture to refresh a grid or load its next page, and names and text read back what is
 * shown. A grid can only be fetched after tab has selected its page, because the page fragment is
 * looked up by the ViewPager tag for that index.
 */
package com.zalterel.payplay;

import android.Manifest;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.zalterel.payplay.adapter.HomeAdapter;
import com.zalterel.payplay.model.RoomInfo;
import com.zalterel.payplay.pay.WebViewActivity;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.DailyTaskActivity;
import com.zalterel.payplay.ui.activity.MyRoomListActivity;
import com.zalterel.payplay.ui.activity.SearchRoomActivity;
import com.zalterel.payplay.ui.activity.SearchRoomResultActivity;
import com.zalterel.payplay.view.TagCloudView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs from the app's start; the rooms belong to other users of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void categoryTabsFollowTheServerAndReloadAfterAFailure() throws IOException {
        // The viewer is registered while the server is still up, so only the app's start meets the
        // outage.
        Driver.Person viewer = Driver.register("Viewer");
        Driver.server().stop();
        AppRunner app;
        try {
            app = Driver.startAs(viewer);
        } finally {
            // Restarting in finally keeps the server up for later tests even if startAs throws,
            // and lets the reload below succeed.
            Driver.server().restart();
        }
        // Because the app started with the server down, the home tab shows its error view in place
        // of the categories.
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.error_view).getVisibility());

        // The reload runs after the restart, so the category request now succeeds and the error
        // view is hidden.
        Driver.click(app, R.id.tv_reload);
        assertEquals(View.GONE, app.current().findViewById(R.id.error_view).getVisibility());
        TabLayout tabs = app.current().findViewById(R.id.tab);
        List<String> titles = new ArrayList<>();
        // Labels are collected in display order, so the expected list fixes both which categories
        // the server sends and their order; index 0 is the grid the favourites test reads with
        // tab(app, 0).
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("收藏", "推荐", "秀场", "欢乐", "交友", "音乐"), titles);
    }

    @Test
    public void bannerPlaysItsSlidesAndOpensTheirPages() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        Banner banner = app.current().findViewById(R.id.banner);
        // The banner's first child is cast to its ViewPager, whose adapter must report exactly two
        // slides.
        ViewPager slides = (ViewPager) banner.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, slides.getAdapter().getCount());
        int shown = slides.getCurrentItem();
        app.run(3000);
        // With two slides, 3000 ms of run time must move the banner to the other one, 1 - shown: 0
        // becomes 1 and 1 becomes 0.
        assertEquals(1 - shown, slides.getCurrentItem());

        for (int i = 0; i < slides.getChildCount(); i++) {
            // The slide on screen is the page whose left edge equals currentItem * width; with a
            // width of 1080 and current item 1, the child at left 1080 is the one clicked.
            if (slides.getChildAt(i).getLeft() == slides.getCurrentItem() * slides.getWidth()) {
                slides.getChildAt(i).performClick();
            }
        }
        app.run(500);
        assertTrue(app.current() instanceof WebViewActivity);
        // Titles and urls are indexed by the slide that was on screen, so the same 1 - shown picks
        // both the expected title and the /banner/<index>.html ending.
        assertEquals(Arrays.asList("新人福利", "热门活动").get(1 - shown), app.current().getIntent().getStringExtra("title"));
        assertTrue(app.current().getIntent().getStringExtra("url").endsWith("/banner/" + (1 - shown) + ".html"));
    }

    @Test
    public void recommendedRoomsComeTwelveAPage() throws IOException {
        // Thirteen rooms are opened, one more than a page of twelve, so at least one further page
        // must exist.
        for (int i = 0; i < 13; i++) {
            openRoom(Driver.register("Owner" + i));
        }
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        // Tab index 1 is the recommended grid, and its first load holds exactly twelve rooms.
        RecyclerView grid = tab(app, 1);
        assertEquals(12, grid.getAdapter().getItemCount());

        int shown;
        // The loop pulls up from the end until a pull adds nothing, without assuming how many
        // rooms the server holds in all; shown ends as the count before the last pull, which is
        // above 12 once a second page arrived.
        do {
            shown = grid.getAdapter().getItemCount();
            pull(app, grid, false);
        } while (grid.getAdapter().getItemCount() > shown);
        assertTrue(shown > 12);
        // Pulling down from the top refreshes the grid and drops it back to the first page of
        // twelve.
        pull(app, grid, true);
        assertEquals(12, grid.getAdapter().getItemCount());
    }

    @Test
    public void categoryGridsHoldOnlyTheirOpenRooms() throws IOException {
        openRoom(Driver.register("秀场房主"));
        Driver.Person closed = Driver.register("关门房主");
        // This owner only fetches their room list and never opens the room, so it must not show up
        // in any grid.
        closed.call("chatroom/myRoom", "uid", closed.uid, "page", "1", "number", "100");
        AppRunner app = Driver.startAs(Driver.register("Viewer"));

        List<String> show = names(tab(app, 2));
        // openRoom puts its room first in the grid at tab index 2.
        assertEquals("秀场房主", show.get(0));
        assertFalse(show.contains("关门房主"));
        // The grid at tab index 3 must hold no rooms at all.
        assertTrue(names(tab(app, 3)).isEmpty());
    }

    @Test
    public void favouritesHoldTheRoomsFollowedInsideThemUntilUnfollowed() throws IOException {
        String roomId = openRoom(Driver.register("收藏房主")).getString("roomId");
        Driver.Person viewer = Driver.register("Viewer");
        AppRunner app = Driver.startAs(viewer);
        // RECORD_AUDIO and overlay drawing are allowed before the card click that enters the room.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        // The room is entered from the first card in tab 2 and given 3000 ms to open; iv_concern
        // follows it, then back returns to home.
        tab(app, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.run(3000);
        Driver.click(app, R.id.iv_concern);
        app.current().onBackPressed();
        app.run(500);
        RecyclerView grid = tab(app, 0);
        // The favourites grid loaded before the follow, so it must be pulled down to show the
        // followed room.
        pull(app, grid, true);
        assertEquals(Arrays.asList("收藏房主"), names(grid));

        // The unfollow is sent as a backend call (type 2 with the room's roomId, status 2), not
        // through the app, so only the next refresh can show the empty grid.
        viewer.data("action/collect", "uid", viewer.uid, "soleid", roomId, "type", "2", "status", "2");
        pull(app, grid, true);
        assertTrue(names(grid).isEmpty());
    }

    @Test
    public void myRoomOpensIntoTheGridsAndEntersTheRoom() throws IOException {
        // A newly registered person already has a room under iv_my_room, the same first entry
        // openRoom relies on.
        AppRunner app = Driver.startAs(Driver.register("我的房主"));
        Driver.click(app, R.id.iv_my_room);
        assertTrue(app.current() instanceof MyRoomListActivity);
        View row = ((RecyclerView) app.current().findViewById(R.id.rv)).getChildAt(0);
        assertEquals("我的房主", text(row, R.id.tv_room_name));
        assertEquals("秀场", text(row, R.id.tv_title));
        assertTrue(text(row, R.id.tv_room_id).matches("ID:\\d+"));
        // The row's button reads 开启 while the room is closed; clicking it opens the room and
        // disables the button once the request has finished.
        assertEquals("开启", text(row, R.id.btn_close));
        row.findViewById(R.id.btn_close).performClick();
        app.run(1000);
        assertFalse(row.findViewById(R.id.btn_close).isEnabled());

        app.current().onBackPressed();
        app.run(500);
        RecyclerView grid = tab(app, 2);
        pull(app, grid, true);
        // After a refresh, the room just opened comes first in the grid at tab index 2.
        assertEquals("我的房主", names(grid).get(0));

        Driver.click(app, R.id.rl_mine);
        // The mine tab is the fragment tagged tab4 in MainActivity.
        RecyclerView mine = ((AppCompatActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag("tab4").getView().findViewById(R.id.rv);
        // Position 7 is scrolled into view first because findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        mine.scrollToPosition(7);
        app.run(100);
        mine.findViewHolderForAdapterPosition(7).itemView.performClick();
        app.run(1000);
        row = ((RecyclerView) app.current().findViewById(R.id.rv)).getChildAt(0);
        // Reopened, the same room list now shows 已开启 on the button because the room stayed open.
        assertEquals("已开启", text(row, R.id.btn_close));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        row.performClick();
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals("我的房主", Driver.text(app.current(), R.id.tv_room_name));
        // Entering one's own room must leave the static ChatRoomActivity.permission at 1.
        assertEquals(1, ChatRoomActivity.permission);
    }

    @Test
    public void aRoomCardEntersItsRoom() throws IOException {
        // The roomId from openRoom must match the tv_id shown in the room entered from the card.
        String roomId = openRoom(Driver.register("进房房主")).getString("roomId");
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        RecyclerView grid = tab(app, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        assertEquals("进房房主", Driver.text(app.current(), R.id.tv_room_name));
        assertEquals(roomId, Driver.text(app.current(), R.id.tv_id));
    }

    @Test
    public void searchBarOpensSearchWhoseTagsOpenResults() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        Driver.click(app, R.id.title_layout);
        assertTrue(app.current() instanceof SearchRoomActivity);
        ((TagCloudView) app.current().findViewById(R.id.tagview)).getChildAt(3).performClick();
        app.run(500);
        assertTrue(app.current() instanceof SearchRoomResultActivity);

        app.current().onBackPressed();
        app.run(500);
        // Back from the results returns to search, where tv_cancel closes it and leaves
        // MainActivity on top.
        Driver.click(app, R.id.tv_cancel);
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void roomCardsNameTheirCategory() throws IOException {
        openRoom(Driver.register("分类房主"));
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        View card = tab(app, 1).findViewHolderForAdapterPosition(0).itemView;
        // A card in the recommended grid names its room's category in tv_status.
        assertEquals("秀场", text(card, R.id.tv_status));
    }

    @Test
    public void dailyTaskIconOpensTheDailyTasks() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        Driver.click(app, R.id.iv_task);
        assertTrue(app.current() instanceof DailyTaskActivity);
    }

    /** Opens the person's own room ("开启" through the stand-in) and returns it. */
    private static JSONObject openRoom(Driver.Person owner) throws IOException {
        // Reads the first room in the owner's list of up to 100; the returned JSON is this
        // listing, so it shows the room as it was before being opened.
        JSONObject room = owner.call("chatroom/myRoom", "uid", owner.uid, "page", "1", "number", "100")
                .getJSONArray("data").getJSONObject(0);
        // open set to 1 is sent for that roomId as the owner.
        owner.data("chatroom/consoleRoom", "uid", owner.uid, "roomId", room.getString("roomId"), "open", "1");
        return room;
    }

    /** Selects the home tab at this index and returns its room grid. */
    private static RecyclerView tab(AppRunner app, int index) {
        ((TabLayout) app.current().findViewById(R.id.tab)).getTabAt(index).select();
        // The 1000 ms run gives the selected page time to build its view and load its rooms before
        // the lookup.
        app.run(1000);
        // tab0 is the home fragment in MainActivity; its category pages live in its child fragment
        // manager.
        Fragment home = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab0");
        // The tag follows FragmentPagerAdapter's form android:switcher:<pager id>:<position>, so
        // the index here must match the tab that was just selected.
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return page.getView().findViewById(R.id.rv);
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data, not its views, so rooms that are scrolled off screen are
        // counted too.
        for (RoomInfo room : ((HomeAdapter) grid.getAdapter()).getData()) {
            names.add(room.getName());
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Pulls the grid down from its top (refresh) or up from its end (load more). */
    private static void pull(AppRunner app, RecyclerView grid, boolean down) {
        // Scrolling to the first or last item puts the list at the edge where a drag down
        // refreshes it and a drag up loads more.
        grid.scrollToPosition(down ? 0 : grid.getAdapter().getItemCount() - 1);
        app.run(100);
        // The touches go to the grid's parent, the view that takes the pull gesture.
        View layout = (View) grid.getParent();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px each drag the pointer 300 px from the centre, and the up event lands
        // at that same 300 px offset; all events share time t.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + (down ? 30 : -30) * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + (down ? 300 : -300), 0));
        // The 1000 ms run lets the refresh or load request finish before callers read the adapter.
        app.run(1000);
    }
}
