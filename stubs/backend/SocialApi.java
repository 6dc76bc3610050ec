// Stand-in for the app's backend server: the discover, moment and friend endpoints (service
// offers by category, moment and short-video feeds, the users one follows).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer.Call;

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
        s.signed("user/followLists", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (String uid : c.user.follows) {
                User u = c.store.users.get(uid);
                JSONObject o = new JSONObject();
                o.put("uid", u.uid);
                o.put("avatar", u.avatar);
                o.put("nickname", u.nickname);
                o.put("age", String.valueOf(u.age));
                o.put("genderId", String.valueOf(u.genderId));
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
            JSONObject o = new JSONObject();
            o.put("id", m.id);
            o.put("uid", m.uid);
            o.put("nickname", u.nickname);
            o.put("avatar", u.avatar);
            o.put("age", String.valueOf(u.age));
            o.put("genderId", String.valueOf(u.genderId));
            o.put("content", m.content);
            o.put("insertTime", String.valueOf(m.insertTime));
            o.put("attachment", m.attachment);
            o.put("coverImg", m.coverImg);
            o.put("isLike", viewer != null && m.likes.contains(viewer.uid) ? 1 : 0);
            o.put("relation", viewer != null && viewer.follows.contains(m.uid) ? "1" : "0");
            o.put("inRoom", "0");
            o.put("praisenum", String.valueOf(m.likes.size()));
            o.put("commentnum", String.valueOf(m.commentnum));
            o.put("viewnum", String.valueOf(m.viewnum));
            list.add(o);
        }
        return list;
    }
}
