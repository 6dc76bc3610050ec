/*
 * Robolectric tests that drive the app's skill screens, reached from the mine tab, against a
 * server reached through Driver.Person. Each test registers a person and may give them a certified
 * skill with certify. It then starts the app with OrderTest.start, walks the skill list, the
 * application form or the edit forms, and reads back what the server stored through Person.data
 * and Driver.fetch. The Recorder shadow, installed by @Config for every test here, makes
 * MediaRecorder leave a real output file and registers its duration and first frame, so the app's
 * camera and voice recordings give files it can read and upload. Those durations are the
 * SystemClock time between start and stop, so they depend on how far app.run moves the clock
 * between the touch events.
 */
package com.zalterel.payplay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.ui.activity.ModifySillActivity;
import com.zalterel.payplay.ui.activity.ModifySillDetailsActivity;
import com.zalterel.payplay.ui.activity.SkillAutherActivity;
import com.zalterel.payplay.ui.activity.SkillAutherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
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
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Skills from the mine tab: by state, applying with uploads, the own skill page and editing it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SkillTest.Recorder.class)
public class SkillTest {

    /** The device's recorder: what it records is written to its output file, whose length and first frame the device's retriever knows. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * SystemClock.elapsedRealtime at the latest start(); stop() subtracts it to get the length
         * it reports.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            // The parent shadow's state change comes before the time is taken, so the stored time
            // marks the moment recording began.
            super.start();
            started = SystemClock.elapsedRealtime();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                // The file is written only after super.stop, and its content names the output
                // path. The tests rely on that: fetched skillAudio and recorded skillVideo bytes
                // are checked to end with ".m4a" and ".mp4".
                Files.write(new File(getOutputPath()).toPath(), ("recorded " + getOutputPath()).getBytes());
            } catch (IOException e) {
                // stop() cannot throw a checked exception, so a write failure becomes an unchecked
                // one and fails the test.
                throw new IllegalStateException(e);
            }
            // Duration in milliseconds as text. For example, a start at 1000 and a stop at 7100
            // give "6100", which the app reads through MediaMetadataRetriever.
            ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(SystemClock.elapsedRealtime() - started));
            // An 8×8 frame at time 0 gives the app a thumbnail to upload as skillVideoImg.
            ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
    }

    /** The person's skill of the category, certified through the stand-in with a cover, a price and a description. */
    static void certify(Driver.Person p, String tos, int price, String desc) throws IOException {
        // The cover upload goes first. Then skillaudit gets the description and type, and
        // addserver registers the service with its price and an empty tag. Price is in hundredths:
        // 1500 later shows as "15.0元/局".
        p.upload("skillImg", tos, Driver.image("cover" + Driver.newPhone() + ".png", 0xff4caf50));
        p.data("passport/skillaudit", "skilldesc", desc, "type", tos);
        p.data("passport/addserver", "tos", tos, "price", String.valueOf(price), "remark", desc, "tag", "");
    }

    /** Mine → "资质认证": the sections of the skill list. */
    static RecyclerView skills(AppRunner app) {
        // Checks that the screen is SkillAutherActivity before returning its list. Each row of
        // that list is a section holding its own rv grid of skills.
        OrderTest.header(app, R.id.rl_auth);
        assertTrue(app.current() instanceof SkillAutherActivity);
        return app.current().findViewById(R.id.rv);
    }

    /** Taps the skill in this place of a section. */
    static void tapSkill(AppRunner app, RecyclerView sections, int section, int place) {
        // Two levels: the section row at index section, then the cell at place inside that row's
        // grid. app.run(1000) lets the screen the tap opens come up.
        Driver.row((RecyclerView) Driver.row(sections, section).findViewById(R.id.rv), place).performClick();
        app.run(1000);
    }

    /**
     * Collects the tv_type text of every cell in one section's grid, in adapter order. Tests
     * compare its toString, as in "[语音聊天]".
     */
    private static List<String> names(RecyclerView sections, int section) {
        RecyclerView grid = Driver.row(sections, section).findViewById(R.id.rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            out.add(Driver.text(Driver.row(grid, i), R.id.tv_type));
        }
        return out;
    }

