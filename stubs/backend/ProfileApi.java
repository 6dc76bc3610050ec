// Stand-in for the app's backend server: the profile and message endpoints (another user's profile,
// visits relayed through the IM stand-in, the user's voice room, system notices, album,
// ID verification, reports) and the upload types headImg, albumImg, authImgOne/Two/Three and
// useraccusation. A notice written for a user waits in their list until the app fetches it
// (message/message hands each over once); one that another user's request wrote is pushed (601).
package backend;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.NimServer;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class ProfileApi {

    private static final String[] AUTH_TYPES = {"authImgOne", "authImgTwo", "authImgThree"};
    private static long lastNoticeTime;

    private ProfileApi() {
    }

    static void register(BackendServer s) {
        s.open("user/info", c -> {
            User me = c.store.users.get(c.p.getString("uid"));
            User u = user(c, c.p.getString("otheruid"));
            JSONObject o = u.card(new JSONObject());
            o.put("uid", u.uid);
            o.put("constellation", u.constellation);
            o.put("job", u.job);
            o.put("interest", u.interest);
            o.put("autograph", u.autograph);
            o.put("albums", u.albums);
            o.put("follower", u.follows.size());
            o.put("fans", fans(c.store, u).size());
            o.put("relation", me != null && me.follows.contains(u.uid) ? 1 : 0);
            o.put("chatRoomInfo", room(c.store, u.uid));
            o.put("wealthLevel", AccountApi.level(u.wealthLevel));
            o.put("starLevel", AccountApi.level(u.starLevel));
            List<JSONObject> services = new ArrayList<>();
            for (Service sv : c.store.services) {
                if (sv.uid.equals(u.uid)) {
                    services.add(OrderApi.service(c.store, sv, me));
                }
            }
            o.put("service", services);
            return o;
        });
        s.signed("action/visit", c -> {
            NimServer.sendCustomNotification(c.user.uid, user(c, c.p.getString("otheruid")).uid, c.p.getString("str"));
            return new JSONObject();
        });
        s.signed("user/isInRoom", c -> {
            JSONObject o = new JSONObject();
            o.put("chatRoomInfo", room(c.store, user(c, c.p.getString("uid")).uid));
            return o;
        });
        s.signed("message/message", c -> {
            List<JSONObject> list = new ArrayList<>(c.user.notices);
            c.user.notices.clear();
            return list;
        });
        s.signed("passport/delAlbum", c -> {
            if (!c.user.albums.removeIf(o -> ((JSONObject) o).getString("id").equals(c.p.getString("avatarId")))) {
                throw new Fail("照片不存在");
            }
            c.message = "删除成功";
            return new JSONObject();
        });
        s.signed("passport/authInfo", c -> {
            JSONObject o = new JSONObject();
            for (int i = 0; i < AUTH_TYPES.length; i++) {
                o.put(AUTH_TYPES[i], c.user.authImgs[i]);
            }
            o.put("name", c.user.authName);
            o.put("cardno", c.user.authCardno);
            o.put("status", c.user.authStatus);
            return o;
        });
        s.signed("passport/identityaudit", c -> {
            c.user.authName = c.p.getString("name");
            c.user.authCardno = c.p.getString("cardno");
            c.user.authStatus = "0";
            notice(c, c.user, 2, "实名认证", "您的实名认证资料已提交，请等待审核", null, null);
            return new JSONObject();
        });
        s.signed("user/accusation", c -> {
            JSONObject report = new JSONObject();
            report.put("id", String.valueOf(c.store.reports.size() + 1));
            report.put("uid", c.user.uid);
            report.put("otheruid", user(c, c.p.getString("otheruid")).uid);
            report.put("accusation", c.p.getString("accusation"));
            report.put("remark", c.p.getString("remark"));
            report.put("pics", new ArrayList<String>());
            c.store.reports.add(report);
            JSONObject ids = new JSONObject();
            ids.put("id", report.getString("id"));
            return ids;
        });
        s.upload("headImg", (c, uniqueId, urls) -> {
            c.user.avatar = urls.get(0);
            im(c.user);
        });
        s.upload("albumImg", (c, uniqueId, urls) -> {
            for (String url : urls) {
                JSONObject pic = new JSONObject();
                pic.put("id", String.valueOf(++c.store.lastPicId));
                pic.put("url", url);
                c.user.albums.add(pic);
            }
        });
        for (int i = 0; i < AUTH_TYPES.length; i++) {
            int slot = i;
            s.upload(AUTH_TYPES[i], (c, uniqueId, urls) -> c.user.authImgs[slot] = urls.get(0));
        }
        s.upload("useraccusation", (c, uniqueId, urls) -> {
            for (JSONObject report : c.store.reports) {
                if (report.getString("id").equals(uniqueId) && report.getString("uid").equals(c.user.uid)) {
                    report.getJSONArray("pics").addAll(urls);
                    return;
                }
            }
            throw new Fail("举报不存在");
        });
    }

    /** Gives the IM stand-in the user's account, token, name and avatar, as the server keeps them there. */
    static void im(User u) {
        NimServer.registerAccount(u.uid, u.token, u.nickname, u.avatar);
    }

    /**
     * Writes the user a system notice (type 1 with a picture, 2 text; link and its title may be
     * null). One that another user's request wrote is pushed as command 601; the user's own waits
     * for message/message.
     */
    static void notice(Call c, User to, int type, String title, String content, String img, String link) {
        JSONObject n = new JSONObject();
        lastNoticeTime = Math.max(lastNoticeTime + 1, System.currentTimeMillis() / 1000);
        n.put("handleTime", lastNoticeTime);
        n.put("type", type);
        n.put("title", title);
        n.put("content", content);
        n.put("img", img);
        n.put("hrefsrc", link);
        n.put("href", link == null ? null : title);
        n.put("isRead", false);
        if (to == c.user) {
            to.notices.add(n);
        } else {
            JSONObject push = new JSONObject();
            push.put("command", 601);
            push.put("info", n);
            NimServer.sendCustomNotification(c.user.uid, to.uid, push.toJSONString());
        }
    }

    static User user(Call c, String uid) {
        User u = uid == null ? null : c.store.users.get(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    private static List<User> fans(Store store, User u) {
        List<User> fans = new ArrayList<>();
        for (User f : store.users.values()) {
            if (f.follows.contains(u.uid)) {
                fans.add(f);
            }
        }
        return fans;
    }

    /** The RoomInfo of the voice room that the user is in on the IM stand-in, or null. */
    private static JSONObject room(Store store, String uid) {
        for (Room r : store.rooms) {
            synchronized (NimServer.class) {
                com.netease.nimlib.standin.Room.Member m = NimServer.rooms.get(r.roomId).members.get(uid);
                if (m != null && m.online) {
                    return HomeApi.room(r);
                }
            }
        }
        return null;
    }
}
