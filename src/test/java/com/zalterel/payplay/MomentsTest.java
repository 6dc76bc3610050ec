/*
 * Robolectric tests that drive the app's discover tab, moments hub, dynamic tab, post details and
 * publish screen from a started app, while other registered people act directly on the backend
 * through Driver.Person calls. Each test registers its own people and seeds their posts or
 * services. It then starts the app as one of them with Driver.startAs, clicks through views and
 * calls AppRunner.run so that replies and callbacks land before anything is checked. The private
 * helpers read a pager's pages, the post texts of a list, and a post as the backend lists it to a
 * given viewer, so screen state can be checked against server state.
 */
package com.zalterel.payplay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.standin.Client;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.AllClassifyActivity;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.CategoryDetailsActivity;
import com.zalterel.payplay.ui.activity.DynamicDetailsActivity;
import com.zalterel.payplay.ui.activity.DynamicNewsActivity;
import com.zalterel.payplay.ui.activity.MydynamicActivity;
import com.zalterel.payplay.ui.activity.PersonalDynamicActivity;
import com.zalterel.payplay.ui.activity.PhotoListActivity;
import com.zalterel.payplay.ui.activity.PublishDynamicActivity;
import com.zalterel.payplay.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab and the moments from the app's start: one user on screen, others posting,
 * commenting and joining rooms through the backend and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * Returns the view of the fragment the adapter gives for this index; Fragment.getView is null
     * until that fragment has created its view, so callers use this only after the screen is
     * shown.
     */
    private static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Every data item of the list must be a DynamicBean or the cast fails, so this helper only
     * suits moment lists; the texts keep the list's order.
     */
    private static List<String> contents(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : Driver.rows(list)) {
            out.add(((DynamicBean) o).getContent());
        }
        return out;
    }

    /** The moment as the stand-in lists it to this person in "最新". */
    private static JSONObject listed(Driver.Person viewer, String id) throws IOException {
        // Only the first 100 moments of type 1 on page 1 are searched, so a post beyond the first
        // hundred would be reported as not listed.
        for (Object o : viewer.list("moment/newlists", "type", "1", "page", "1", "number", "100")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        // Failing here with the id puts the missing post into the test report instead of leaving a
        // later null dereference.
        throw new AssertionError("not listed: " + id);
    }

    /** Discover → the moments hub, on its "最新" page. */
    private static Activity openHub(AppRunner app) {
        Driver.click(app, R.id.rl_discover);
        Driver.click(app, R.id.iv_dynamic);
        // The check makes every later step fail early if the moments shortcut led anywhere but the
        // hub.
        assertTrue(app.current() instanceof DynamicNewsActivity);
        return app.current();
    }

    /** The dynamic tab's avatar → my posts, whose menu opens the publish screen. */
    private static Activity openPublish(AppRunner app) {
        Driver.click(app, R.id.rl_dynamic);
        Driver.click(app, R.id.iv_header);
        Driver.click(app, R.id.iv_publish);
        // tv_all is the menu entry whose label myPostsListMineAndOfferBothKindsOfPublishing
        // checks; run(500) lets the publish screen start before it is returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_all).performClick();
        app.run(500);
        return app.current();
    }

    @Test
    public void discoverShowsTheShortcutsAndOpensCategories() throws IOException {
        // The price is kept in hundredths: 1200 is shown further down as 12.0 per round in the
        // provider's section.
        SkillTest.certify(Driver.register("Provider"), "3", 1200, "陪玩");
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        FragmentActivity main = (FragmentActivity) app.current();
        main.findViewById(R.id.rl_discover).performClick();
        // Running the pending transactions attaches the tab's fragment now, so the tab1 tag has a
        // view before the looper has run at all.
        main.getSupportFragmentManager().executePendingTransactions();
        View page = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        // Laid out before the looper delivers the categories: a shortcut is still loading.
        Driver.row(page.findViewById(R.id.rv), 0).findViewById(R.id.view_rec1).performClick();
        assertEquals("数据加载中...", Driver.toast());

        // Only after run(1000) delivers the category reply do the shortcut labels fill in.
        app.run(1000);
        assertEquals("语音聊天", Driver.text(main, R.id.tv_voice));
        assertEquals("端游陪玩", Driver.text(main, R.id.tv_game2));
        // Each shortcut draws its category's picture, loaded from the stand-in.
        for (int id : new int[]{R.id.iv_voice, R.id.iv_video, R.id.iv_game1, R.id.iv_gane2}) {
            assertNotNull(Driver.loaded(app, page.findViewById(id)).getDrawable());
        }
        // A certified provider shows in the section of their category, which opens its provider list.
        Driver.pull(app, page.findViewById(R.id.refreshLayout), true);
        assertEquals(View.GONE, page.findViewById(R.id.error_view).getVisibility());
        View section = OrderTest.section(app, "手游陪玩");
        assertEquals("12.0元/局", Driver.text(OrderTest.named(section.findViewById(R.id.rv), "Provider"), R.id.tv_price));
        section.performClick();
        app.run(1000);
        assertTrue(app.current() instanceof CategoryDetailsActivity);
        assertEquals("手游陪玩", Driver.text(app.current(), R.id.tv_title));
        // named throws when the provider is absent, so this line alone asserts that the category
        // page lists them.
        OrderTest.named(app.current().findViewById(R.id.rv), "Provider");
        // Finishing and running the looper brings back the main screen before the next shortcut is
        // clicked.
        app.current().finish();
        app.run(500);

        Driver.click(app, R.id.view_rec2);
        assertTrue(app.current() instanceof CategoryDetailsActivity);
        // The category type travels to the details screen as a string extra, here 2 for the second
        // shortcut.
        assertEquals("2", app.current().getIntent().getStringExtra("type"));
        app.current().finish();
        app.run(500);
        Driver.click(app, R.id.view_rec5);
        assertTrue(app.current() instanceof AllClassifyActivity);
    }

    @Test
    public void theHubPagesNewestAndRecommendedMoments() throws IOException {
        Driver.Person author = Driver.register("Author");
        // Thirteen posts are one more than a page of 12, so the oldest, m1, is only reached
        // through a second page.
        for (int i = 1; i <= 13; i++) {
            author.publish("1", "m" + i);
        }
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        ViewPager pager = openHub(app).findViewById(R.id.viewpager);
        RecyclerView newest = page(pager, 0).findViewById(R.id.rv);
        assertEquals(12, Driver.rows(newest).size());
        // The newest post comes first, so m13 leads page 1.
        assertEquals("m13", contents(newest).get(0));

        // Pulling with false loads the next page and appends it: m1 becomes the thirteenth row,
        // index 12.
        Driver.pull(app, page(pager, 0).findViewById(R.id.refreshLayout), false);
        assertEquals("m1", contents(newest).get(12));
        author.publish("1", "m14");
        // A refresh from the top replaces the list with page 1, so the size drops back to 12 and
        // the new m14 leads.
        Driver.pull(app, page(pager, 0).findViewById(R.id.refreshLayout), true);
        assertEquals(12, Driver.rows(newest).size());
        assertEquals("m14", contents(newest).get(0));

        assertEquals("推荐", ((TabLayout) app.current().findViewById(R.id.tab))
                .getTabAt(1).getText());
        // The recommended page is checked only for containing m13, not for any particular order.
        assertTrue(contents(page(pager, 1).findViewById(R.id.rv)).contains("m13"));
    }

    @Test
    public void theDynamicTabShowsMomentsAndVideosAndOpensMyPosts() throws IOException {
        Driver.Person author = Driver.register("Author");
        author.publish("1", "a moment");
        author.publish("2", "a video");
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        Driver.click(app, R.id.rl_dynamic);
        // tab2 is the fragment tag of the dynamic tab; its pager splits posts by type, type 1 on
        // page 0 and type 2 on page 1.
        View tab = ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("tab2").getView();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        assertEquals("动态", pager.getAdapter().getPageTitle(0));
        assertTrue(contents(page(pager, 0).findViewById(R.id.rv)).contains("a moment"));
        assertEquals("视频", pager.getAdapter().getPageTitle(1));
        assertTrue(contents(page(pager, 1).findViewById(R.id.rv)).contains("a video"));

        tab.findViewById(R.id.iv_header).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof MydynamicActivity);
    }

    @Test
    public void aMomentRowLikesFollowsGivesAndOpensItsParts() throws IOException, InterruptedException {
        Driver.Person author = Driver.register("Author");
        String id = author.publish("1", "with a picture");
        // Attaching a red picture gives the row an inner picture grid, which is tapped further
        // down to open the photo list.
        author.upload("dynamicImg", id, Driver.image("row.png", Color.RED));
        Driver.Person viewer = Driver.register("Viewer");
        AppRunner app = Driver.startAs(viewer);
        Activity hub = openHub(app);
        RecyclerView list = hub.findViewById(R.id.rv);
        View row = Driver.row(list, 0);
        // The in-room badge stays invisible while the author is in no open room.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_in_room).getVisibility());

        row.findViewById(R.id.iv_favour).performClick();
        app.run(500);
        assertTrue(row.findViewById(R.id.iv_favour).isSelected());
        // The like is read back from the backend: the first tap raises praisenum to 1, and the
        // second tap below clears isLike to 0.
        assertEquals("1", listed(viewer, id).getString("praisenum"));
        row.findViewById(R.id.iv_favour).performClick();
        app.run(500);
        assertEquals(0, listed(viewer, id).getIntValue("isLike"));

        row.findViewById(R.id.tv_concern).performClick();
        app.run(500);
        // Follow also toggles: the label changes and relation goes to 1, then back to 0 on the
        // second tap.
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_concern)).getText().toString());
        assertEquals("1", listed(viewer, id).getString("relation"));
        row.findViewById(R.id.tv_concern).performClick();
        app.run(500);
        assertEquals("0", listed(viewer, id).getString("relation"));

        // Taps closer than 1.5 s of real time are ignored.
        Thread.sleep(1500);
        row.findViewById(R.id.iv_give).performClick();
        app.run(500);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        // Only the send button's presence is checked; the dialog is dismissed so later clicks
        // reach the row.
        assertTrue(gift.findViewById(R.id.btn_send) != null);
        gift.dismiss();

        row.findViewById(R.id.iv_header).performClick();
        app.run(500);
        assertTrue(app.current() instanceof UserInfoActivity);
        // The profile screen receives the author's uid as the uid extra.
        assertEquals(author.uid, app.current().getIntent().getStringExtra("uid"));
        app.current().finish();
        app.run(500);
        Driver.row(row.findViewById(R.id.rv), 0).performClick();
        app.run(500);
        assertTrue(app.current() instanceof PhotoListActivity);
        app.current().finish();
        app.run(500);
        row.performClick();
        app.run(500);
        assertTrue(app.current() instanceof DynamicDetailsActivity);
        app.current().finish();
        app.run(500);

        // The author opens their room and enters it; the viewer's own post then takes the top row.
        String room = author.list("chatroom/myRoom", "page", "1").getJSONObject(0).getString("roomId");
        author.data("chatroom/consoleRoom", "roomId", room, "open", "1");
        // A separate IM client logs in with the author's uid and token and enters the room, so the
        // author is in it when the list refreshes.
        Client phone = new Client();
        phone.getService(AuthService.class).login(new LoginInfo(author.uid, author.token));
        phone.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(room), 1);
        viewer.publish("1", "my own");
        // The refresh puts the viewer's own post at row 0 and moves the author's post to row 1.
        Driver.pull(app, hub.findViewById(R.id.refreshLayout), true);
        // The viewer's own avatar in the hub leaves the hub in place.
        Driver.row(list, 0).findViewById(R.id.iv_header).performClick();
        app.run(500);
        assertTrue(app.current() instanceof DynamicNewsActivity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // RECORD_AUDIO is granted just before this tap; the badge must then lead to
        // ChatRoomActivity within 3 s of looper time.
        Driver.row(list, 1).findViewById(R.id.iv_in_room).performClick();
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
        // tv_id on the room screen shows the id of the room that was entered.
        assertEquals(room, Driver.text(app.current(), R.id.tv_id));
    }

    @Test
    public void detailsCountAViewPageCommentsAndSendOne() throws IOException {
        Driver.Person author = Driver.register("Author");
        String id = author.publish("1", "talk about it");
        for (int i = 1; i <= 13; i++) {
            // Each comment's momentid joins the author's uid and the post id with a dot; 13
            // comments are one more than a page of 12.
            author.data("action/comment", "momentid", author.uid + "." + id, "comment", "c" + i);
        }
        Driver.Person viewer = Driver.register("Viewer");
        AppRunner app = Driver.startAs(viewer);
        RecyclerView hubList = openHub(app).findViewById(R.id.rv);
        Driver.row(hubList, 0).performClick();
        app.run(1000);
        Activity details = app.current();
        // Opening the details screen counts exactly one view on the backend.
        assertEquals(1, listed(viewer, id).getIntValue("viewnum"));

        RecyclerView list = details.findViewById(R.id.rv);
        // Driver.rows gives the data items, 12 of the 13 comments, while the total is read from tv
        // in the first row's view.
        assertEquals(12, Driver.rows(list).size());
        TextView count = Driver.row(list, 0).findViewById(R.id.tv);
        assertEquals("全部评论（13）", count.getText().toString());
        // Asking for the last row's view reaches the end of the list; once the looper runs, all 13
        // are there, with the oldest, c1, last.
        Driver.row(list, list.getAdapter().getItemCount() - 1);
        app.run(1000);
        assertEquals(13, Driver.rows(list).size());
        assertEquals("c1", ((Comments) Driver.rows(list).get(12)).getComment());

        // Two spaces are refused with the same toast as empty text, so blank input counts as
        // empty.
        Driver.setText(details, R.id.et_msg, "  ");
        Driver.click(app, R.id.tv_send);
        assertEquals("不能发送空内容", Driver.toast());
        Driver.setText(details, R.id.et_msg, "nice");
        Driver.click(app, R.id.tv_send);
        assertEquals("评论成功", Driver.toast());
        // The sent comment goes to the top, the count rises from 13 to 14 and the input is
        // cleared.
        assertEquals("nice", ((Comments) Driver.rows(list).get(0)).getComment());
        assertEquals("全部评论（14）", count.getText().toString());
        assertEquals("", Driver.text(details, R.id.et_msg));

        View header = Driver.row(list, 0);
        header.findViewById(R.id.iv_favour).performClick();
        header.findViewById(R.id.tv_concern).performClick();
        app.run(1000);
        // A like and a follow made from the details header reach the backend the same way as from
        // a hub row.
        assertEquals(1, listed(viewer, id).getIntValue("isLike"));
        assertEquals("已关注", ((TextView) header.findViewById(R.id.tv_concern)).getText().toString());
        assertEquals("1", listed(viewer, id).getString("relation"));
    }

    @Test
    public void myPostsListMineAndOfferBothKindsOfPublishing() throws IOException {
        Driver.Person me = Driver.register("Me");
        me.publish("1", "mine");
        me.publish("2", "my clip");
        // A post by another person must not show among my posts.
        Driver.register("Other").publish("1", "not mine");
        AppRunner app = Driver.startAs(me);
        Driver.click(app, R.id.rl_dynamic);
        Driver.click(app, R.id.iv_header);
        ViewPager pager = app.current().findViewById(R.id.viewpager);
        // Each page lists exactly one item: the type 1 post on page 0 and the type 2 clip on page
        // 1.
        assertEquals(Arrays.asList("mine"), contents(page(pager, 0).findViewById(R.id.rv)));
        assertEquals(Arrays.asList("my clip"), contents(page(pager, 1).findViewById(R.id.rv)));

        Driver.click(app, R.id.iv_publish);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("发布小视频", ((TextView) menu.findViewById(R.id.tv_women)).getText().toString());
        // tv_all is the moment entry, the one openPublish also taps.
        assertEquals("发布动态", ((TextView) menu.findViewById(R.id.tv_all)).getText().toString());
        menu.findViewById(R.id.tv_all).performClick();
        app.run(500);
        assertTrue(app.current() instanceof PublishDynamicActivity);
    }

    @Test
    public void theHubAvatarListsOnesOwnMomentsWithAPublishButton() throws IOException {
        Driver.Person me = Driver.register("Me");
        me.publish("1", "first of mine");
        AppRunner app = Driver.startAs(me);
        openHub(app);
        // In the hub, one's own avatar opens the personal list of moments, not the profile.
        Driver.click(app, R.id.iv_header);
        assertTrue(app.current() instanceof PersonalDynamicActivity);
        assertEquals(Arrays.asList("first of mine"), contents(app.current().findViewById(R.id.rv)));
        Driver.click(app, R.id.tv_publish);
        assertTrue(app.current() instanceof PublishDynamicActivity);
    }

    @Test
    public void publishingAMomentWithPicturesShowsItWhereverItIsListed() throws IOException {
        Driver.Person me = Driver.register("Me");
        AppRunner app = Driver.startAs(me);
        Activity publish = openPublish(app);
        Driver.click(app, R.id.tv_publish);
        // With no text, publishing only shows the prompt toast and stays on the screen.
        assertEquals("说点什么吧！", Driver.toast());

        RecyclerView grid = publish.findViewById(R.id.rv);
        File[] files = new File[9];
        for (int i = 0; i < files.length; i++) {
            // Nine files in different shades of red, 0, 20 up to 160, so their bytes differ and
            // the upload order can be checked.
            files[i] = Driver.image("pick" + i + ".png", Color.rgb(20 * i, 0, 0));
        }
        Driver.row(grid, 0).performClick();
        // Row 0 is the add tile; picking nine files fills the grid to 10 rows, the tile plus nine
        // pictures.
        Driver.pick(app, files);
        assertEquals(10, Driver.rows(grid).size());
        Driver.row(grid, 0).performClick();
        // With nine pictures in place, the add tile refuses to add more.
        assertEquals("最多只能添加9张照片", Driver.toast());
        // Preview the first picture and delete it.
        Driver.row(grid, 1).performClick();
        app.run(500);
        Driver.click(app, R.id.tv_delete);
        app.current().onBackPressed();
        app.run(500);
        // After back from the preview, 9 rows remain: the tile plus eight pictures.
        assertEquals(9, Driver.rows(grid).size());

        Driver.setText(publish, R.id.et, "eight pictures");
        Driver.click(app, R.id.tv_publish);
        app.run(1000);
        Activity mine = app.current();
        assertTrue(mine instanceof MydynamicActivity);
        // Publishing lands on my posts, which is refreshed so that the new post is row 0.
        Driver.pull(app, mine.findViewById(R.id.refreshLayout), true);
        DynamicBean posted = (DynamicBean) Driver.rows(mine.findViewById(R.id.rv)).get(0);
        assertEquals("eight pictures", posted.getContent());
        List<PicBean> pics = posted.getAttachment();
        assertEquals(8, pics.size());
        // files[0] was deleted, so the first attachment must hold exactly the bytes of files[1].
        assertArrayEquals(Files.readAllBytes(files[1].toPath()), Driver.fetch(pics.get(0).getUrl()));
        assertEquals(8, listed(me, posted.getId()).getJSONArray("attachment").size());
        // The newest list and the personal list each carry all eight attachments.
        assertEquals(8, me.list("moment/lists", "otheruid", me.uid, "type", "1", "page", "1")
                .getJSONObject(0).getJSONArray("attachment").size());
    }

    @Test
    public void aSecondPublishTapHandlesEachReplyOnce() throws IOException {
        Driver.Person me = Driver.register("Me");
        AppRunner app = Driver.startAs(me);
        Activity publish = openPublish(app);
        Driver.row(publish.findViewById(R.id.rv), 0).performClick();
        Driver.pick(app, Driver.image("twice.png", Color.BLUE));
        Driver.setText(publish, R.id.et, "twice");
        // Both taps come before the looper runs, so the two requests are in flight together.
        publish.findViewById(R.id.tv_publish).performClick();
        publish.findViewById(R.id.tv_publish).performClick();
        app.run(2000);
        JSONArray mine = me.list("moment/lists", "otheruid", me.uid, "type", "1", "page", "1");
        // Two posts exist and each has exactly one attachment: no reply was applied to both posts
        // or to the same post twice.
        assertEquals(2, mine.size());
        for (Object o : mine) {
            assertEquals(1, ((JSONObject) o).getJSONArray("attachment").size());
        }
    }
}