    /** Picks a new picture from the gallery through the picture menu that this view opens; the picture. */
    private static File pickPicture(AppRunner app, int id) throws IOException {
        // The view opens a menu, "相册" chooses the gallery, and Driver.pick answers it with a fresh
        // image. Its colour differs from certify's cover, so byte comparisons tell the two apart.
        Driver.click(app, id);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "相册");
        File picture = Driver.image("picked" + Driver.newPhone() + ".png", 0xffff9800);
        Driver.pick(app, picture);
        return picture;
    }

    /** Picks a video of this name and size from the gallery through the video menu that this view opens. */
    private static void pickVideo(AppRunner app, int id, String name, int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), Driver.newPhone() + name);
        // The header is written first, then setLength pads the file to exactly size bytes. For
        // example, 10*1024*1024+1 = 10485761 bytes trips the app's size check, while 2048 keeps
        // the "video <name>" header that a later test reads back.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(("video " + name).getBytes());
            out.setLength(size);
        }
        // Registers an 8000 ms duration and a frame for this path so the app can read the picked
        // file's metadata.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Driver.click(app, id);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "相册");
        // Answers the most recently sent intent, taken to be the gallery request, with RESULT_OK
        // and the file's URI.
        app.answer(app.sent.get(app.sent.size() - 1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Records a video of 3 s on the front camera through the video menu's "拍摄", and takes it. */
    private static void recordVideo(AppRunner app) {
        // Adds cameras 0 and 1 with facing equal to the id, so both a back camera (0) and a front
        // camera (1) exist. Each gets only the time-lapse 720p profile.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                    ShadowCamcorderProfile.createProfile(10, 2, 2, 3000000, 30, 1280, 720, 3, 96000, 44100, 1, 1));
        }
        // Permissions are granted before the menu is opened, so the capture screen opens without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Driver.click(app, R.id.iv_video);
        Driver.clickText(app, ShadowDialog.getLatestDialog(), "拍摄");
        Activity capture = app.current();
        SurfaceView surface = capture.findViewById(R.id.surfaceview);
        // The fake holder does not create a surface by itself, so surfaceCreated is called by hand
        // to let the capture screen set up its camera. Iterating a copy keeps the loop valid if a
        // callback adds or removes callbacks.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        app.run(100);
        View button = capture.findViewById(R.id.btn_rec);
        long t = SystemClock.uptimeMillis();
        // Press, hold for 3000 ms of app time, then release. Both events share downTime t, and the
        // release carries the current uptime.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        app.run(3000);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        app.run(500);
        ArrayList<View> found = new ArrayList<>();
        // Finds the "确定" confirm view by its text in the capture window and clicks the first match
        // to take the recording.
        capture.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        app.run(500);
    }

    /** Holds the record button of the voice dialog that this view opens for so many seconds, then lets go. */
    static Dialog record(AppRunner app, int id, int seconds) {
        // Granted before the click so the voice dialog can record at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Driver.click(app, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(R.id.iv_record);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // For example, seconds = 6 holds for 6000 ms. A 3 s hold makes the app show its
        // minimum-length toast.
        app.run(seconds * 1000L);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        app.run(100);
        // The dialog is returned still open, so the caller can press iv_complete to keep the
        // recording.
        return dialog;
    }

    @Test
    public void skillsShowByStateAndOpenTheirScreens() throws IOException {
        Driver.Person me = Driver.register("Singer");
        certify(me, "1", 1500, "唱歌");
        AppRunner app = OrderTest.start(me);
        RecyclerView sections = skills(app);
        // One certified skill gives exactly two sections: certified first, then uncertified.
        assertEquals(2, sections.getAdapter().getItemCount());
        assertEquals("已认证(编辑资料)", Driver.text(Driver.row(sections, 0), R.id.tv_type));
        assertEquals("[语音聊天]", names(sections, 0).toString());
        assertEquals("未认证", Driver.text(Driver.row(sections, 1), R.id.tv_type));
        assertEquals("[视频聊天, 手游陪玩, 端游陪玩]", names(sections, 1).toString());

        tapSkill(app, sections, 0, 0);
        assertTrue(app.current() instanceof ModifySillActivity);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.btn_modify).getVisibility());
        assertEquals("唱歌", Driver.text(app.current(), R.id.tv_skill_des));
        app.current().finish();
        app.run(300);
        // Place 1 of the uncertified list [视频聊天, 手游陪玩, 端游陪玩] is 手游陪玩, which becomes the detail
        // screen's title.
        tapSkill(app, sections, 1, 1);
        assertTrue(app.current() instanceof SkillAutherDetailActivity);
        assertEquals("手游陪玩", Driver.text(app.current(), R.id.tv_title));
    }

    @Test
    public void anApplicationChecksItsFilesUploadsThemAndIsCertified() throws IOException {
        Driver.Person me = Driver.register("Gamer");
        AppRunner app = OrderTest.start(me);
        // With nothing certified, section 0 is the uncertified list, and place 1 is type "2"
        // (视频聊天). Likewise place 2 is type "3" and type "4" is 端游陪玩.
        tapSkill(app, skills(app), 0, 1);
        assertEquals("视频聊天", Driver.text(app.current(), R.id.tv_title));
        File cover = pickPicture(app, R.id.iv_pic);
        pickVideo(app, R.id.iv_video, "big.mp4", 10 * 1024 * 1024 + 1);
        assertEquals("您选择的视频过大,请选择小于10兆的视频", Driver.toast());
        // A small file is still refused for not being MP4.
        pickVideo(app, R.id.iv_video, "clip.avi", 2048);
        assertEquals("请选择MP4格式的视频", Driver.toast());
        // The recorded file's path ends in ".mp4", which the skillVideo check below relies on.
        recordVideo(app);
        record(app, R.id.iv_voice, 3);
        assertEquals("录制时间不能少于5秒", Driver.toast());
        Dialog voice = record(app, R.id.iv_voice, 6);
        voice.findViewById(R.id.iv_complete).performClick();
        app.run(300);
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.tv_voice_p).getVisibility());

        // The first submit has no description and must be refused with a toast before the second
        // one goes through.
        Driver.click(app, R.id.btn_submit);
        app.run(2000);
        assertEquals("请输入技能描述", Driver.toast());
        Driver.setText(app.current(), R.id.et_des, "视频聊天");
        Activity form = app.current();
        Driver.click(app, R.id.btn_submit);
        app.run(2000);
        assertTrue(form.isFinishing());
        JSONObject info = me.data("passport/skillauditinfo", "type", "2");
        assertEquals("视频聊天", info.getString("auditDesc"));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), Driver.fetch(info.getString("skillImg")));
        assertTrue(new String(Driver.fetch(info.getString("skillVideo"))).endsWith(".mp4"));
        assertTrue(Driver.fetch(info.getString("skillVideoImg")).length > 0);
        assertTrue(new String(Driver.fetch(info.getString("skillAudio"))).endsWith(".m4a"));
        JSONObject service = me.data("passport/addserver", "tos", "2");
        // A 6 s hold gives at least 6, so the stored duration is in whole seconds. The audio's
        // remark repeats it as JSON.
        assertTrue(service.getIntValue("mp3Duration") >= 6);
        assertEquals("{\"duration\":" + service.getIntValue("mp3Duration") + "}", service.getJSONObject("skillAudio").getString("remark"));

        app.current().finish();
        app.run(300);
        // Reopening the list shows 视频聊天 in the certified section, so this submission alone
        // certifies the skill.
        assertEquals("[视频聊天]", names(skills(app), 0).toString());
    }

    @Test
    public void aCoverAloneWithTheDescriptionIsSubmitted() throws IOException {
        Driver.Person me = Driver.register("Painter");
        AppRunner app = OrderTest.start(me);
        tapSkill(app, skills(app), 0, 2);
        pickPicture(app, R.id.iv_pic);
        Driver.setText(app.current(), R.id.et_des, "画画");
        Activity form = app.current();
        Driver.click(app, R.id.btn_submit);
        // Checked right after the click with no app.run, so the form closes within the submit
        // itself, without a video or a voice.
        assertTrue(form.isFinishing());
        assertEquals("画画", me.data("passport/addserver", "tos", "3").getString("remark"));
    }

    @Test
    public void theOwnSkillPageShowsTheServiceAndItsEditsAreSaved() throws IOException {
        Driver.Person me = Driver.register("Player");
        certify(me, "4", 1500, "上分");
        AppRunner app = OrderTest.start(me);
        RecyclerView sections = skills(app);
        tapSkill(app, sections, 0, 0);
        Activity page = app.current();
        assertEquals("端游陪玩", Driver.text(page, R.id.tv_skill));
        // certify stored 1500, shown as 15.0, one hundredth of the stored value.
        assertEquals("15.0元/局", Driver.text(page, R.id.tv_order_price));
        // No voice recorded yet, so the page shows zero seconds.
        assertEquals("0″", Driver.text(page, R.id.tv_voice_sec));

        Driver.click(app, R.id.btn_modify);
        assertTrue(app.current() instanceof ModifySillDetailsActivity);
        assertEquals("15.0", Driver.text(app.current(), R.id.et_price));
        // Entering 20 is stored as 2000, as checked near the end of this test.
        Driver.setText(app.current(), R.id.et_price, "20");
        Driver.click(app, R.id.iv_edit);
        Driver.setText(app.current(), R.id.et_skill, "带你上分");
        Driver.click(app, R.id.btn_modify);
        assertEquals("修改成功", Driver.toast());
        // Saving returns to the skill page that opened the form.
        assertEquals(page, app.current());

        // Opened again: only a voice and a new cover, each uploaded, and the form closes.
        page.finish();
        app.run(300);
        tapSkill(app, sections, 0, 0);
        page = app.current();
        assertEquals("20.0元/局", Driver.text(page, R.id.tv_order_price));
        assertEquals("带你上分", Driver.text(page, R.id.tv_skill_des));
        Driver.click(app, R.id.btn_modify);
        Dialog voice = record(app, R.id.rl_voice, 7);
        voice.findViewById(R.id.iv_complete).performClick();
        app.run(300);
        File cover = pickPicture(app, R.id.rl_pic);
        // All three media are replaced in one form before a single save.
        pickVideo(app, R.id.rl_video, "edit.mp4", 2048);
        Driver.click(app, R.id.btn_modify);
        app.run(1000);
        assertEquals(page, app.current());
        page.finish();
        app.run(300);
        tapSkill(app, sections, 0, 0);
        JSONObject service = me.data("passport/addserver", "tos", "4");
        assertTrue(service.getIntValue("mp3Duration") >= 7);
        assertEquals(service.getIntValue("mp3Duration") + "″", Driver.text(app.current(), R.id.tv_voice_sec));
        assertEquals(2000, service.getIntValue("price"));
        // The service stores each upload as an object with a url. The audit info above stores a
        // plain string.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), Driver.fetch(service.getJSONObject("skillImg").getString("url")));
        assertTrue(new String(Driver.fetch(service.getJSONObject("skillVideo").getString("url"))).startsWith("video edit.mp4"));
        assertTrue(Driver.fetch(service.getJSONObject("skillVideoImg").getString("url")).length > 0);

        // Two finishes leave the skill page and the skill list. The new price must then show both
        // in the 端游陪玩 section and in the list that section opens.
        app.current().finish();
        app.run(300);
        app.current().finish();
        app.run(300);
        View section = OrderTest.section(app, "端游陪玩");
        assertEquals("20.0元/局", Driver.text(OrderTest.named(section.findViewById(R.id.rv), "Player"), R.id.tv_price));
        section.performClick();
        app.run(1000);
        View card = OrderTest.named(app.current().findViewById(R.id.rv), "Player");
        assertEquals("20.0元/局", Driver.text(card, R.id.tv_price));
    }
}
