// Stand-in for the app's backend server: the main screen's endpoints (version check, activity
// record, registration gift, banners, the configured category lists, chat room lists).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class HomeApi {

    /** Configured CategoryParent lists by "category": "1" services (id = type), "2" chat rooms. */
    static final JSONArray SERVICE_CATEGORIES = groups(
            group("线上娱乐", category(1, "语音聊天", "小时"), category(2, "视频聊天", "小时")),
            group("游戏陪玩", category(3, "手游陪玩", "局"), category(4, "端游陪玩", "局")));
    static final JSONArray ROOM_CATEGORIES = groups(group("聊天室", category(5, "秀场", ""),
            category(6, "欢乐", ""), category(7, "交友", ""), category(8, "音乐", "")));
    /** Configured banners: none. */
    static final JSONArray BANNERS = new JSONArray();
    static final int REGISTER_GIFT_COINS = 100;

    private HomeApi() {
    }

    static void register(BackendServer s) {
        s.open("other/ver", c -> {
            throw new Fail("已经是最新版本了");
        });
        s.signed("action/activite", c -> {
            c.user.activeAt = System.currentTimeMillis();
            return new JSONObject();
        });
        s.signed("action/registerGift", c -> {
            if (c.user.registerGiftTaken) {
                throw new Fail("注册礼包已领取");
            }
            c.user.registerGiftTaken = true;
            WalletApi.earn(c.store, c.user, false, REGISTER_GIFT_COINS, "注册礼包");
            JSONObject o = new JSONObject();
            o.put("text", "注册礼包已到账：" + REGISTER_GIFT_COINS + "金币");
            return o;
        });
        s.open("config/banner", c -> BANNERS);
        s.open("category/lists", c -> categories(c));
        s.open("category/recommend", c -> {
            List<Object> all = new ArrayList<>();
            for (Object parent : categories(c)) {
                all.addAll(((JSONObject) parent).getJSONArray("list"));
            }
            int number = c.p.getIntValue("number");
            return all.subList(0, number > 0 ? Math.min(number, all.size()) : all.size());
        });
        s.open("chatroom/lists", c -> {
            List<Room> rooms = new ArrayList<>();
            for (Room r : c.store.rooms) {
                if (r.type.equals(c.p.getString("type"))) {
                    rooms.add(r);
                }
            }
            return rooms(c.page(rooms));
        });
        s.signed("chatroom/recommendLists", c -> {
            List<Room> rooms = new ArrayList<>(c.store.rooms);
            rooms.sort((a, b) -> b.membernum - a.membernum);
            return rooms(c.page(rooms));
        });
        s.signed("action/collectionchatroom", c -> {
            List<Room> rooms = new ArrayList<>();
            for (Room r : c.store.rooms) {
                if (c.user.collectedRooms.contains(r.roomId)) {
                    rooms.add(r);
                }
            }
            return rooms(c.page(rooms));
        });
    }

    /** The configured lists of the posted "category" (services when absent). */
    static JSONArray categories(Call c) {
        String category = c.p.getString("category");
        if (category == null || category.equals("1")) {
            return SERVICE_CATEGORIES;
        }
        if (category.equals("2")) {
            return ROOM_CATEGORIES;
        }
        throw new Fail("分类不存在");
    }

    private static JSONArray groups(JSONObject... groups) {
        return new JSONArray(Arrays.asList((Object[]) groups));
    }

    private static JSONObject group(String name, JSONObject... list) {
        JSONObject o = new JSONObject();
        o.put("name", name);
        o.put("list", new JSONArray(Arrays.asList((Object[]) list)));
        return o;
    }

    private static JSONObject category(int id, String name, String unit) {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(id));
        o.put("name", name);
        o.put("avatar", "");
        o.put("type", String.valueOf(id));
        o.put("unit", unit);
        return o;
    }

    private static List<JSONObject> rooms(List<Room> rooms) {
        List<JSONObject> out = new ArrayList<>();
        for (Room r : rooms) {
            out.add(room(r));
        }
        return out;
    }

    /** The RoomInfo shape of a list. */
    private static JSONObject room(Room r) {
        JSONObject o = new JSONObject();
        o.put("id", r.id);
        o.put("roomId", r.roomId);
        o.put("name", r.name);
        o.put("avatar", r.avatar);
        o.put("type", r.type);
        o.put("membernum", r.membernum);
        return o;
    }
}
