// Stand-in for the app's backend server: the chat room endpoints (the user's own room, opening
// and closing it, joining a room, collecting rooms and following users).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Set;

import backend.BackendServer.Fail;

final class RoomApi {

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
    }
}
