// Stand-in for the app's backend server: the main screen's endpoints (activity record,
// registration gift, banners, the configured category lists, the lists of open chat rooms).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class HomeApi {

    /** Configured CategoryParent lists by "category": "1" services (id = type), "2" chat rooms. */
    static final JSONArray SERVICE_CATEGORIES = groups(
            group("线上娱乐", category(1, "语音聊天", "小时", 0xef5350), category(2, "视频聊天", "小时", 0x42a5f5)),
            group("游戏陪玩", category(3, "手游陪玩", "局", 0x66bb6a), category(4, "端游陪玩", "局", 0xffa726)));
    static final JSONArray ROOM_CATEGORIES = groups(group("聊天室", category(5, "秀场", "", 0xab47bc),
            category(6, "欢乐", "", 0xffee58), category(7, "交友", "", 0xec407a), category(8, "音乐", "", 0x26a69a)));
    /** Configured banners: name and colour of the picture that is served with its page. */
    static final String[][] BANNERS = {{"新人福利", "ff7043"}, {"热门活动", "42a5f5"}};
    static final int REGISTER_GIFT_COINS = 100;

    private HomeApi() {
    }

    static void register(BackendServer s) {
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
        s.open("config/banner", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < BANNERS.length; i++) {
                String path = "files/banner/" + i;
                c.store.files.saved.put(path + ".png", picture(Integer.parseInt(BANNERS[i][1], 16)));
                c.store.files.saved.put(path + ".html", ("<html><body><h1>" + BANNERS[i][0] + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                JSONObject o = new JSONObject();
                o.put("name", BANNERS[i][0]);
                o.put("image", s.url() + path + ".png");
                o.put("url", s.url() + path + ".html");
                list.add(o);
            }
            return list;
        });
        for (JSONArray groups : Arrays.asList(SERVICE_CATEGORIES, ROOM_CATEGORIES)) {
            for (Object parent : groups) {
                for (Object category : ((JSONObject) parent).getJSONArray("list")) {
                    JSONObject o = (JSONObject) category;
                    s.store.files.saved.put(o.getString("avatar"), picture(o.getIntValue("colour")));
                }
            }
        }
        s.open("category/lists", c -> pictured(s, categories(c)));
        s.open("category/recommend", c -> {
            List<Object> all = new ArrayList<>();
            for (Object parent : pictured(s, categories(c))) {
                all.addAll(((JSONObject) parent).getJSONArray("list"));
            }
            int number = c.p.getIntValue("number");
            return all.subList(0, number > 0 ? Math.min(number, all.size()) : all.size());
        });
        s.open("chatroom/lists", c -> rooms(c.page(open(c, r -> r.type.equals(c.p.getString("type"))))));
        s.signed("chatroom/recommendLists", c -> {
            List<Room> rooms = open(c, r -> true);
            rooms.sort((a, b) -> b.membernum() - a.membernum());
            return rooms(c.page(rooms));
        });
        s.signed("action/collectionchatroom", c -> rooms(c.page(open(c, r -> c.user.collectedRooms.contains(r.roomId)))));
    }

    /** The open rooms that pass the test, newest first. */
    private static List<Room> open(Call c, Predicate<Room> test) {
        List<Room> rooms = new ArrayList<>();
        for (Room r : c.store.rooms) {
            if (r.open && test.test(r)) {
                rooms.add(0, r);
            }
        }
        return rooms;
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

    /** A copy of the configured lists whose category pictures are addresses of this server. */
    private static JSONArray pictured(BackendServer s, JSONArray groups) {
        JSONArray copy = JSON.parseArray(groups.toJSONString());
        for (Object parent : copy) {
            for (Object category : ((JSONObject) parent).getJSONArray("list")) {
                JSONObject o = (JSONObject) category;
                o.put("avatar", s.url() + o.remove("avatar"));
                o.remove("colour");
            }
        }
        return copy;
    }

    /** A picture of one colour, as PNG. */
    static byte[] picture(int rgb) {
        return picture(rgb, "png");
    }

    /** A picture of one colour, in this ImageIO format. */
    static byte[] picture(int rgb, String format) {
        BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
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

    /** A category whose picture (served at files/category/<id>.png) is of one colour. */
    private static JSONObject category(int id, String name, String unit, int colour) {
        JSONObject o = new JSONObject();
        o.put("id", String.valueOf(id));
        o.put("name", name);
        o.put("avatar", "files/category/" + id + ".png");
        o.put("colour", colour);
        o.put("type", String.valueOf(id));
        o.put("unit", unit);
        return o;
    }

    static List<JSONObject> rooms(List<Room> rooms) {
        List<JSONObject> out = new ArrayList<>();
        for (Room r : rooms) {
            out.add(room(r));
        }
        return out;
    }

    /** The RoomInfo shape of a list. */
    static JSONObject room(Room r) {
        JSONObject o = new JSONObject();
        o.put("id", r.id);
        o.put("roomId", r.roomId);
        o.put("name", r.name);
        o.put("avatar", r.avatar);
        o.put("type", r.type);
        o.put("membernum", r.membernum());
        o.put("status", r.open ? "1" : "0");
        return o;
    }
}
