// Stand-in, not part of NIM: the in-process IM server behind this project's stand-in of NetEase NIM
// (com.netease.nimlib.sdk, nim.uikit, nim.avchatkit). One per JVM, shared by all its clients; every
// change happens under its lock and reaches observers and callbacks on the Android main thread.
// The backend stand-in may register accounts and push custom notifications and broadcasts here.
package com.netease.nimlib.standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class NimServer {
    public static final Map<String, Account> accounts = new HashMap<>();
    public static final Map<String, Room> rooms = new HashMap<>();
    static final List<Client> clients = new ArrayList<>();
    private static Handler main;

    public static final class Account {
        public final String id;
        String token, name, avatar;
        final List<Object[]> pending = new ArrayList<>();
        /** Contact id to the last exchange with it, oldest first. */
        public final LinkedHashMap<String, RecentContact> recent = new LinkedHashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    /** As the app's backend creates an IM account: from then on a login needs this token. */
    public static synchronized void registerAccount(String account, String token, String name, String avatar) {
        Account a = account(account);
        a.token = token;
        a.name = name;
        a.avatar = avatar;
    }

    /** A custom notification to an account, held until it is logged in and observed. */
    public static synchronized void sendCustomNotification(String from, String to, String content) {
        CustomNotification n = new CustomNotification();
        n.setSessionId(from);
        n.setSessionType(SessionTypeEnum.P2P);
        n.setContent(content);
        deliverTo(to, "custom", n);
    }

    /** A broadcast message to every logged-in client. */
    public static synchronized void broadcast(String content) {
        for (Client c : clients) deliver(c, "broadcast", new BroadcastMessage(content));
    }

    public static synchronized <T> Result<T> run(Supplier<Result<T>> op) {
        return op.get();
    }

    public static Result<LoginInfo> login(Client c, LoginInfo info) {
        return run(() -> {
            String id = info.getAccount();
            if (id == null || id.isEmpty() || info.getToken() == null || info.getToken().isEmpty()) return Result.fail(302);
            Account a = account(id);
            if (a.token != null && !a.token.equals(info.getToken())) return Result.fail(302);
            if (c.account != null) logout(c);
            c.account = id;
            clients.add(c);
            flush(c);
            return Result.ok(info);
        });
    }

    public static void logout(Client c) {
        run(() -> {
            for (Room r : rooms.values()) {
                Room.Member m = r.members.get(c.account);
                if (m != null && m.online && m.client == c) r.leave(m);
            }
            clients.remove(c);
            c.account = null;
            return null;
        });
    }

    /** Whether a client is logged in as this account. */
    public static synchronized boolean online(String account) {
        for (Client c : clients) {
            if (account.equals(c.account)) return true;
        }
        return false;
    }

    public static Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) accounts.put(id, a = new Account(id));
        return a;
    }

    public static String name(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.name;
    }

    public static String avatar(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.avatar;
    }

    /** The wire form of maps: what a receiver gets back is parsed anew (nested maps, Integers). */
    public static String json(Object o) {
        return o == null ? null : JSON.toJSONString(o);
    }

    public static Map<String, Object> parse(String json) {
        return json == null ? null : JSON.parseObject(json);
    }

    public static void post(Runnable r) {
        synchronized (NimServer.class) {
            if (main == null) main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    /** Hands the event to the observers of that kind that the client has when it arrives. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void deliver(Client c, String kind, Object event) {
        post(() -> {
            List<Observer<?>> observers;
            synchronized (NimServer.class) {
                observers = new ArrayList<>(c.observers(kind));
            }
            for (Observer o : observers) o.onEvent(event);
        });
    }

    /** To the clients logged in as the account that observe this kind; else held for it. */
    public static void deliverTo(String account, String kind, Object event) {
        boolean sent = false;
        for (Client c : clients) {
            if (account.equals(c.account) && !c.observers(kind).isEmpty()) {
                deliver(c, kind, event);
                sent = true;
            }
        }
        if (!sent) account(account).pending.add(new Object[]{kind, event});
    }

    static void flush(Client c) {
        if (c.account == null) return;
        for (Iterator<Object[]> it = account(c.account).pending.iterator(); it.hasNext(); ) {
            Object[] p = it.next();
            if (!c.observers((String) p[0]).isEmpty()) {
                deliver(c, (String) p[0], p[1]);
                it.remove();
            }
        }
    }
}
