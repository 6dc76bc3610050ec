// Stand-in for the app's backend server: the gift endpoints. The configured gifts
// (`gift/ygiftlist`: diamond gifts, priceUnitId "1", and coin gifts, "4"), their pictures and
// animations served at files/gift/<id>.png|.svga; each user's backpack (`bag/lists`); sending
// (`gift/multiBuyGift`, paid in the gift's unit, or from the backpack with opUnit "101"); the dig
// game (`bag/game`, a configured price per dig, prizes drawn from the configured prizes into the
// backpack); the room rank (`ranking/roomList`, from the gifts received in the room in the day,
// week or month). A gift received is kept in the receiver's records (gift/giftlog) and adds its
// worth (price x count) to the receiver's star score and the sender's wealth score; a diamond
// gift's worth is also the receiver's bonus points. A gift sent in a room and a dig are broadcast
// through the IM stand-in as the app's banner (command 700).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.NimServer;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class GiftApi {

    /** Configured gifts: id, name, price, unit name, unit id ("1" diamonds, "4" coins), picture colour. */
    static final String[][] GIFTS = {
            {"1", "玫瑰", "10", "钻石", "1", "e91e63"},
            {"2", "掌声", "10", "金币", "4", "ffc107"},
            {"3", "钻戒", "100", "钻石", "1", "03a9f4"},
            {"4", "棒棒糖", "20", "金币", "4", "8bc34a"},
            {"5", "跑车", "1000", "钻石", "1", "9c27b0"}};
    /** Diamonds one dig costs, and the gifts a dig wins, each as likely as its entries here. */
    static final int DIG_PRICE = 20;
    static final String[] PRIZES = {"1", "1", "1", "1", "1", "1", "1", "1", "3"};
    /** Where the banners show (NotificationData.pLocation): a gift's on every screen, a dig's in rooms. */
    static final int GIFT_BANNER = 3;
    static final int DIG_BANNER = 1;

    private GiftApi() {
    }

    static void register(BackendServer s) {
        for (String[] g : GIFTS) {
            s.store.files.saved.put("files/gift/" + g[0] + ".png", HomeApi.picture(Integer.parseInt(g[5], 16)));
            s.store.files.saved.put("files/gift/" + g[0] + ".svga",
                    ("animation of " + g[1]).getBytes(StandardCharsets.UTF_8));
        }
        s.open("gift/ygiftlist", c -> {
            JSONArray list = new JSONArray();
            for (String[] g : GIFTS) {
                JSONObject o = item(s, g);
                o.put("price", g[2]);
                o.put("priceUnit", g[3]);
                o.put("priceUnitId", g[4]);
                list.add(o);
            }
            return list;
        });
        s.signed("bag/lists", c -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Integer> e : bag(c).entrySet()) {
                JSONObject o = item(s, gift(e.getKey()));
                // Won, not bought: a backpack item has no price.
                o.put("price", "");
                o.put("number", e.getValue());
                list.add(o);
            }
            return list;
        });
        s.signed("gift/multiBuyGift", c -> send(s, c));
        s.signed("bag/game", c -> {
            int times = "1".equals(c.p.getString("time")) ? 1 : "10".equals(c.p.getString("time")) ? 10 : 0;
            String roomId = c.p.getString("roomId");
            c.store.room(roomId);
            if (times == 0) {
                throw new Fail("参数错误");
            }
            if (c.user.diamond < DIG_PRICE * times) {
                throw new Fail("钻石不足，挖" + times + "次需要" + DIG_PRICE * times + "钻石");
            }
            c.user.diamond -= DIG_PRICE * times;
            Map<String, Integer> won = new LinkedHashMap<>();
            for (int i = 0; i < times; i++) {
                won.merge(PRIZES[c.store.random.nextInt(PRIZES.length)], 1, Integer::sum);
            }
            JSONArray list = new JSONArray();
            String[] best = null;
            for (Map.Entry<String, Integer> e : won.entrySet()) {
                bag(c).merge(e.getKey(), e.getValue(), Integer::sum);
                String[] g = gift(e.getKey());
                JSONObject o = new JSONObject();
                o.put("title", g[1]);
                o.put("number", e.getValue());
                o.put("avatar", s.url() + "files/gift/" + g[0] + ".png");
                list.add(o);
                best = best == null || price(g) > price(best) ? g : best;
            }
            banner(c.user, DIG_BANNER, 2, roomId, best[1], won.get(best[0]), null);
            return list;
        });
        s.signed("ranking/roomList", c -> rank(c));
    }

    /** gift/multiBuyGift: fromuid gives number of productId to each of touid ("a,b"), in roomid if given. */
    private static Object send(BackendServer s, Call c) {
        String[] g = gift(c.p.getString("productId"));
        int number = Integer.parseInt(c.p.getString("number"));
        String roomId = c.p.getString("roomid");
        if (roomId != null) {
            c.store.room(roomId);
        }
        List<User> to = new ArrayList<>();
        for (String uid : c.p.getString("touid").split(",")) {
            User u = c.store.users.get(uid.trim());
            if (u == null || number <= 0 || !c.user.uid.equals(c.p.getString("fromuid"))) {
                throw new Fail("参数错误");
            }
            if (u == c.user) {
                throw new Fail("不能给自己送礼物");
            }
            to.add(u);
        }
        int count = number * to.size();
        int cost = count * price(g);
        String what = g[1] + "x" + number;
        if ("101".equals(c.p.getString("opUnit"))) {
            int left = bag(c).getOrDefault(g[0], 0) - count;
            if (left < 0) {
                throw new Fail("礼物数量不足");
            }
            if (left == 0) {
                bag(c).remove(g[0]);
            } else {
                bag(c).put(g[0], left);
            }
        } else if ("1".equals(g[4])) {
            if (c.user.diamond < cost) {
                throw new Fail("钻石不足");
            }
            c.user.diamond -= cost;
        } else {
            if (c.user.goldCoin < cost) {
                throw new Fail("金币不足");
            }
            WalletApi.earn(c.store, c.user, false, -cost, "送出" + what);
        }
        String url = s.url() + "files/gift/" + g[0] + ".png";
        List<String> names = new ArrayList<>();
        for (User u : to) {
            c.store.giftsReceived.computeIfAbsent(u.uid, k -> new ArrayList<>()).add(
                    new ReceivedGift(url, g[1], price(g), number, c.user.uid, roomId, System.currentTimeMillis()));
            u.star += number * price(g);
            u.starLevel = WalletApi.levelOf(u.star);
            if ("1".equals(g[4])) {
                WalletApi.earn(c.store, u, true, number * price(g), "收到" + what);
            }
            names.add(u.nickname);
        }
        c.user.wealth += cost;
        c.user.wealthLevel = WalletApi.levelOf(c.user.wealth);
        if (roomId != null) {
            banner(c.user, GIFT_BANNER, 1, roomId, g[1], number, String.join("、", names));
        }
        c.message = "发送成功";
        return new JSONObject();
    }

    /** ranking/roomList: rType "1" charm (gifts received), "2" contribution (sent); dateType 1 day, 2 week, 3 month. */
    private static Object rank(Call c) {
        String roomId = c.store.room(c.p.getString("roomId")).roomId;
        boolean charm = "1".equals(c.p.getString("rType"));
        LocalDate today = LocalDate.now();
        LocalDate from = "1".equals(c.p.getString("dateType")) ? today
                : "2".equals(c.p.getString("dateType")) ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        long since = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (Map.Entry<String, List<ReceivedGift>> e : c.store.giftsReceived.entrySet()) {
            for (ReceivedGift g : e.getValue()) {
                if (roomId.equals(g.roomId) && g.time >= since) {
                    scores.merge(charm ? e.getKey() : g.from, g.price * g.count, Integer::sum);
                }
            }
        }
        List<String> ranked = new ArrayList<>(scores.keySet());
        ranked.sort((a, b) -> scores.get(b) - scores.get(a));
        JSONArray lists = new JSONArray();
        for (String uid : ranked) {
            User u = c.store.users.get(uid);
            JSONObject o = u.card(new JSONObject());
            o.put("score", scores.get(uid));
            o.put("starLevel", AccountApi.level(u.starLevel));
            o.put("wealthLevel", AccountApi.level(u.wealthLevel));
            lists.add(o);
        }
        int sort = ranked.indexOf(c.user.uid) + 1;
        JSONObject me = new JSONObject();
        me.put("avatar", c.user.avatar);
        me.put("nickname", c.user.nickname);
        me.put("score", scores.getOrDefault(c.user.uid, 0));
        me.put("sort", sort);
        me.put("dvalue", sort > 1 ? scores.get(ranked.get(sort - 2)) - scores.get(c.user.uid) : 0);
        JSONObject o = new JSONObject();
        o.put("lists", lists);
        o.put("myInfo", me);
        return o;
    }

    /** Tells every client of the IM stand-in, as the app's banner (command 700). */
    private static void banner(User from, int location, int type, String roomId, String title, int number, String toNickname) {
        JSONObject data = new JSONObject();
        data.put("avatar", from.avatar);
        data.put("nickname", from.nickname);
        data.put("title", title);
        data.put("number", number);
        data.put("toNickname", toNickname);
        JSONObject info = new JSONObject();
        info.put("pLocation", location);
        info.put("pType", type);
        info.put("roomId", roomId);
        info.put("data", data);
        JSONObject push = new JSONObject();
        push.put("command", 700);
        push.put("info", info);
        NimServer.broadcast(push.toJSONString());
    }

    /** A gift's id, name, pictures and animation as the app's GiftBean reads them. */
    private static JSONObject item(BackendServer s, String[] g) {
        JSONObject o = new JSONObject();
        o.put("id", g[0]);
        o.put("name", g[1]);
        o.put("url", s.url() + "files/gift/" + g[0] + ".png");
        o.put("svga", s.url() + "files/gift/" + g[0] + ".svga");
        o.put("subicon", "");
        return o;
    }

    private static String[] gift(String id) {
        for (String[] g : GIFTS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        throw new Fail("礼物不存在");
    }

    private static int price(String[] g) {
        return Integer.parseInt(g[2]);
    }

    /** The caller's backpack: gift id to count. */
    private static Map<String, Integer> bag(Call c) {
        return c.store.bags.computeIfAbsent(c.user.uid, k -> new LinkedHashMap<>());
    }
}
