// Stand-in for the app's backend server: the discover, moment and friend endpoints (service
// offers by category; moments and short videos: feeds, one user's list, publishing, pictures,
// a video's file and cover, comments, likes and views; the users one follows). Whether an author
// is in a room is read from the IM stand-in's chat rooms.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.NimServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class SocialApi {

    private SocialApi() {
    }

    static void register(BackendServer s) {
        s.signed("user/homepage", c -> {
            List<JSONObject> sections = new ArrayList<>();
            for (Object parent : HomeApi.SERVICE_CATEGORIES) {
                for (Object o : ((JSONObject) parent).getJSONArray("list")) {
                    JSONObject category = (JSONObject) o;
                    List<JSONObject> offers = offers(c.store, category.getString("id"));
                    if (!offers.isEmpty()) {
                        JSONObject section = new JSONObject();
                        section.put("name", category.getString("name"));
                        section.put("type", category.getString("id"));
                        section.put("list", offers);
                        sections.add(section);
                    }
                }
            }
            return sections;
        });
        s.signed("memberserver/lists", c -> {
            List<JSONObject> offers = offers(c.store, c.p.getString("type"));
            if ("1".equals(c.p.getString("isRecommend"))) {
                offers.sort((a, b) -> b.getIntValue("ordernum") - a.getIntValue("ordernum"));
            }
            return c.page(offers);
        });
        s.open("moment/recommendlists", c -> {
            List<Moment> moments = moments(c);
            moments.sort((a, b) -> b.likes.size() - a.likes.size());
            return feed(c, c.store.users.get(c.p.getString("uid")), moments);
        });
        s.signed("moment/newlists", c -> feed(c, c.user, moments(c)));
        s.open("moment/lists", c -> {
            List<Moment> moments = moments(c);
            moments.removeIf(m -> !m.uid.equals(c.p.getString("otheruid")));
            return feed(c, c.store.users.get(c.p.getString("uid")), moments);
        });
        s.signed("action/pubmoment", c -> {
            Moment m = new Moment(String.valueOf(c.store.moments.size() + 1), c.user.uid, c.p.getString("type"));
            m.content = c.p.getString("content");
            c.store.moments.add(m);
            JSONObject o = new JSONObject();
            o.put("id", m.id);
            c.message = "发布成功";
            return o;
        });
        s.upload("dynamicImg", (c, uniqueId, urls) -> {
            Moment m = moment(c.store, c.user.uid + "." + uniqueId);
            for (String url : urls) {
                JSONObject pic = new JSONObject();
                pic.put("url", url);
                pic.put("id", String.valueOf(m.attachment.size() + 1));
                m.attachment.add(pic);
            }
        });
        s.upload("dynamicVideo", (c, uniqueId, urls) -> first(moment(c.store, c.user.uid + "." + uniqueId).attachment, urls));
        s.upload("dynamicVideoImg", (c, uniqueId, urls) -> first(moment(c.store, c.user.uid + "." + uniqueId).coverImg, urls));
        s.signed("action/like", c -> {
            Moment m = moment(c.store, c.p.getString("momentid"));
            boolean liked = !m.likes.remove(c.user.uid);
            if (liked) {
                m.likes.add(c.user.uid);
            }
            c.message = liked ? "点赞成功" : "已取消点赞";
            return new JSONObject();
        });
        s.signed("action/watch", c -> {
            moment(c.store, c.p.getString("momentid")).viewnum++;
            return new JSONObject();
        });
        s.signed("action/comment", c -> {
            String text = c.p.getString("comment");
            if (text == null || text.trim().isEmpty()) {
                throw new Fail("不能发送空内容");
            }
            JSONObject o = new JSONObject();
            o.put("uid", c.user.uid);
            o.put("comment", text);
            o.put("insertTime", String.valueOf(System.currentTimeMillis() / 1000));
            moment(c.store, c.p.getString("momentid")).comments.add(o);
            c.message = "评论成功";
            return new JSONObject();
        });
        s.signed("moment/comments", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : moment(c.store, c.p.getString("momentid")).comments) {
                User u = c.store.users.get(o.getString("uid"));
                JSONObject row = (JSONObject) o.clone();
                row.put("nickname", u.nickname);
                row.put("avatar", u.avatar);
                list.add(0, row);
            }
            return c.page(list);
        });
        s.signed("user/followLists", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (String uid : c.user.follows) {
                User u = c.store.users.get(uid);
                JSONObject o = u.card(new JSONObject());
                o.put("uid", u.uid);
                list.add(o);
            }
            return list;
        });
    }

    /** The DiscoverBean.ListBean shape of the offers in a service category (all when null). */
    private static List<JSONObject> offers(Store store, String tos) {
        List<JSONObject> list = new ArrayList<>();
        for (Service sv : store.services) {
            if (tos == null || tos.equals(sv.tos)) {
                User u = store.users.get(sv.uid);
                JSONObject o = new JSONObject();
                o.put("id", sv.id);
                o.put("uid", sv.uid);
                o.put("tos", sv.tos);
                o.put("price", sv.price);
                o.put("level", sv.level);
                o.put("ordernum", sv.ordernum);
                o.put("nickname", u.nickname);
                o.put("avatar", u.avatar);
                o.put("age", String.valueOf(u.age));
                o.put("genderId", u.genderId);
                o.put("isAudit", u.isAudit);
                list.add(o);
            }
        }
        return list;
    }

    /** The moment a "authorUid.momentId" names. */
    private static Moment moment(Store store, String momentid) {
        for (Moment m : store.moments) {
            if ((m.uid + "." + m.id).equals(momentid)) {
                return m;
            }
        }
        throw new Fail("动态不存在");
    }

    /** Makes an uploaded file a short video's only PicBean of its kind: the video, or its cover. */
    private static void first(com.alibaba.fastjson.JSONArray list, List<String> urls) {
        for (String url : urls) {
            JSONObject o = new JSONObject();
            o.put("url", url);
            o.put("id", "1");
            list.clear();
            list.add(o);
        }
    }

    /** The IM chat room the user is in ("0" when none). */
    private static String inRoom(String uid) {
        synchronized (NimServer.class) {
            for (com.netease.nimlib.standin.Room r : NimServer.rooms.values()) {
                com.netease.nimlib.standin.Room.Member m = r.members.get(uid);
                if (m != null && m.online) {
                    return r.id;
                }
            }
        }
        return "0";
    }

    /** Moments of the posted "type", newest first. */
    private static List<Moment> moments(Call c) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : c.store.moments) {
            if (m.type.equals(c.p.getString("type"))) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** The DynamicBean shape of a page of moments, as the viewer (may be null) sees them. */
    private static List<JSONObject> feed(Call c, User viewer, List<Moment> moments) {
        List<JSONObject> list = new ArrayList<>();
        for (Moment m : c.page(moments)) {
            User u = c.store.users.get(m.uid);
            JSONObject o = u.card(new JSONObject());
            o.put("id", m.id);
            o.put("uid", m.uid);
            o.put("content", m.content);
            o.put("insertTime", String.valueOf(m.insertTime));
            o.put("attachment", m.attachment);
            o.put("coverImg", m.coverImg);
            o.put("isLike", viewer != null && m.likes.contains(viewer.uid) ? 1 : 0);
            o.put("relation", viewer != null && viewer.follows.contains(m.uid) ? "1" : "0");
            o.put("inRoom", inRoom(m.uid));
            o.put("praisenum", String.valueOf(m.likes.size()));
            o.put("commentnum", String.valueOf(m.comments.size()));
            o.put("viewnum", String.valueOf(m.viewnum));
            list.add(o);
        }
        return list;
    }
}
