package com.zalterel.payplay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.UserBean;
import com.zalterel.payplay.start.AppRunner;
import com.zalterel.payplay.utils.Sha1Utils;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.MediaType;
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
            String sig = Sha1Utils.getStringSha1(uid + body + t + token);
            return post(path + "?uid=" + uid + "&t=" + t + "&sig=" + sig, body);
        }

        /** The data of a call signed as this person, which must succeed. */
        JSONObject data(String path, String... pairs) throws IOException {
            JSONObject reply = call(path, pairs);
            assertEquals(reply.getString("message"), 1, reply.getIntValue("code"));
            return reply.getJSONObject("data");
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
