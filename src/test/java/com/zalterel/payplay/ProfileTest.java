/*
 * Robolectric tests for profile screens: viewing another user's page, editing one's own profile,
 * the album photo viewer, ID verification and reports. Each test first registers users through
 * Driver and seeds their server state with data and upload calls. It then starts the app as one of
 * them and walks the screens by clicking view ids, with app.run pauses so screens and network
 * calls can settle. Assertions check the visible views, the last toast and the server state read
 * back with further data calls. The helpers edit, idForm and report each open one screen from the
 * main screen and assert they arrived there.
 */
package com.zalterel.payplay;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.youth.banner.Banner;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.ChatRoomActivity;
import com.zalterel.payplay.ui.activity.GiftListActivity;
import com.zalterel.payplay.ui.activity.IDAuthenticationActivity;
import com.zalterel.payplay.ui.activity.ModifyInfoActivity;
import com.zalterel.payplay.ui.activity.PhotoListActivity;
import com.zalterel.payplay.ui.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profiles: another user's page, editing one's own, the photo viewer, ID verification, reports. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aProfileShowsTheUserAndFollowsRequestsFriendshipAndReports() throws IOException {
        // Three users are needed so that the follow counts differ: Shown follows one user and is
        // followed by two.
        Driver.Person me = Driver.register("Looker");
        Driver.Person other = Driver.register("Shown");
        Driver.Person fan = Driver.register("Fan");
        other.data("user/editInfo", "constellation", "3", "job", "1", "autograph", "你好");
        other.upload("albumImg", "0", Driver.image("a1.png", 0xffff0000), Driver.image("a2.png", 0xff00ff00));
        // Shown follows Fan, which gives the "关注 1" asserted below.
        other.data("action/collect", "soleid", fan.uid, "type", "1", "status", "1");
        fan.data("action/collect", "soleid", other.uid, "type", "1", "status", "1");
        // Fan and Looker both follow Shown, which gives "粉丝 2"; Looker's follow also lets
        // openFollowed reach this profile.
        me.data("action/collect", "soleid", other.uid, "type", "1", "status", "1");
        // Shown must be in a room so that the profile shows the chat room entry with the room
        // name.
        other.enterOwnRoom();
        AppRunner app = Driver.startAs(me);
        Driver.openFollowed(app);
        Activity page = app.current();
        assertEquals("Shown", Driver.text(page, R.id.tv_name));
        assertEquals("20", Driver.text(page, R.id.tv_age));
        assertEquals("ID: " + other.uid, Driver.text(page, R.id.tv_id));
        assertEquals("关注 1", Driver.text(page, R.id.tv_concern_num));
        assertEquals("粉丝 2", Driver.text(page, R.id.tv_fans_num));
        assertEquals(View.GONE, page.findViewById(R.id.iv_star_level).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.chatroom_layout).getVisibility());
        assertEquals("Shown", Driver.text(page, R.id.tv_room_name));
        // The banner's first child is its ViewPager, and the adapter count matches the two album
        // images uploaded above.
        assertEquals(2, ((ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());

        ((TabLayout) page.findViewById(R.id.tab)).getTabAt(1).select();
        // Switching tabs needs a short run before the detail views are read.
        app.run(300);
        // The seeded constellation 3 and job 1 are expected to render as these labels; interest
        // was never sent, so it shows the placeholder.
        assertEquals("白羊座", Driver.text(page, R.id.tv_star));
        assertEquals("IT/互联网", Driver.text(page, R.id.tv_work));
        assertEquals("未填写", Driver.text(page, R.id.tv_interest));
        assertEquals("你好", Driver.text(page, R.id.tv_sign));

        // Looker already follows Shown, so the button starts as followed, and each click toggles
        // the relation on the server: 1 to 0, then back to 1.
        assertEquals("已关注", Driver.text(page, R.id.tv_concern));
        Driver.click(app, R.id.tv_concern);
        assertEquals("关注", Driver.text(page, R.id.tv_concern));
        assertEquals(0, me.data("user/info", "uid", me.uid, "otheruid", other.uid).getIntValue("relation"));
        Driver.click(app, R.id.tv_concern);
        assertEquals(1, me.data("user/info", "uid", me.uid, "otheruid", other.uid).getIntValue("relation"));

        // After one successful send the add button is disabled, so the request cannot be sent
        // twice from this page.
        Driver.click(app, R.id.tv_add);
        assertEquals("发送成功", Driver.toast());
        assertFalse(page.findViewById(R.id.tv_add).isEnabled());

        Driver.click(app, R.id.layout5);
        assertTrue(app.current() instanceof GiftListActivity);
        // Each back press needs a run before the next click so that the profile page is current
        // again.
        app.current().onBackPressed();
        app.run(500);
        Driver.click(app, R.id.iv_menu);
        // The latest dialog is the menu just opened by iv_menu; tv_2 in it leads to the report
        // screen.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_2).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ReportActivity);
        // The report screen gets the profiled user's uid as its otherId extra.
        assertEquals(other.uid, app.current().getIntent().getStringExtra("otherId"));
        app.current().onBackPressed();
        app.run(500);
        // The voice permission is granted before the chat room is opened, and entering the room
        // gets a longer run of 3000.
        Driver.grantVoice();
        Driver.click(app, R.id.chatroom_layout);
        app.run(3000);
        assertTrue(app.current() instanceof ChatRoomActivity);
    }

    /** Opens the edit screen from the mine tab's header. */
    private static Activity edit(AppRunner app) {
        // Clicks the mine tab and then its user header; the assertion stops a test early if the
        // click did not reach the edit screen.
        Driver.click(app, R.id.rl_mine);
        Driver.click(app, R.id.layout_user);
        assertTrue(app.current() instanceof ModifyInfoActivity);
        return app.current();
    }

    @Test
    public void editingTheProfileSavesTheChangesAndUploadsAvatarAndAlbum() throws IOException {
        Driver.Person me = Driver.register("Editor");
        AppRunner app = Driver.startAs(me);
        Activity edit = edit(app);
        // The header picks a single image for the avatar, while the first album cell picks two, so
        // the counter reads 2 of 4.
        Driver.pick(app, edit.findViewById(R.id.iv_header), 1);
        Driver.pick(app, ((RecyclerView) edit.findViewById(R.id.rv)).getChildAt(0), 2);
        assertEquals("上传形象照(2/4)", Driver.text(edit, R.id.tv_pic_num));
        // A picked photo deleted in the viewer before saving is not uploaded.
        ((RecyclerView) edit.findViewById(R.id.rv)).getChildAt(1).performClick();
        app.run(1000);
        // Deleting the second picked photo in the viewer drops the counter from 2/4 to 1/4 after
        // going back, and only one album image is saved.
        Driver.click(app, R.id.tv_delete);
        app.current().onBackPressed();
        app.run(500);
        assertEquals("上传形象照(1/4)", Driver.text(edit, R.id.tv_pic_num));
        Driver.setText(edit, R.id.et_name, "Edited");
        Driver.setText(edit, R.id.et_sign, "签名");
        Driver.click(app, R.id.rl_age);
        // Confirming the picker without changes keeps its default value, so the saved age is
        // computed at run time as the current year minus 2000.
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        Driver.click(app, R.id.rl_profession);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "确定");
        Driver.click(app, R.id.rl_interest);
        Dialog tags = ShadowDialog.getLatestDialog();
        ((ViewGroup) tags.findViewById(R.id.tagview)).getChildAt(0).performClick();
        ((ViewGroup) tags.findViewById(R.id.tagview)).getChildAt(2).performClick();
        tags.findViewById(R.id.tv_confirm).performClick();
        Driver.click(app, R.id.btn_complete);
        app.run(1000);

        // Saving returns to the main screen, whose list header shows the new name.
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("Edited", Driver.text(Driver.find(app.current(), RecyclerView.class), R.id.tv_name));
        JSONObject info = me.data("user/info", "uid", me.uid, "otheruid", me.uid);
        assertEquals("Edited", info.getString("nickname"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), info.getString("age"));
        assertEquals("摩羯座", info.getString("constellation"));
        assertEquals("IT/互联网", info.getString("job"));
        assertEquals("唱歌,电影", info.getString("interest"));
        assertEquals("签名", info.getString("autograph"));
        assertEquals(1, info.getJSONArray("albums").size());
        // The avatar picked above is stored under a path containing headImg.
        assertTrue(info.getString("avatar").contains("headImg"));
    }

    @Test
    public void theEditFormSendsOnlyChangesAndKeepsItsLimits() throws IOException {
        Driver.Person me = Driver.register("Former");
        AppRunner app = Driver.startAs(me);
        Activity edit = edit(app);
        // With nothing changed, complete does not leave the edit screen.
        Driver.click(app, R.id.btn_complete);
        assertTrue(app.current() == edit);

        Driver.click(app, R.id.rl_interest);
        Dialog tags = ShadowDialog.getLatestDialog();
        // The fourth tag is refused with a toast, so only the first three are selected and saved.
        for (int i = 0; i < 4; i++) {
            ((ViewGroup) tags.findViewById(R.id.tagview)).getChildAt(i).performClick();
        }
        assertEquals("最多只能选择三个兴趣", Driver.toast());
        tags.findViewById(R.id.tv_confirm).performClick();
        Driver.click(app, R.id.btn_complete);
        assertEquals("修改成功", Driver.toast());
        assertEquals("唱歌,游戏,电影", me.data("passport/my").getString("interest"));
        // The nickname stays unchanged because only the interest was edited.
        assertEquals("Former", me.data("passport/my").getString("nickname"));

        edit = edit(app);
        // Picking four images fills the album; tapping the first cell again shows the limit toast
        // instead of the picker.
        Driver.pick(app, ((RecyclerView) edit.findViewById(R.id.rv)).getChildAt(0), 4);
        ((RecyclerView) edit.findViewById(R.id.rv)).getChildAt(0).performClick();
        assertEquals("最多只能添加4张照片", Driver.toast());
    }

    @Test
    public void thePhotoViewerSwipesTheAlbumAndDeletesAPhoto() throws IOException {
        Driver.Person me = Driver.register("Pictured");
        // Two album images are on the server before the app starts, so the edit screen loads them.
        me.upload("albumImg", "0", Driver.image("a3.png", 0xffff0000), Driver.image("a4.png", 0xff00ff00));
        AppRunner app = Driver.startAs(me);
        Activity edit = edit(app);
        ((RecyclerView) edit.findViewById(R.id.rv)).getChildAt(1).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof PhotoListActivity);
        ViewPager pager = app.current().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        app.run(300);
        // The second image's id is read before deleting so the test can check that this image, and
        // not the other one, was removed.
        String second = me.data("passport/my").getJSONArray("albums").getJSONObject(1).getString("id");
        Driver.click(app, R.id.tv_delete);
        assertEquals(1, pager.getAdapter().getCount());
        JSONArray albums = me.data("user/info", "uid", me.uid, "otheruid", me.uid).getJSONArray("albums");
        assertEquals(1, albums.size());
        assertFalse(second.equals(albums.getJSONObject(0).getString("id")));
        app.current().onBackPressed();
        app.run(500);
        // The counter reads 1 of 4 while the adapter has 2 items, because the list holds the add
        // cell plus the one remaining photo.
        assertEquals("上传形象照(1/4)", Driver.text(edit, R.id.tv_pic_num));
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /** Opens ID verification from the settings screen of the mine tab. */
    private static Activity idForm(AppRunner app) {
        // Goes to the mine tab, then its settings, then the verification entry, and asserts that
        // the verification screen opened.
        Driver.click(app, R.id.rl_mine);
        Driver.click(app, R.id.iv_set);
        Driver.click(app, R.id.rl_auth);
        assertTrue(app.current() instanceof IDAuthenticationActivity);
        return app.current();
    }

    @Test
    public void idVerificationUploadsThePhotosSubmitsAndThenWaitsLocked() throws IOException {
        Driver.Person me = Driver.register("Verified");
        AppRunner app = Driver.startAs(me);
        Activity form = idForm(app);
        // Each of the three photo slots picks one image, and the upload happens on pick, before
        // submit.
        for (int id : new int[]{R.id.iv_front, R.id.iv_background, R.id.iv_hand}) {
            Driver.pick(app, form.findViewById(id), 1);
        }
        JSONObject auth = me.data("passport/authInfo");
        // The third photo is stored on the server under a path containing authImgThree/3/.
        assertTrue(auth.getString("authImgThree").contains("authImgThree/3/"));
        Driver.setText(form, R.id.et_name, "张三");
        // An 18-character number whose final character is X, which the next test shows the form
        // accepts.
        Driver.setText(form, R.id.et_idcard, "11010519491231002X");
        Driver.click(app, R.id.btn_confirm);
        assertEquals("提交成功", Driver.toast());
        // A successful submit closes the form.
        assertTrue(form.isFinishing());

        // When reopened, the form shows the submitted name and is locked: confirm and photo slots
        // are disabled and the close icon is visible.
        Driver.click(app, R.id.rl_auth);
        form = app.current();
        assertEquals("张三", Driver.text(form, R.id.et_name));
        assertFalse(form.findViewById(R.id.btn_confirm).isEnabled());
        assertFalse(form.findViewById(R.id.iv_front).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void theIdFormChecksNameNumberAndPhotosInOrder() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Checked"));
        Activity form = idForm(app);
        // The empty name is reported first, before the number and the photos are checked.
        Driver.click(app, R.id.btn_confirm);
        assertEquals("姓名不能为空", Driver.toast());
        Driver.setText(form, R.id.et_name, "李四");
        // This number differs from the accepted one only in its last character, and the form
        // rejects it as invalid.
        Driver.setText(form, R.id.et_idcard, "110105194912310021");
        Driver.click(app, R.id.btn_confirm);
        assertEquals("身份证无效，不是合法的身份证号码", Driver.toast());
        Driver.setText(form, R.id.et_idcard, "11010519491231002X");
        // With the name and number valid, one photo out of three is still not enough, so the form
        // stays open.
        Driver.pick(app, form.findViewById(R.id.iv_front), 1);
        Driver.click(app, R.id.btn_confirm);
        assertEquals("请选择身份证照片", Driver.toast());
        assertFalse(form.isFinishing());
    }

    /** Opens the report screen from a followed user's profile menu. */
    private static Activity report(AppRunner app) {
        // openFollowed goes to a followed user's profile, and the report entry in its menu opens
        // the report screen.
        Driver.openFollowed(app);
        Driver.click(app, R.id.iv_menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_2).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof ReportActivity);
        return app.current();
    }

    @Test
    public void aReportWithReasonRemarkAndPhotosIsStored() throws IOException {
        Driver.Person me = Driver.register("Reporter");
        Driver.Person other = Driver.register("Reported");
        // Reporter follows Reported so that openFollowed can reach his profile.
        me.data("action/collect", "soleid", other.uid, "type", "1", "status", "1");
        AppRunner app = Driver.startAs(me);
        Activity form = report(app);
        // Row 4 of the reason list is stored as the accusation "色情".
        Driver.row(app, 4).performClick();
        Driver.setText(form, R.id.et_des, "骗钱");
        Driver.pick(app, ((RecyclerView) form.findViewById(R.id.rv_pic)).getChildAt(0), 2);
        Driver.click(app, R.id.btn_submit);
        assertTrue(form.isFinishing());
        // The stored report is looked up by the reporter's uid and records the reported user,
        // reason, remark and both photos.
        JSONObject stored = Driver.server().report(me.uid);
        assertEquals(other.uid, stored.getString("otheruid"));
        assertEquals("色情", stored.getString("accusation"));
        assertEquals("骗钱", stored.getString("remark"));
        assertEquals(2, stored.getJSONArray("pics").size());
    }

    @Test
    public void theReportFormNeedsAReasonAndTakesFourPhotos() throws IOException {
        Driver.Person me = Driver.register("Hasty");
        me.data("action/collect", "soleid", Driver.register("Other").uid, "type", "1", "status", "1");
        AppRunner app = Driver.startAs(me);
        Activity form = report(app);
        Driver.click(app, R.id.btn_submit);
        assertEquals("请选择举报原因", Driver.toast());
        // A reason ticked and then unticked counts as none, so nothing is sent.
        Driver.row(app, 4).performClick();
        Driver.row(app, 4).performClick();
        Driver.click(app, R.id.btn_submit);
        // No report is stored for the user.
        assertEquals(null, Driver.server().report(me.uid));
        RecyclerView pics = form.findViewById(R.id.rv_pic);
        // Four photos fill the slots, and a further tap on the first cell shows the limit toast.
        Driver.pick(app, pics.getChildAt(0), 4);
        pics.getChildAt(0).performClick();
        assertEquals("最多只能添加4张照片", Driver.toast());
        assertFalse(form.isFinishing());
    }
}
