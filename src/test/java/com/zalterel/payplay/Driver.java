package com.zalterel.payplay;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.standin.Client;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.utils.Sha1Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/**
 * What the tests share: the backend stand-in, people registered on it who act through its HTTP
 * API as their own phones would, and the app started from its launcher as one of them.
 */
final class Driver {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int phones;
    private static AppRunner last;

    private Driver() {
    }

    static BackendServer server() {
        return SharedBackend.get();
    }

    /** A phone number that no other test has used in this run. */
    static synchronized String newPhone() {
        return String.format("137%08d", ++phones);
    }

    /** Someone registered on the backend stand-in; calls are signed with their token. */
    static final class Person {
        final String phone;
        final String password;
        final String uid;
        final String token;
        final JSONObject data;

        Person(String phone, String password, JSONObject data) {
            this.phone = phone;
            this.password = password;
            this.data = data;
            this.uid = data.getString("uid");
            this.token = data.getString("token");
        }

        /** The whole reply of a call signed as this person. */
        JSONObject call(String path, String... pairs) throws IOException {
            String body = json(pairs);
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            // Signed over the body as WebApi.buildPostURL squeezes it.
            String sig = Sha1Utils.getStringSha1(uid + body.replace(" ", "").replace("\u3000", "") + t + token);
            return post(path + "?uid=" + uid + "&t=" + t + "&sig=" + sig, body);
        }

        /** The data of a call signed as this person, which must succeed. */
        JSONObject data(String path, String... pairs) throws IOException {
            JSONObject reply = call(path, pairs);
            assertEquals(reply.getString("message"), 1, reply.getIntValue("code"));
            return reply.getJSONObject("data");
        }

        /** The data list of a call signed as this person, which must succeed. */
        JSONArray list(String path, String... pairs) throws IOException {
            JSONObject reply = call(path, pairs);
            assertEquals(reply.getString("message"), 1, reply.getIntValue("code"));
            return reply.getJSONArray("data");
        }

        /** Publishes a moment (type "1") or short video ("2"); its id. */
        String publish(String type, String content) throws IOException {
            return data("action/pubmoment", "type", type, "content", content, "price", "0").getString("id");
        }

        UserBean bean() {
            return data.toJavaObject(UserBean.class);
        }

        /** Uploads these files as this person's phone does (attachment/upload). */
        void upload(String type, String uniqueId, File... files) throws IOException {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", uid).addFormDataPart("token", token)
                    .addFormDataPart("type", type).addFormDataPart("uniqueId", uniqueId);
            for (int i = 0; i < files.length; i++) {
                form.addFormDataPart("file" + i, files[i].getName(), RequestBody.create(MediaType.parse("image/png"), files[i]));
            }
            Request request = new Request.Builder().url(server().url() + "attachment/upload").post(form.build()).build();
            assertEquals(1, JSON.parseObject(HTTP.newCall(request).execute().body().string()).getIntValue("code"));
        }

        /** Opens this person's own room ("开启") and enters it from their phone; returns its IM room id. */
        String enterOwnRoom() throws IOException {
            String roomId = call("chatroom/myRoom", "uid", uid, "page", "1", "number", "1")
                    .getJSONArray("data").getJSONObject(0).getString("roomId");
            data("chatroom/consoleRoom", "uid", uid, "roomId", roomId, "open", "1");
            im().getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 1);
            return roomId;
        }

