// Stand-in for the app's backend server: an in-memory HTTP server on 127.0.0.1 speaking WebApi's
// envelope {"code":1,"message":…,"data":…}. Endpoints are handlers registered by path, grouped
// per area (AccountApi, HomeApi, SocialApi, RoomApi, ProfileApi, GiftApi, WalletApi, OrderApi), all
// sharing one Store; uploads and the files they keep are Files'.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackendServer {

    /** Code the app treats as "logged out" on signed calls. */
    static final int BAD_SIGN = 109;
    /** Code of every other failure. */
    static final int FAIL = 0;

    /** One endpoint: returns the `data` of a success, or throws Fail. */
    interface Handler {
        Object handle(Call c);
    }

    /** What a handler gets: the posted fields, the caller (signed calls only) and the store. */
    static final class Call {
        final JSONObject p;
        final User user;
        final Store store;
        String message = "成功";

        Call(JSONObject p, User user, Store store) {
            this.p = p;
            this.user = user;
            this.store = store;
        }

        /** The page that the posted "page" (from 1) and "number" pick from the list. */
        <T> List<T> page(List<T> all) {
            int number = Math.max(1, whole("number", 12));
            int from = Math.min(all.size(), (Math.max(1, whole("page", 1)) - 1) * number);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + number)));
        }

        private int whole(String key, int otherwise) {
            String v = p.getString(key);
            return v == null || v.trim().isEmpty() ? otherwise : Integer.parseInt(v.trim());
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(String message) {
            this(FAIL, message);
        }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> signedPaths = new HashSet<>();
    final Store store = new Store();
    private HttpServer http;
    private int port;

    private BackendServer() {
        AccountApi.register(this);
        HomeApi.register(this);
        SocialApi.register(this);
        RoomApi.register(this);
        ProfileApi.register(this);
        GiftApi.register(this);
        WalletApi.register(this);
        OrderApi.register(this);
    }

    void open(String path, Handler h) {
        handlers.put(path, h);
    }

    void signed(String path, Handler h) {
        handlers.put(path, h);
        signedPaths.add(path);
    }

    /** What `attachment/upload` does with the files of this type. */
    void upload(String type, Files.Target target) {
        store.files.targets.put(type, target);
    }

    public static BackendServer start() {
        BackendServer s = new BackendServer();
        s.listen(0);
        return s;
    }

    /** After stop(), serves again on the same port with the same data, as a server back from an outage. */
    public void restart() {
        listen(port);
    }

    private void listen(int at) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", at), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.start();
        port = http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public String smsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    /** The last report (user/accusation) that this user made, as stored, or null. */
    public JSONObject report(String uid) {
        synchronized (store) {
            JSONObject last = null;
            for (JSONObject r : store.reports) {
                last = r.getString("uid").equals(uid) ? r : last;
            }
            return last;
        }
    }

    /** Whether the device with this id has recorded its install. */
    public boolean installed(String uuid) {
        synchronized (store) {
            return store.installs.contains(uuid);
        }
    }

    /** As the operators approve a skill that the user applied for: an offer in this service category, price in cents. */
    public void approveService(String uid, String tos, int price) {
        synchronized (store) {
            Service sv = new Service(String.valueOf(++store.lastService), uid, tos);
            sv.price = price;
            store.services.add(sv);
        }
    }

    /** Reports of rooms (uid, roomId, accusation, remark) and orders published from rooms (uid, roomId, type, remark), oldest first. */
    public List<JSONObject> roomReports() {
        synchronized (store) {
            return new ArrayList<>(store.roomReports);
        }
    }

    public List<JSONObject> roomOrders() {
        synchronized (store) {
            return new ArrayList<>(store.roomOrders);
        }
    }

    /** The feedback contents that this user posted, oldest first. */
    public List<String> feedback(String uid) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            for (JSONObject f : store.feedback) {
                if (uid.equals(f.getString("uid"))) {
                    out.add(f.getString("content"));
                }
            }
        }
        return out;
    }

    /**
     * Makes the update check (`other/ver`) offer this version, newer than an app whose versionCode
     * is lower, with its text, and serves the file as the new version's package. 0 offers none
     * (the default).
     */
    public void offerUpdate(int versionCode, String desc, byte[] file) {
        synchronized (store) {
            store.updateVersion = versionCode;
            store.updateDesc = desc;
            store.updateFile = "files/update/payplay-" + versionCode + ".apk";
            if (file != null) {
                store.files.saved.put(store.updateFile, file);
            }
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] file;
        synchronized (store) {
            file = store.files.saved.get(path);
        }
        if (file != null) {
            send(ex, file, "application/octet-stream");
            return;
        }
        Handler h = handlers.get(path);
        boolean upload = path.equals("attachment/upload");
        if (h == null && !upload) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = read(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        JSONObject reply = new JSONObject();
        synchronized (store) {
            try {
                if (upload) {
                    reply.put("data", store.files.upload(this, store,
                            ex.getRequestHeaders().getFirst("Content-Type"), bytes));
                    reply.put("code", 1);
                    reply.put("message", "上传成功");
                } else {
                    JSONObject p = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
                    User user = signedPaths.contains(path) ? signer(ex.getRequestURI().getRawQuery(), body) : null;
                    Call c = new Call(p, user, store);
                    reply.put("data", h.handle(c));
                    reply.put("code", 1);
                    reply.put("message", c.message);
                }
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("message", f.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", FAIL);
                reply.put("message", "参数错误");
            }
        }
        send(ex, reply.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, byte[] out, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The user whose token signs this call (as WebApi.buildPostURL signs it), or Fail 109. */
    private User signer(String query, String body) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), decode(kv.substring(i + 1)));
                }
            }
        }
        User u = q.get("uid") == null ? null : store.users.get(q.get("uid"));
        if (u == null || q.get("sig") == null
                || !q.get("sig").equalsIgnoreCase(sha1(u.uid + compact(body) + q.get("t") + u.token))) {
            throw new Fail(BAD_SIGN, "登录已失效，请重新登录");
        }
        return u;
    }

    private static String compact(String body) {
        return body.replace("\r\n", "").trim().replace("\u3000", "").replace(" ", "")
                .replace("\r", "").replace("\n", "").replace("\t", "");
    }

    private static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
