/*
 * Runs the app's short-video screens end to end under Robolectric. Each test registers users and
 * has them post videos and comments to the backend through Driver, starts the app as one of them,
 * and taps through its screens. It then checks both what the views show and what the backend lists
 * for that user. Helpers make gallery files whose length and first frame the shadowed metadata
 * retriever reports, and open the video, publish and capture screens, letting posted work run
 * through app.run. DeviceRecorder replaces MediaRecorder only in the recording test. Several
 * checks read shared static state right after an action: ShadowDialog's latest dialog, the player
 * manager's current player, and DeviceRecorder.last.
 */
package com.zalterel.payplay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zalterel.payplay.manager.videorecorder.ui.videocapture.VideoCaptureActivity;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.MydynamicActivity;
import com.zalterel.payplay.ui.activity.PersonalDynamicActivity;
import com.zalterel.payplay.ui.activity.PersonalShortVideoActivity;
import com.zalterel.payplay.ui.activity.PlayVideoActivity;
import com.zalterel.payplay.ui.activity.PublishShortVideoActivity;
import com.zalterel.payplay.ui.activity.ShortVideoActivity;
import com.zalterel.payplay.ui.activity.ShortVideoDetailsActivity;
import com.zalterel.payplay.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Short videos from the app's start: one user on screen, others posting and commenting through the
 * backend stand-in; recording on Robolectric's camera and media recorder, set up as a device has them.
 * The screen is a phone's (Robolectric's default is too short for the details' comments).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShortVideoTest {

    /**
     * The device's media recorder: Robolectric's, with what a device adds. Stopped, it has written
     * the file it recorded, whose length and first frame the device's retriever then reads; at its
     * maximum duration it tells its info listener.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * The recorder the app itself holds. It is passed to the info listener so the app sees the
         * maximum-duration event coming from its own recorder.
         */
        @RealObject
        private MediaRecorder real;
        /**
         * Posting to the main looper puts the limit in the same queue as the app's own posted
         * work, so it fires only while the test advances time with app.run.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * getInfoListener is read when the limit runs, not when the field is built, so the
         * listener the app set before start is the one told.
         */
        private final Runnable limit = () -> getInfoListener().onInfo(real, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        /**
         * Uptime at start. It is used both as the file's content and to work out the length that
         * stop reports.
         */
        private long started;
        /**
         * Static so the test can reach the recorder the app created, for instance to read its
         * camera's flash mode. Each start overwrites it, so after two recordings it holds the
         * second.
         */
        static DeviceRecorder last;

        @Implementation
        @Override
        protected void start() {
            // Robolectric's own start runs first, so its state handling still applies before the
            // device's additions.
            super.start();
            last = this;
            started = SystemClock.uptimeMillis();
            // The limit is whatever maximum duration the app set before start. The recording test
            // treats it as 10 s: the play page is still hidden at 9.5 s and shown by 11.5 s.
            handler.postDelayed(limit, getMaxDuration());
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Dropping the pending limit keeps a recording released early from later being
            // reported as having reached its maximum.
            handler.removeCallbacks(limit);
            try {
                // The start time goes into the bytes, so two recordings differ. The file must
                // exist on disk because the test checks isFile on the returned path.
                Files.write(new File(getOutputPath()).toPath(), ("recorded at " + started).getBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The reported length is the elapsed uptime. For example, a start at 5000 and a stop
            // at 8000 report "3000". A frame is always registered, so a thumbnail can be drawn
            // from the recording.
            described(new File(getOutputPath()), SystemClock.uptimeMillis() - started, true);
        }
    }

    /** What the device's retriever reads of a video file: its length, and its first frame unless none. */
    private static File described(File file, long millis, boolean frame) {
        // Metadata is keyed by the path string, so the retriever finds it only when opened on this
        // same path. The duration is stored as a decimal string of milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        if (frame) {
            // With frame false no bitmap is registered at time 0, so a request for the first frame
            // finds none. One test relies on this to publish a post without a cover.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.MAGENTA);
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, bitmap);
        }
        return file;
    }

    /** A video in this device's gallery, of this size in bytes. */
    private static File clip(String name, int size, boolean frame) throws IOException {
        // The name ends with the given extension, which the publish screen checks: a ".mov" clip
        // is refused.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), Driver.newPhone() + name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // The file's name is written first, so even a size of 0 leaves a non-empty file.
            out.write(("video " + file.getName()).getBytes());
            // setLength only grows the file past the written name. For example, 6 * 1024 * 1024 +
            // 1 gives 6291457 bytes, one more than the largest size the publish screen accepts,
            // while 0 keeps just the name's bytes.
            out.setLength(Math.max(size, out.length()));
        }
        // Every clip reports 3000 ms, whatever its size.
        return described(file, 3000, frame);
    }

    /** A short video posted by this person through the stand-in, with its file and cover. */
    private static String video(Driver.Person author, String title) throws IOException {
        // Type "2" is the same type the list queries ask for, which is how these posts appear
        // among the videos. The returned id names the post for both uploads.
        String id = author.publish("2", title);
        // The video goes up under "dynamicVideo" and its cover under "dynamicVideoImg". Both are
        // tied to the post by its id.
        author.upload("dynamicVideo", id, clip(".mp4", 0, true));
        author.upload("dynamicVideoImg", id, Driver.image(Driver.newPhone() + ".png", Color.YELLOW));
        return id;
    }

    /** The video as the stand-in lists it to this person in "最新". */
    private static JSONObject listed(Driver.Person viewer, String id) throws IOException {
        // A page of up to 1000 posts from page 1 is enough to cover everything a single test
        // posts.
        for (Object o : viewer.list("moment/newlists", "type", "2", "page", "1", "number", "1000")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        // A missing id fails the test with that id, instead of returning null to the caller.
        throw new AssertionError("not listed: " + id);
    }

    /**
     * Reads each row's DynamicBean content in adapter order, so index 0 is the top row.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : Driver.rows(list)) {
            out.add(((DynamicBean) o).getContent());
        }
        return out;
    }

    /**
     * The fragment's view is null until the pager has created that page, so this is only called
     * once the pager is on screen.
     */
    private static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Discover → the video icon → the video screen. */
    private static ViewPager openVideos(AppRunner app) {
        Driver.click(app, R.id.rl_discover);
        Driver.click(app, R.id.iv_shortvideo);
        // Failing here, rather than at the viewpager lookup, shows which screen actually opened.
        assertTrue(app.current() instanceof ShortVideoActivity);
        return app.current().findViewById(R.id.viewpager);
    }

    /** The dynamic tab's avatar → my posts, whose menu's "发布小视频" opens the publish screen. */
    private static Activity openPublish(AppRunner app) {
        Driver.click(app, R.id.rl_dynamic);
        // Tapping the avatar opens my posts, the screen whose menu publishFromMine uses.
        Driver.click(app, R.id.iv_header);
        return publishFromMine(app);
    }

    /** My posts' menu → "发布小视频". */
    private static Activity publishFromMine(AppRunner app) {
        Driver.click(app, R.id.iv_publish);
        // The option with id tv_women is the menu's "发布小视频" entry. The latest dialog is the one
        // the tap just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_women).performClick();
        // The new screen starts from posted work, so the looper must run before the activity
        // check.
        app.run(500);
        assertTrue(app.current() instanceof PublishShortVideoActivity);
        return app.current();
    }

    /** The video tile's menu item, tapped. */
    private static void menu(AppRunner app, int item) {
        Driver.click(app, R.id.iv_video);
        // Item ids used by the tests are tv_gallery, tv_camera, tv_play and tv_delete. Some are
        // hidden until a video is chosen.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        app.run(500);
    }

    /** Picks this file from the gallery for the video tile. */
    private static void pickVideo(AppRunner app, File file) {
        menu(app, R.id.tv_gallery);
        // The file comes back to the publish screen as if chosen in the gallery.
        Driver.pick(app, file);
    }

    /** The player's cover, once Glide (on its own threads) has had the time to load it. */
    private static ImageView cover(AppRunner app, NiceVideoPlayer player) {
        // The controller is the player's first child, and its imageView holds the cover that Glide
        // fills.
        return Driver.loaded(app, ((TxVideoPlayerController) player.getChildAt(0)).imageView());
    }

    /** Taps a gift button until the gift dialog shows: a tap within 1.5 s of the last one is ignored. */
    private static void gift(AppRunner app, View give) throws InterruptedException {
        // The dialog on screen before the tap, kept so the check below can tell whether a new one
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        give.performClick();
        app.run(500);
        // Unchanged means the tap fell inside the 1.5 s gate, for instance a second gift tap in
        // the same test.
        if (ShadowDialog.getLatestDialog() == before) {
            // Taps closer than 1.5 s of real time are ignored.
            Thread.sleep(1500);
            give.performClick();
            app.run(500);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new dialog must be showing and must have a send button. This tells the gift dialog
        // apart from any other dialog.
        assertTrue(dialog != before && dialog.isShowing() && dialog.findViewById(R.id.btn_send) != null);
        // Dismissing it keeps the gift dialog from staying on screen over the later steps of the
        // test.
        dialog.dismiss();
    }

    @Test
    public void theFeedsPlayLikeGiveOpenAndPage() throws IOException, InterruptedException {
        Driver.Person author = Driver.register("Author");
        String last = null;
        // Posted oldest first, so last ends as v13's id, the newest post and the feed's top row.
        for (int i = 1; i <= 13; i++) {
            last = video(author, "v" + i);
        }
        Driver.Person viewer = Driver.register("Viewer");
        AppRunner app = Driver.startAs(viewer);
        ViewPager pager = openVideos(app);
        assertEquals("最新", pager.getAdapter().getPageTitle(0));
        RecyclerView newest = page(pager, 0).findViewById(R.id.rv);
        // The first page holds 12 of the 13 videos.
        assertEquals(12, Driver.rows(newest).size());
        assertEquals("v13", titles(newest).get(0));
        // A pull with false brings the next page, so the 13th row, index 12, is the oldest video,
        // v1.
        Driver.pull(app, page(pager, 0).findViewById(R.id.refreshLayout), false);
        assertEquals("v1", titles(newest).get(12));

        View row = Driver.row(newest, 0);
        NiceVideoPlayer player = row.findViewById(R.id.player);
        assertNotNull(cover(app, player).getDrawable());
        // Tapping the controller starts the player, which becomes the manager's current one.
        player.getChildAt(0).performClick();
        app.run(500);
        assertEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        assertEquals(View.GONE, row.findViewById(R.id.rl_title).getVisibility());
        // Starting playback counted one view of this video for this viewer.
        assertEquals(1, listed(viewer, last).getIntValue("viewnum"));

        row.findViewById(R.id.iv_favour).performClick();
        app.run(500);
        assertTrue(row.findViewById(R.id.iv_favour).isSelected());
        assertEquals("1", listed(viewer, last).getString("praisenum"));
        // A second tap takes the like back, which the backend shows as isLike 0.
        row.findViewById(R.id.iv_favour).performClick();
        app.run(500);
        assertEquals(0, listed(viewer, last).getIntValue("isLike"));
        // Another user's video offers to follow its author, and a tap follows them.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_concern).getVisibility());
        row.findViewById(R.id.tv_concern).performClick();
        app.run(500);
        assertEquals("已关注", Driver.text(row, R.id.tv_concern));
        assertEquals("1", listed(viewer, last).getString("relation"));
        gift(app, row.findViewById(R.id.iv_give));

        // A tap on the row outside its buttons opens the details screen, which gets the video as a
        // serializable "video" extra.
        row.performClick();
        app.run(500);
        assertTrue(app.current() instanceof ShortVideoDetailsActivity);
        assertEquals(last, ((DynamicBean) app.current().getIntent().getSerializableExtra("video")).getId());
        app.current().finish();
        // Running after finish lets the video screen resume before its pager is read again.
        app.run(500);

        assertEquals("精选", pager.getAdapter().getPageTitle(1));
        RecyclerView chosen = page(pager, 1).findViewById(R.id.rv);
        assertEquals(12, Driver.rows(chosen).size());
        // More than 12 rows after the pull shows that the "精选" list has a second page too.
        Driver.pull(app, page(pager, 1).findViewById(R.id.refreshLayout), false);
        assertTrue(Driver.rows(chosen).size() > 12);

        // A post whose video never came takes the row of the last video (both have no likes, the
        // newest first): its player has nothing to play.
        author.publish("2", "no video");
        // A pull with true refreshes from the top, so the new post appears.
        Driver.pull(app, page(pager, 1).findViewById(R.id.refreshLayout), true);
        int position = titles(chosen).indexOf("no video");
        // In "精选" the post sits just above v13, by the order the comment above gives.
        assertEquals("v13", titles(chosen).get(position + 1));
        player = Driver.row(chosen, position).findViewById(R.id.player);
        player.getChildAt(0).performClick();
        app.run(500);
        // The player of a post without a video never becomes current, because it has nothing to
        // play.
        assertNotEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
    }

    @Test
    public void newestRefreshesAgainAfterAFailedRefresh() throws IOException {
        Driver.Person author = Driver.register("Author");
        video(author, "before");
        AppRunner app = Driver.startAs(Driver.register("Viewer"));
        View newest = page(openVideos(app), 0);
        // With the backend stopped, the refresh request fails.
        Driver.server().stop();
        try {
            Driver.pull(app, newest.findViewById(R.id.refreshLayout), true);
        } finally {
            // The backend is shared by the whole run, so it is restarted in finally even when the
            // pull throws. Otherwise later tests would fail too.
            Driver.server().restart();
        }
        video(author, "after");
        Driver.pull(app, newest.findViewById(R.id.refreshLayout), true);
        // The screen's next refresh works and lists the newest post first.
        assertEquals("after", titles(newest.findViewById(R.id.rv)).get(0));
    }

    @Test
    public void detailsCountAViewCommentLikeFollowGiveAndReleaseThePlayer() throws IOException, InterruptedException {
        Driver.Person author = Driver.register("Author");
        String id = video(author, "watch me");
        // The comment names its post as "<author uid>.<post id>", the way the details screen finds
        // it.
        author.data("action/comment", "momentid", author.uid + "." + id, "comment", "first!");
        Driver.Person viewer = Driver.register("Viewer");
        AppRunner app = Driver.startAs(viewer);
        Driver.row(page(openVideos(app), 0).findViewById(R.id.rv), 0).performClick();
        // The details screen loads the video, its view count and the comments before these checks.
        app.run(1000);
        Activity details = app.current();
        assertEquals("watch me", Driver.text(details, R.id.tv_video_name));
        assertEquals(1, listed(viewer, id).getIntValue("viewnum"));
        NiceVideoPlayer player = details.findViewById(R.id.player);
        assertNotNull(cover(app, player).getDrawable());

        RecyclerView list = details.findViewById(R.id.rv);
        assertEquals("first!", ((Comments) Driver.rows(list).get(0)).getComment());
        // A message of only a space is refused like an empty one, with a toast, and nothing is
        // posted.
        Driver.setText(details, R.id.et_msg, " ");
        Driver.click(app, R.id.tv_send);
        assertEquals("不能发送空内容", Driver.toast());
        Driver.setText(details, R.id.et_msg, "nice");
        Driver.click(app, R.id.tv_send);
        // A new comment goes above the older ones.
        assertEquals(Arrays.asList("nice", "first!"), Arrays.asList(((Comments) Driver.rows(list).get(0)).getComment(),
                ((Comments) Driver.rows(list).get(1)).getComment()));
        // Row 0's view also carries the count header, which now counts both comments.
        assertEquals("全部评论（2）", Driver.text(Driver.row(list, 0), R.id.tv));
        // The input is cleared after a successful send.
        assertEquals("", Driver.text(details, R.id.et_msg));

        Driver.click(app, R.id.iv_favour);
        assertTrue(details.findViewById(R.id.iv_favour).isSelected());
        assertEquals(1, listed(viewer, id).getIntValue("isLike"));
        Driver.click(app, R.id.tv_concern);
        assertEquals("已关注", Driver.text(details, R.id.tv_concern));
        assertEquals("1", listed(viewer, id).getString("relation"));
        // Following works as a toggle: the second tap unfollows, and the backend's relation goes
        // back to "0".
        Driver.click(app, R.id.tv_concern);
        assertEquals("关注", Driver.text(details, R.id.tv_concern));
        assertEquals("0", listed(viewer, id).getString("relation"));
        gift(app, details.findViewById(R.id.iv_give));

        player.getChildAt(0).performClick();
        assertEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        // Leaving with back releases the player, so the manager has no current player and the
        // cover shows again.
        details.onBackPressed();
        app.run(500);
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        assertEquals(View.VISIBLE, cover(app, player).getVisibility());
    }

    @Test
    public void myOnesAndAProfilesVideoListsShowThatUsersVideos() throws IOException {
        Driver.Person me = Driver.register("Me");
        video(me, "my clip");
        video(Driver.register("Other"), "their clip");
        AppRunner app = Driver.startAs(me);
        Driver.click(app, R.id.rl_dynamic);
        Driver.click(app, R.id.iv_header);
        // Tab 1 of my posts lists only my own video, not the one the other user posted.
        assertEquals(Arrays.asList("my clip"), titles(page(app.current().findViewById(R.id.viewpager), 1).findViewById(R.id.rv)));
        app.current().finish();
        app.run(500);

        ViewPager pager = openVideos(app);
        // The avatar on the video screen opens my own video list.
        Driver.click(app, R.id.iv_header);
        assertTrue(app.current() instanceof PersonalShortVideoActivity);
        assertEquals(Arrays.asList("my clip"), titles(app.current().findViewById(R.id.rv)));
        app.current().finish();
        app.run(500);

        // A row's avatar opens its author's profile. The newest row is the other user's clip,
        // posted last.
        Driver.row(page(pager, 0).findViewById(R.id.rv), 0).findViewById(R.id.iv_header).performClick();
        app.run(1000);
        assertTrue(app.current() instanceof UserInfoActivity);
        ViewPager tabs = app.current().findViewById(R.id.viewpager);
        assertEquals("小视频", tabs.getAdapter().getPageTitle(2));
        tabs.setCurrentItem(2);
        app.run(1000);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // is how the third tab's fragment is found once selected.
        View videos = ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView();
        assertEquals(Arrays.asList("their clip"), titles(videos.findViewById(R.id.rv)));
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void recordsOnTheCameraUntilReleasedOrTheLimitAndHandsTheVideoBack() throws IOException {
        // The device: a back and a front camera, each with a camcorder profile.
        for (int id = 0; id < 2; id++) {
            // CameraInfo's facing uses 0 for back and 1 for front, so the loop makes camera 0 the
            // back one and camera 1 the front one.
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            // The profile is registered under QUALITY_TIME_LAPSE_720P for each camera id. The
            // capture screen asks for that quality when it opens a camera.
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                    ShadowCamcorderProfile.createProfile(10, 2, 2, 3000000, 30, 1280, 720, 3, 96000, 44100, 1, 1));
        }
        // Both permissions are granted up front, so the capture screen doesn't stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppRunner app = Driver.startAs(Driver.register("Me"));
        openPublish(app);
        menu(app, R.id.tv_camera);
        Activity capture = surface(app);
        // The capture screen opens the front camera first.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Driver.click(app, R.id.iv_close);
        assertTrue(app.current() instanceof PublishShortVideoActivity);
        // With only a title and no recording, publishing is refused.
        Driver.setText(app.current(), R.id.et, "nothing recorded");
        Driver.click(app, R.id.tv_publish);
        assertEquals("请录制或上传视频", Driver.toast());

        menu(app, R.id.tv_camera);
        capture = surface(app);
        // The flash is disabled on the front camera and becomes usable after switching to the back
        // one.
        assertTrue(!capture.findViewById(R.id.iv_recorder_flash).isEnabled());
        Driver.click(app, R.id.iv_recorder_switch_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Driver.click(app, R.id.iv_recorder_flash);
        assertTrue(capture.findViewById(R.id.iv_recorder_flash).isSelected());
        View button = capture.findViewById(R.id.btn_rec);
        // Held past the limit of 10 s: the recorder ends it.
        touch(button, MotionEvent.ACTION_DOWN);
        // At 9.5 s the recording is still running, so the play page is still hidden.
        app.run(9500);
        assertEquals(View.GONE, capture.findViewById(R.id.rl_play_page).getVisibility());
        // By 11.5 s the recorder's limit has fired and the screen has moved to its play page.
        app.run(2000);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.rl_play_page).getVisibility());
        // The flash chosen before recording reached the camera the recorder used, as torch mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, DeviceRecorder.last.getCamera().getParameters().getFlashMode());
        // "重拍" drops the recording and brings the record button back.
        clickText(app, capture, "重拍");
        assertEquals(View.VISIBLE, button.getVisibility());
        // Held for 3 s and released.
        touch(button, MotionEvent.ACTION_DOWN);
        app.run(3000);
        // Releasing the button stops the recording before the limit.
        touch(button, MotionEvent.ACTION_UP);
        app.run(500);
        // "确定" hands the video back to the publish screen as the capture screen's result.
        clickText(app, capture, "确定");
        assertTrue(app.current() instanceof PublishShortVideoActivity);
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        long duration = result.getLongExtra(VideoCaptureActivity.EXTRA_VIDEO_DURATION, 0);
        // The app reports the length itself. The test accepts 2000 to 2999 ms for a 3 s hold.
        assertTrue(duration + " ms", duration >= 2000 && duration < 3000);
        assertTrue(new File(result.getData().getPath()).getName().endsWith(".mp4"));
        assertTrue(new File(result.getData().getPath()).isFile());
        // A non-empty thumbnail file exists, made from the frame the recorder registered on stop.
        assertTrue(new File(result.getStringExtra(VideoCaptureActivity.EXTRA_VIDEO_THUMBNAIL_PATH)).length() > 0);
        assertNotNull(((ImageView) app.current().findViewById(R.id.iv_video)).getDrawable());
    }

    /** The capture screen, once the device has made its preview surface. */
    private static Activity surface(AppRunner app) {
        Activity capture = app.current();
        assertTrue(capture instanceof VideoCaptureActivity);
        SurfaceView view = capture.findViewById(R.id.surfaceview);
        SurfaceHolder holder = view.getHolder();
        // The callbacks are copied first, so a callback that changes the holder's list during
        // surfaceCreated doesn't disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Opening the camera and its preview runs as posted work after surfaceCreated.
        app.run(100);
        return capture;
    }

    private static void clickText(AppRunner app, Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match is tapped. If nothing matches, get(0) throws.
        found.get(0).performClick();
        app.run(500);
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the touch lands at the view's centre.
        // Separate DOWN and UP calls make a press held for as long as the looper runs between
        // them.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void publishingAPickedVideoShowsItWithItsCoverWhereverItIsListed() throws IOException {
        Driver.Person me = Driver.register("Me");
        AppRunner app = Driver.startAs(me);
        Activity publish = openPublish(app);
        Driver.setText(publish, R.id.et, "my first clip");
        // 1000 bytes, well under the size limit, with a frame, so a cover can be made from it.
        File clip = clip(".mp4", 1000, true);
        pickVideo(app, clip);
        Driver.click(app, R.id.tv_publish);
        // Publishing uploads the video and its cover, then returns to my posts.
        app.run(1000);
        Activity mine = app.current();
        assertTrue(mine instanceof MydynamicActivity);
        DynamicBean posted = (DynamicBean) Driver.rows(page(mine.findViewById(R.id.viewpager), 1).findViewById(R.id.rv)).get(0);
        assertEquals("my first clip", posted.getContent());
        // The stored video is byte for byte the picked file.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Driver.fetch(posted.getAttachment().get(0).getUrl()));
        byte[] cover = Driver.fetch(posted.getCoverImg().get(0).getUrl());
        // Only the cover's first two bytes are checked, since the cover is made from the frame
        // rather than copied from a file.
        assertEquals((byte) 0xFF, cover[0]);
        assertEquals((byte) 0xD8, cover[1]);
        mine.finish();
        app.run(500);

        RecyclerView newest = page(openVideos(app), 0).findViewById(R.id.rv);
        assertEquals(posted.getId(), ((DynamicBean) Driver.rows(newest).get(0)).getId());
        assertNotNull(cover(app, Driver.row(newest, 0).findViewById(R.id.player)).getDrawable());
        // The backend's own list of my videos carries the same cover address the screen showed.
        JSONObject listed = me.list("moment/lists", "otheruid", me.uid, "type", "2", "page", "1").getJSONObject(0);
        assertEquals(posted.getCoverImg().get(0).getUrl(), listed.getJSONArray("coverImg").getJSONObject(0).getString("url"));
    }

    @Test
    public void publishingChecksTheTitleAndTheVideo() throws IOException {
        AppRunner app = Driver.startAs(Driver.register("Me"));
        Activity publish = openPublish(app);
        Driver.setText(publish, R.id.et, "twelve chars");
        // "twelve chars" has 12 characters, counted against a limit of 20.
        assertEquals("12/20", Driver.text(publish, R.id.tv_num));
        // A title of only a space counts as empty.
        Driver.setText(publish, R.id.et, " ");
        Driver.click(app, R.id.tv_publish);
        assertEquals("说点什么吧！", Driver.toast());
        Driver.setText(publish, R.id.et, "a title");
        Driver.click(app, R.id.tv_publish);
        assertEquals("请录制或上传视频", Driver.toast());
        Driver.click(app, R.id.iv_video);
        // Before a video is chosen, the tile's menu hides play and delete.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_play).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        pickVideo(app, clip(".mov", 1000, true));
        assertEquals("请选择MP4格式的视频", Driver.toast());
        // 6291457 bytes is one over 6 MiB, so the clip is refused. The next publish shows that
        // nothing was kept.
        pickVideo(app, clip(".mp4", 6 * 1024 * 1024 + 1, true));
        assertEquals("您选择的视频过大,请选择小于6兆的视频", Driver.toast());
        Driver.click(app, R.id.tv_publish);
        assertEquals("请录制或上传视频", Driver.toast());

        // Exactly 6 MiB is accepted. Deleting it afterwards leaves no video, so publishing is
        // refused again.
        pickVideo(app, clip(".mp4", 6 * 1024 * 1024, true));
        menu(app, R.id.tv_delete);
        Driver.click(app, R.id.tv_publish);
        assertEquals("请录制或上传视频", Driver.toast());
        // Every refusal keeps the publish screen open.
        assertTrue(app.current() == publish);
    }

    @Test
    public void aVideoWithoutAFramePublishesWithoutCoverAndAFailedUploadKeepsTheScreen() throws IOException {
        Driver.Person me = Driver.register("Me");
        AppRunner app = Driver.startAs(me);
        Activity publish = openPublish(app);
        Driver.setText(publish, R.id.et, "no frame");
        pickVideo(app, clip(".mp4", 1000, false));
        Driver.click(app, R.id.tv_publish);
        app.run(1000);
        assertTrue(app.current() instanceof MydynamicActivity);
        JSONObject posted = me.list("moment/lists", "otheruid", me.uid, "type", "2", "page", "1").getJSONObject(0);
        assertEquals(1, posted.getJSONArray("attachment").size());
        // With no frame to draw, the post has its video but an empty cover list.
        assertEquals(0, posted.getJSONArray("coverImg").size());

        publish = publishFromMine(app);
        Driver.setText(publish, R.id.et, "no server for its files");
        pickVideo(app, clip(".mp4", 1000, true));
        publish.findViewById(R.id.tv_publish).performClick();
        // The server answers the publish, then goes away before the uploads.
        while (me.list("moment/lists", "otheruid", me.uid, "type", "2", "page", "1").size() < 2) {
            app.run(0);
        }
        Driver.server().stop();
        try {
            // The uploads run against the stopped server and fail.
            app.run(1000);
        } finally {
            Driver.server().restart();
        }
        // The failure shows a toast and leaves the publish screen open with its title and video.
        assertEquals("上传视频失败", Driver.toast());
        assertTrue(app.current() == publish);
        // After the restart, the same screen publishes again and goes on to my posts.
        Driver.click(app, R.id.tv_publish);
        app.run(1000);
        assertTrue(app.current() instanceof MydynamicActivity);
    }

    @Test
    public void playsAVideoFromTheDeviceAndFromAnAddress() throws IOException {
        Driver.Person author = Driver.register("Author");
        String id = video(author, "served");
        AppRunner app = Driver.startAs(Driver.register("Me"));
        openPublish(app);
        pickVideo(app, clip(".mp4", 1000, true));
        // Play is offered once a video is chosen, and it opens the local file in the player
        // screen.
        menu(app, R.id.tv_play);
        assertTrue(app.current() instanceof PlayVideoActivity);
        NiceVideoPlayer player = app.current().findViewById(R.id.player);
        assertNotNull(cover(app, player).getDrawable());
        player.getChildAt(0).performClick();
        assertEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
        app.current().finish();
        app.run(500);
        // Closing the player screen releases its player.
        assertNull(NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());

        // No screen of the app opens a served video here (the skill screens hand it their local
        // files); it is opened as they open it.
        JSONObject served = listed(author, id);
        // "pic" and "path" carry the cover and video addresses; here they are both served
        // addresses.
        app.current().startActivity(new Intent(app.current(), PlayVideoActivity.class)
                .putExtra("pic", served.getJSONArray("coverImg").getJSONObject(0).getString("url"))
                .putExtra("path", served.getJSONArray("attachment").getJSONObject(0).getString("url")));
        app.run(500);
        player = app.current().findViewById(R.id.player);
        assertNotNull(cover(app, player).getDrawable());
        player.getChildAt(0).performClick();
        assertEquals(player, NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer());
    }

    @Test
    public void ownListsShowWhatWasPublishedFromThem() throws IOException {
        Driver.Person me = Driver.register("Me");
        AppRunner app = Driver.startAs(me);
        openVideos(app);
        Driver.click(app, R.id.iv_header);
        Activity videos = app.current();
        // The record icon on my video list opens the publish screen.
        Driver.click(app, R.id.iv_video_recoder);
        Driver.setText(app.current(), R.id.et, "from my videos");
        pickVideo(app, clip(".mp4", 1000, true));
        Driver.click(app, R.id.tv_publish);
        app.run(1000);
        // After publishing from my video list, the app returns to that same screen, which already
        // lists the new video.
        assertTrue(app.current() == videos);
        assertEquals(Arrays.asList("from my videos"), titles(videos.findViewById(R.id.rv)));
        videos.finish();
        app.run(500);

        // Closes the video screen, leaving the discover page under it.
        app.current().finish();
        app.run(500);
        Driver.click(app, R.id.iv_dynamic);
        Driver.click(app, R.id.iv_header);
        Activity moments = app.current();
        assertTrue(moments instanceof PersonalDynamicActivity);
        // On my moments screen, tv_publish opens its publish screen, whose own publish button has
        // the same id.
        Driver.click(app, R.id.tv_publish);
        Driver.setText(app.current(), R.id.et, "from my moments");
        Driver.click(app, R.id.tv_publish);
        app.run(1000);
        assertTrue(app.current() == moments);
        // A text-only moment is published and my moments list shows it as its only row.
        assertEquals(1, Driver.rows(moments.findViewById(R.id.rv)).size());
    }
}
