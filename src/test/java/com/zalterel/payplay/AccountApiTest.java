package com.zalterel.payplay;

import android.os.Looper;

import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.MineInfo;
import com.zalterel.payplay.model.UserBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account calls through the app's own WebApi and HTTP client against the backend stand-in:
 * register with the SMS code it made, log in, a signed call as that user, and a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = SharedBackend.get();
    }

    /** What a call handed its listener (WebApi reads the bean type from an anonymous listener). */
    private static class Got<T> {
        T value;
        String failure;
        boolean done;

        void set(T value, String failure) {
            this.value = value;
            this.failure = failure;
            done = true;
        }

        Got<T> await() throws InterruptedException {
            for (int i = 0; i < 250 && !done; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("call answered", done);
            return this;
        }
    }

    private static ModelRequestListener<UserBean> user(Got<UserBean> got) {
        return new ModelRequestListener<UserBean>() {
            @Override
            public void onSuccess(UserBean response) {
                got.set(response, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                got.set(null, msg);
            }
        };
    }

    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void registerLoginAndWrongPassword() throws InterruptedException {
        String phone = "13800000001";
        Got<UserBean> sms = new Got<>();
        WebApi.getSmsCode(params("phone", phone), user(sms));
        assertEquals(null, sms.await().failure);

        Got<UserBean> registered = new Got<>();
        WebApi.register(params("phone", phone, "code", server.smsCode(phone), "age", "18",
                "password", "secret1", "genderId", "1", "nickname", "Tester"), user(registered));
        String uid = registered.await().value.getUid();

        Got<UserBean> login = new Got<>();
        WebApi.login(params("phone", phone, "password", "secret1"), user(login));
        assertEquals(uid, login.await().value.getUid());

        APP.getInstance().setmUserInfo(login.value, true);
        Got<MineInfo> mine = new Got<>();
        WebApi.getMineInfo(params("uid", APP.getInstance().getUid()), new ModelRequestListener<MineInfo>() {
            @Override
            public void onSuccess(MineInfo response) {
                mine.set(response, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                mine.set(null, msg);
            }
        });
        assertEquals("Tester", mine.await().value.getNickname());

        Got<UserBean> wrong = new Got<>();
        WebApi.login(params("phone", phone, "password", "nope"), user(wrong));
        assertEquals("密码错误", wrong.await().failure);
    }
}
