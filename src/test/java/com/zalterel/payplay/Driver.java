package com.zalterel.payplay;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.utils.Sha1Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

        /** Uploads pictures to a moment of this person's, as the app's multipart form does. */
        void upload(String momentId, File... files) throws IOException {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uid", uid).addFormDataPart("token", token)
                    .addFormDataPart("type", "dynamicImg").addFormDataPart("uniqueId", momentId);
            for (int i = 0; i < files.length; i++) {
                form.addFormDataPart("file" + i, files[i].getName(), RequestBody.create(MediaType.parse("image/png"), files[i]));
            }
            HTTP.newCall(new Request.Builder().url(server().url() + "attachment/upload").post(form.build()).build())
                    .execute().close();
        }

        UserBean bean() {
            return data.toJavaObject(UserBean.class);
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

    /** Starts the app from its launcher, with the backend stand-in running, and lets it navigate. */
    static AppRunner launch() {
        server();
        return new AppRunner().launch().run(3000);
    }

    /** Starts the app from its launcher as this person, who has logged in on this device before. */
    static AppRunner startAs(Person person) {
        CommonPreferences.saveInstallFlag(true);
        APP.getInstance().setmUserInfo(person.bean(), true);
        return launch();
    }

    /** The text of the last toast that the app's Toast showed. */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
