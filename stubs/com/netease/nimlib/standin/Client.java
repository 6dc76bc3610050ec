// Stand-in, not part of NIM: one client of the in-process IM stand-in (NimServer), with its logged-in
// account and its observers. NIMClient uses DEFAULT; a test may make more to act as other users.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Client {
    public static final Client DEFAULT = new Client();
    String account;
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();

    public String account() {
        return account;
    }

    /** Each service class of the stand-in has a public constructor taking its Client. */
    public <T> T getService(Class<T> service) {
        try {
            return service.getConstructor(Client.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(service.getName(), e);
        }
    }

    /** Adds (once) or removes an observer of a kind of event; null is ignored. */
    public void observe(String kind, Observer<?> observer, boolean register) {
        if (observer == null) return;
        synchronized (NimServer.class) {
            List<Observer<?>> list = observers.get(kind);
            if (list == null) observers.put(kind, list = new ArrayList<>());
            list.remove(observer);
            if (register) {
                list.add(observer);
                NimServer.flush(this);
            }
        }
    }

    List<Observer<?>> observers(String kind) {
        List<Observer<?>> list = observers.get(kind);
        return list == null ? Collections.<Observer<?>>emptyList() : list;
    }
}
