// Stand-in for the app's backend server: skills and orders. A skill application (its uploads of
// type skillImg, skillVideo, skillVideoImg and skillAudio with the category as uniqueId, then
// passport/skillaudit) is certified when it is received, as there are no reviewers, and its
// service is listed from then on. A booking (order/book) is paid from the balance (pay/order),
// which tells the provider (command 300); then each party moves it on in turn (order/updateStatus)
// and the other is told (command 100). A declined order pays the buyer back. An order published
// from a room (chatroom/pubServer) goes to the providers of its category as command 300.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.NimServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class OrderApi {

    /** The moves of order/updateStatus: the method, who makes it (the buyer or the provider), from and to which status. */
    private static final String[] METHODS = {"begin", "close", "start", "end"};
    private static final boolean[] BY_BUYER = {false, false, true, true};
    private static final int[] FROM = {1, 1, 2, 3};
    private static final int[] TO = {2, 5, 3, 4};

    private OrderApi() {
    }

    static void register(BackendServer s) {
        s.signed("passport/skillList", c -> {
            List<JSONObject> pass = new ArrayList<>();
            List<JSONObject> uncommit = new ArrayList<>();
            for (Object parent : HomeApi.SERVICE_CATEGORIES) {
                for (Object o : ((JSONObject) parent).getJSONArray("list")) {
                    JSONObject category = (JSONObject) o;
                    JSONObject skill = new JSONObject();
                    skill.put("id", category.getString("id"));
                    skill.put("name", category.getString("name"));
                    skill.put("avatar", s.url() + category.getString("avatar"));
                    (certified(c.store, c.user.uid, category.getString("id")) != null ? pass : uncommit).add(skill);
                }
            }
            JSONObject o = new JSONObject();
            o.put("pass", pass);
            o.put("pending", new ArrayList<>());
            o.put("nopass", new ArrayList<>());
            o.put("uncommit", uncommit);
            return o;
        });
        s.signed("passport/skillauditinfo", c -> {
            Service sv = skill(c, c.p.getString("type"));
            JSONObject o = new JSONObject();
            o.put("skillImg", sv.img);
            o.put("skillVideo", sv.video);
            o.put("skillVideoImg", sv.videoImg);
            o.put("skillAudio", sv.audio);
            o.put("auditDesc", sv.remark);
            return o;
        });
        s.signed("passport/skillaudit", c -> {
            String desc = c.p.getString("skilldesc");
            if (desc == null || desc.trim().isEmpty()) {
                throw new Fail("请输入技能描述");
            }
            Service sv = skill(c, c.p.getString("type"));
            sv.remark = desc;
            if (c.store.drafts.remove(c.user.uid + "/" + sv.tos) != null) {
                c.store.services.add(sv);
            }
            ProfileApi.notice(c, c.user, 2, "技能认证", "您的" + categoryName(sv.tos) + "技能已认证", null, null);
            c.message = "提交成功";
            return new JSONObject();
        });
        s.signed("passport/addserver", c -> {
            Service sv = certified(c.store, c.user.uid, c.p.getString("tos"));
            if (sv == null) {
                throw new Fail("技能未认证");
            }
            if (c.p.containsKey("price")) {
                int price = Integer.parseInt(c.p.getString("price"));
                if (price < 0) {
                    throw new Fail("参数错误");
                }
                sv.price = price;
                sv.remark = c.p.getString("remark");
                c.message = "修改成功";
            }
            return service(c.store, sv, c.user);
        });
        s.signed("memberserver/info", c -> service(c.store, service(c.store, c.p.getString("id")), c.user));
        for (String type : new String[]{"skillImg", "skillVideo", "skillVideoImg", "skillAudio"}) {
            s.upload(type, (c, uniqueId, urls) -> {
                Service sv = skill(c, uniqueId);
                String url = urls.get(0);
                if (type.equals("skillImg")) {
                    sv.img = url;
                } else if (type.equals("skillVideo")) {
                    sv.video = url;
                } else if (type.equals("skillVideoImg")) {
                    sv.videoImg = url;
                } else {
                    sv.audio = url;
                    sv.audioDuration = c.p.getIntValue("duration");
                }
            });
        }
        s.signed("order/book", c -> {
            Service sv = service(c.store, c.p.getString("serverid"));
            if (sv.uid.equals(c.user.uid)) {
                throw new Fail("不能预约自己的服务");
            }
            if (Long.parseLong(c.p.getString("startTime")) * 1000 <= System.currentTimeMillis()) {
                throw new Fail("请选择晚于当前的时间");
            }
            int number = Integer.parseInt(c.p.getString("number"));
            if (number < 1) {
                throw new Fail("参数错误");
            }
            Order o = new Order(String.valueOf(c.store.orders.size() + 1), c.user.uid, sv, number,
                    c.p.getString("startTime"), c.p.getString("remark"), c.p.getString("roomId"));
            c.store.orders.add(o);
            JSONObject ids = new JSONObject();
            ids.put("id", o.id);
            return ids;
        });
        s.signed("pay/order", c -> {
            Order o = order(c, c.p.getString("id"));
            if (!o.buyer.equals(c.user.uid)) {
                throw new Fail("订单不存在");
            }
            if (o.payStatus != 0) {
                throw new Fail("订单已支付");
            }
            if (c.user.balance < o.total) {
                throw new Fail("余额不足");
            }
            c.user.balance -= o.total;
            o.payStatus = 1;
            o.orderStatus = 1;
            JSONObject info = new JSONObject();
            info.put("id", o.id);
            info.put("orderStatus", o.orderStatus);
            info.put("type", o.service.tos);
            info.put("startTime", o.startTime);
            info.put("remark", o.remark);
            info.put("insertTime", String.valueOf(o.insertTime));
            info.put("roomId", o.roomId);
            push(c, o.service.uid, 300, info);
            ProfileApi.notice(c, c.user, 2, "订单支付成功", "您预约的" + categoryName(o.service.tos)
                    + "已支付" + o.total / 100f + "元，等待对方接单", null, null);
            c.message = "支付成功";
            return new JSONObject();
        });
        s.signed("order/lists", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (Order o : c.store.orders) {
                if (o.buyer.equals(c.user.uid)) {
                    User u = c.store.users.get(o.service.uid);
                    JSONObject b = u.card(new JSONObject());
                    b.put("id", o.id);
                    b.put("providerId", u.uid);
                    b.put("type", o.service.tos);
                    b.put("number", String.valueOf(o.number));
                    b.put("price", String.valueOf(o.total));
                    b.put("insertTime", String.valueOf(o.insertTime));
                    b.put("payStatus", String.valueOf(o.payStatus));
                    b.put("orderStatus", String.valueOf(o.orderStatus));
                    list.add(0, b);
                }
            }
            return c.page(list);
        });
        s.signed("order/relation", c -> {
            String other = c.p.getString("otheruid");
            Order last = null;
            for (Order o : c.store.orders) {
                boolean between = o.buyer.equals(c.user.uid) && o.service.uid.equals(other)
                        || o.buyer.equals(other) && o.service.uid.equals(c.user.uid);
                last = between && o.payStatus != 0 ? o : last;
            }
            return last == null ? new JSONObject() : relation(last, c.user);
        });
        s.signed("order/updateStatus", c -> {
            Order o = order(c, c.p.getString("id"));
            boolean buyer = o.buyer.equals(c.user.uid);
            int move = Arrays.asList(METHODS).indexOf(c.p.getString("method"));
            if (move < 0) {
                throw new Fail("参数错误");
            }
            if (o.payStatus == 0) {
                throw new Fail("订单未支付");
            }
            if (buyer != BY_BUYER[move]) {
                throw new Fail(buyer ? "只有接单人可以操作" : "只有下单人可以操作");
            }
            if (o.orderStatus != FROM[move]) {
                throw new Fail("订单当前状态不能进行此操作");
            }
            o.orderStatus = TO[move];
            if (o.orderStatus == 5) {
                o.payStatus = 2;
                c.store.users.get(o.buyer).balance += o.total;
            } else if (o.orderStatus == 4) {
                o.service.ordernum++;
            }
            JSONObject info = new JSONObject();
            info.put("id", o.id);
            info.put("orderStatus", o.orderStatus);
            push(c, buyer ? o.service.uid : o.buyer, 100, info);
            return relation(o, c.user);
        });
    }

    /** Tells the providers of a room order's category, but its publisher, of it (command 300). */
    static void dispatch(Call c, JSONObject order) {
        JSONObject info = new JSONObject();
        info.put("id", "room" + c.store.roomOrders.size());
        info.put("orderStatus", 0);
        info.put("type", order.getString("type"));
        info.put("startTime", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("remark", order.getString("remark"));
        info.put("insertTime", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("roomId", order.getString("roomId"));
        for (Service sv : c.store.services) {
            if (sv.tos.equals(order.getString("type")) && !sv.uid.equals(c.user.uid)) {
                push(c, sv.uid, 300, info);
            }
        }
    }

    /** The ServiceInfo shape of a service, as the viewer sees it: voice, pictures and video are left out where there are none. */
    static JSONObject service(Store store, Service sv, User viewer) {
        User u = store.users.get(sv.uid);
        JSONObject o = new JSONObject();
        o.put("id", sv.id);
        o.put("uid", sv.uid);
        o.put("tos", sv.tos);
        o.put("price", String.valueOf(sv.price));
        o.put("level", sv.level);
        o.put("ordernum", sv.ordernum);
        o.put("remark", sv.remark);
        u.card(o);
        o.put("isOnline", NimServer.online(u.uid) ? 1 : 0);
        o.put("isFollow", viewer != null && viewer.follows.contains(u.uid) ? 1 : 0);
        o.put("mp3", sv.audio);
        o.put("mp3Duration", sv.audioDuration);
        o.put("skillImg", pic(sv.img, null));
        o.put("skillVideo", pic(sv.video, null));
        o.put("skillVideoImg", pic(sv.videoImg, null));
        o.put("skillAudio", pic(sv.audio, "{\"duration\":" + sv.audioDuration + "}"));
        return o;
    }

    private static JSONObject pic(String url, String remark) {
        if (url == null) {
            return null;
        }
        JSONObject o = new JSONObject();
        o.put("url", url);
        o.put("remark", remark);
        return o;
    }

    /** The name of a configured service category. */
    private static String categoryName(String tos) {
        for (Object parent : HomeApi.SERVICE_CATEGORIES) {
            for (Object o : ((JSONObject) parent).getJSONArray("list")) {
                if (((JSONObject) o).getString("id").equals(tos)) {
                    return ((JSONObject) o).getString("name");
                }
            }
        }
        throw new Fail("技能不存在");
    }

    /** The user's certified service of the category, or null. */
    private static Service certified(Store store, String uid, String tos) {
        for (Service sv : store.services) {
            if (sv.uid.equals(uid) && sv.tos.equals(tos)) {
                return sv;
            }
        }
        return null;
    }

    /** The caller's service of the category, certified or applied for (made on first ask). */
    private static Service skill(Call c, String tos) {
        categoryName(tos);
        Service sv = certified(c.store, c.user.uid, tos);
        return sv != null ? sv : c.store.drafts.computeIfAbsent(c.user.uid + "/" + tos,
                k -> new Service(String.valueOf(++c.store.lastService), c.user.uid, tos));
    }

    private static Service service(Store store, String id) {
        for (Service sv : store.services) {
            if (sv.id.equals(id)) {
                return sv;
            }
        }
        throw new Fail("服务不存在");
    }

    /** An order of the caller's, as buyer or provider. */
    private static Order order(Call c, String id) {
        for (Order o : c.store.orders) {
            if (o.id.equals(id) && (o.buyer.equals(c.user.uid) || o.service.uid.equals(c.user.uid))) {
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    /** The OrderRelation shape of an order, as one of its parties sees it. */
    private static JSONObject relation(Order o, User u) {
        JSONObject r = new JSONObject();
        r.put("id", o.id);
        r.put("orderStatus", o.orderStatus);
        r.put("isSend", o.buyer.equals(u.uid) ? 1 : 0);
        r.put("type", o.service.tos);
        r.put("startTime", o.startTime);
        r.put("number", String.valueOf(o.number));
        return r;
    }

    /** Tells the user of an order's change through the IM stand-in, as {command, info}. */
    private static void push(Call c, String to, int command, JSONObject info) {
        JSONObject push = new JSONObject();
        push.put("command", command);
        push.put("info", info);
        NimServer.sendCustomNotification(c.user.uid, to, push.toJSONString());
    }
}
