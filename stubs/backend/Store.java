// Stand-in for the app's backend server: its in-memory data, shared by all endpoint groups.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    final SecureRandom random = new SecureRandom();
    /** By uid, in order of creation. */
    final Map<String, User> users = new LinkedHashMap<>();
    /** Third-party login "type:openId" to uid. */
    final Map<String, String> thirdIds = new HashMap<>();
    /** Last SMS code made per phone. */
    final Map<String, String> sms = new HashMap<>();
    final Set<String> installs = new HashSet<>();
    /** Feedback as posted: uid, name, contact, content. */
    final List<JSONObject> feedback = new ArrayList<>();
    /** The version that the update check offers (0: none), its text and the path of its file. */
    int updateVersion;
    String updateDesc;
    String updateFile;
    /** Chat rooms, service offers and moments, each in order of creation. */
    final List<Room> rooms = new ArrayList<>();
    final List<Service> services = new ArrayList<>();
    final List<Moment> moments = new ArrayList<>();
    /** Skill applications not yet certified, by "uid/category"; and bookings, in order of creation. */
    final Map<String, Service> drafts = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    int lastService;
    /** Room reports (uid, roomId, accusation, remark) and orders published from rooms (uid, roomId, type, remark). */
    final List<JSONObject> roomReports = new ArrayList<>();
    final List<JSONObject> roomOrders = new ArrayList<>();
    final Files files = new Files();
    /** Reports (user/accusation), in order; a report's id is its place from 1. */
    final List<JSONObject> reports = new ArrayList<>();
    int lastPicId;
    /** Changes of gold coins and bonus points, in order (WalletApi.earn). */
    final List<Entry> entries = new ArrayList<>();
    /** Gifts each uid received, in order. */
    final Map<String, List<ReceivedGift>> giftsReceived = new HashMap<>();
    /** Each uid's backpack: gift id to count. */
    final Map<String, Map<String, Integer>> bags = new HashMap<>();
    private int lastUid = 10000;
    private int lastRoom = 100000;

    User newUser() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(Integer.toHexString(random.nextInt(16)));
        }
        User u = new User(String.valueOf(++lastUid), token.toString());
        users.put(u.uid, u);
        return u;
    }

    /** The user's own room, made when first asked for: named after them, in the first room category, closed. */
    Room roomOf(User u) {
        for (Room r : rooms) {
            if (r.owner.equals(u.uid)) {
                return r;
            }
        }
        int n = ++lastRoom;
        Room r = new Room(String.valueOf(n), String.valueOf(50000000 + n), u.uid);
        r.name = u.nickname;
        r.avatar = u.avatar;
        r.notice = "欢迎来到" + u.nickname + "的房间，文明聊天";
        r.type = HomeApi.ROOM_CATEGORIES.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("id");
        rooms.add(r);
        return r;
    }

    /** The room whose IM chat room id this is. */
    Room room(String roomId) {
        for (Room r : rooms) {
            if (r.roomId.equals(roomId)) {
                return r;
            }
        }
        throw new BackendServer.Fail("房间不存在");
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Makes a code for the phone and "sends" it by printing it. */
    void sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        sms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Fails unless the code is the one last sent to the phone. */
    void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(sms.get(phone))) {
            throw new BackendServer.Fail("验证码错误");
        }
    }
}