        /** This person's phone as a client of the IM stand-in, logged in. */
        Client im() {
            Client client = new Client();
            client.getService(AuthService.class).login(new LoginInfo(uid, token));
            return client;
        }
    }

    /** Registers someone with a new phone through the stand-in's SMS code and register calls. */
    static Person register(String nickname) throws IOException {
        String phone = newPhone();
        post("sms/register", json("phone", phone));
        JSONObject reply = post("passport/register", json("phone", phone, "code", server().smsCode(phone),
                "age", "20", "password", "secret1", "genderId", "1", "nickname", nickname));
        assertEquals(reply.getString("message"), 1, reply.getIntValue("code"));
        return new Person(phone, "secret1", reply.getJSONObject("data"));
    }

    /** The whole reply of an unsigned call, as made before logging in. */
    static JSONObject open(String path, String... pairs) throws IOException {
        return post(path, json(pairs));
    }

    /**
     * Starts the app from its launcher, with the backend stand-in running, and lets it navigate.
     * The screens of an earlier test's app stay as that test left them, but no longer hear the
     * app-wide event bus (a room's gifts would play there).
     */
    static AppRunner launch() {
        server();
        if (last != null) {
            for (Activity activity : last.activities()) {
                unregister(activity);
                if (activity instanceof FragmentActivity) {
                    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                        unregister(f);
                    }
                }
            }
        }
        last = new AppRunner().launch().run(3000);
        return last;
    }

    private static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Starts the app from its launcher as this person, who has logged in on this device before. */
    static AppRunner startAs(Person person) {
        CommonPreferences.saveInstallFlag(true);
        APP.getInstance().setmUserInfo(person.bean(), true);
        return launch();
    }

    /** Lets the app record voice, as entering a voice room asks. */
    static void grantVoice() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the profile of the first user that the app's user follows, from the message tab's "好友". */
    static void openFollowed(AppRunner app) {
        click(app, R.id.rl_msg);
        ((android.support.design.widget.TabLayout) app.current().findViewById(R.id.tab)).getTabAt(1).select();
        app.run(500);
        find(app.current(), android.support.v7.widget.RecyclerView.class).getChildAt(0)
                .findViewById(R.id.item_left).performClick();
        app.run(1000);
    }

    /** The text of the last toast that the app's Toast showed. */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at this position of the first list on screen, scrolled into sight. */
    static View row(AppRunner app, int position) {
        return row(find(app.current(), RecyclerView.class), position);
    }

    /** Clicks the text view of the dialog that shows this text, and lets the app run. */
    static void clickText(AppRunner app, android.app.Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        app.run(500);
    }

    /** The first view of this type on screen, depth first. */
    static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type, v -> true);
    }

    /** The first view under root of this type that matches, on screen, depth first. */
    static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> matches) {
        if (!root.isShown()) {
            return null;
        }
        if (type.isInstance(root) && matches.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the activity on top and lets the app run for a while. */
    static void click(AppRunner app, int id) {
        View view = app.current().findViewById(id);
        view.performClick();
        app.run(1000);
    }

    /** The rows that a list the app shows holds (its BaseQuickAdapter's data). */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The view of a list's item at this adapter position (headers count), scrolled to. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls a refresh layout down (refresh), or up at the end of its list (load more), as a finger does. */
    static void pull(AppRunner app, View refreshLayout, boolean down) {
        RecyclerView list = refreshLayout.findViewById(R.id.rv);
        if (list.getAdapter().getItemCount() > 0) {
            row(list, down ? 0 : list.getAdapter().getItemCount() - 1);
        }
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y += down ? 40 : -40;
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y, 0));
        app.run(1000);
    }

    /** The view, once Glide (on its own threads) has had up to ten seconds to load its picture. */
    static ImageView loaded(AppRunner app, ImageView view) {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            app.run(100);
        }
        return view;
    }

    /** A small picture file on this device, in one colour. */
    static File image(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the system picker that the app just asked for, as a device does: with these files. */
    static void pick(AppRunner app, File... files) {
        app.run(50);
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent data = new Intent().setData(Uri.fromFile(files[0]));
        data.setClipData(clip);
        app.answer(app.sent.get(app.sent.size() - 1), Activity.RESULT_OK, data);
    }

    /** Clicks a view that opens the picture picker and answers as the gallery does, with new pictures. */
    static void pick(AppRunner app, View view, int count) throws IOException {
        view.performClick();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = image("picked" + newPhone() + ".png", 0xff2196f3);
        }
        pick(app, files);
        app.run(500);
    }

    /** The bytes a web address serves. */
    static byte[] fetch(String url) throws IOException {
        return HTTP.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private static String json(String... pairs) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
        }
        return body.toJSONString();
    }

    private static JSONObject post(String path, String body) throws IOException {
        Request request = new Request.Builder().url(server().url() + path)
                .post(RequestBody.create(MediaType.parse("text/plain"), body)).build();
        return JSON.parseObject(HTTP.newCall(request).execute().body().string());
    }
}
