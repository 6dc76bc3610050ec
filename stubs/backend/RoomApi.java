// Stand-in for the app's backend server: the chat room endpoints (the user's own room, opening
// and closing it, joining a room, collecting rooms and following users, a member's card, setting
// receptionists, reports, the configured emotions and orders published from a room).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.NimServer;

import java.util.Collections;
import java.util.Set;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class RoomApi {

    /** Configured emotions: name, sign word and the colour of their pictures. */
    static final String[][] EMOTIONS = {{"微笑", "smile", "ffca28"}, {"大哭", "cry", "29b6f6"}, {"爱心", "love", "ef5350"}};

    private RoomApi() {
    }

    static void register(BackendServer s) {
        s.signed("chatroom/myRoom", c -> HomeApi.rooms(c.page(Collections.singletonList(c.store.roomOf(c.user)))));
        s.signed("chatroom/consoleRoom", c -> {
            Room r = c.store.room(c.p.getString("roomId"));
            if (!r.owner.equals(c.user.uid)) {
                throw new Fail("只有房主可以开关房间");
            }
            String open = c.p.getString("open");
            if (!"1".equals(open) && !"2".equals(open)) {
                throw new Fail("参数错误");
            }
            r.open = open.equals("1");
            synchronized (NimServer.class) {
                com.netease.nimlib.standin.Room.of(r.roomId).setValid(r.open);
            }
            c.message = r.open ? "房间已开启" : "房间已关闭";
            return new JSONObject();
        });
        s.signed("chatroom/join", c -> {
            Room r = c.store.room(c.p.getString("chatroomId"));
            if (!r.open && !r.owner.equals(c.user.uid)) {
                throw new Fail("房间未开启");
            }
            JSONObject o = HomeApi.room(r);
            o.put("notice", r.notice);
            o.put("popularity", ++r.popularity);
            o.put("cid", r.roomId);
            o.put("roleId", r.roles.getOrDefault(c.user.uid, 0));
            o.put("relation", c.user.collectedRooms.contains(r.roomId) ? 1 : 0);
            return o;
        });
        s.signed("action/collect", c -> {
            String id = c.p.getString("soleid");
            Set<String> set;
            if ("2".equals(c.p.getString("type"))) {
                set = c.user.collectedRooms;
                c.store.room(id);
            } else if ("1".equals(c.p.getString("type")) && c.store.users.containsKey(id)) {
                set = c.user.follows;
            } else {
                throw new Fail("参数错误");
            }
            if ("1".equals(c.p.getString("status"))) {
                set.add(id);
                c.message = "关注成功";
            } else {
                set.remove(id);
                c.message = "已取消关注";
            }
            return new JSONObject();
        });
        s.signed("chatroom/getUserInfo", c -> {
            User u = ProfileApi.user(c, c.p.getString("otheruid"));
            JSONObject o = u.card(new JSONObject());
            o.put("uid", u.uid);
            o.put("relation", c.user.follows.contains(u.uid) ? 1 : 0);
            JSONArray services = new JSONArray();
            for (Service sv : c.store.services) {
                if (sv.uid.equals(u.uid)) {
                    services.add(OrderApi.service(c.store, sv, c.user));
                }
            }
            o.put("services", services);
            return o;
        });
        s.signed("chatroom/setRole", c -> {
            Room r = c.store.room(c.p.getString("roomId"));
            int by = r.roles.getOrDefault(c.user.uid, 0);
            String uid = c.p.getString("uid");
            int was = r.roles.getOrDefault(uid, 0);
            if (by != 1 && by != 2) {
                throw new Fail("没有权限");
            }
            if (!c.store.users.containsKey(uid) || was == 1 || was == 2 || !"3".equals(c.p.getString("roleId"))) {
                throw new Fail("参数错误");
            }
            if ("1".equals(c.p.getString("optvalue"))) {
                r.roles.put(uid, 3);
            } else {
                r.roles.remove(uid);
            }
            return new JSONObject();
        });
        s.signed("Chatroom/accusation", c -> {
            c.store.room(c.p.getString("roomId"));
            if (c.p.getString("accusation") == null || c.p.getString("accusation").isEmpty()) {
                throw new Fail("请选择举报原因");
            }
            c.store.roomReports.add(record(c, "roomId", "accusation", "remark"));
            return new JSONObject();
        });
        s.signed("chatroom/pubServer", c -> {
            c.store.room(c.p.getString("roomId"));
            boolean known = false;
            for (Object group : HomeApi.SERVICE_CATEGORIES) {
                for (Object type : ((JSONObject) group).getJSONArray("list")) {
                    known |= ((JSONObject) type).getString("id").equals(c.p.getString("type"));
                }
            }
            if (!known) {
                throw new Fail("请选择服务类型");
            }
            c.store.roomOrders.add(record(c, "roomId", "type", "remark"));
            OrderApi.dispatch(c, c.store.roomOrders.get(c.store.roomOrders.size() - 1));
            c.message = "发布成功";
            return new JSONObject();
        });
        s.open("config/emoticonLists", c -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < EMOTIONS.length; i++) {
                String path = "files/emotion/" + EMOTIONS[i][1];
                int rgb = Integer.parseInt(EMOTIONS[i][2], 16);
                c.store.files.saved.put(path + ".gif", HomeApi.picture(rgb, "gif"));
                c.store.files.saved.put(path + ".png", HomeApi.picture(rgb));
                JSONObject o = new JSONObject();
                o.put("id", String.valueOf(i + 1));
                o.put("name", EMOTIONS[i][0]);
                o.put("sign", "[*" + EMOTIONS[i][1] + "*]");
                o.put("url", s.url() + path + ".gif");
                o.put("staticUrl", s.url() + path + ".png");
                list.add(o);
            }
            return list;
        });
    }

    /** The caller's uid with the posted fields of these names. */
    private static JSONObject record(Call c, String... keys) {
        JSONObject o = new JSONObject();
        o.put("uid", c.user.uid);
        for (String k : keys) {
            o.put(k, c.p.getString(k));
        }
        return o;
    }
}
