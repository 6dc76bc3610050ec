// Stand-in for the app's backend server: the account endpoints (install record, SMS codes,
// register, login, password reset and change, third-party login, phone binding, own profile,
// profile edit, option lists, feedback, and the version check with the update it offers).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

final class AccountApi {

    static final List<String> CONSTELLATIONS = Arrays.asList("摩羯座", "水瓶座", "双鱼座", "白羊座",
            "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座");
    static final List<String> JOBS = Arrays.asList("学生", "IT/互联网", "金融", "教育", "医疗",
            "设计", "销售", "自由职业", "其他");
    static final List<String> INTERESTS = Arrays.asList("唱歌", "游戏", "电影", "旅行", "美食",
            "运动", "音乐", "读书", "摄影");

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.open("record/install", c -> {
            c.store.installs.add(c.p.getString("uuid"));
            return new JSONObject();
        });
        s.open("sms/register", c -> {
            String phone = required(c, "phone", "手机号不能为空");
            if (c.store.byPhone(phone) != null) {
                throw new Fail("该手机号已注册");
            }
            c.store.sendCode(phone);
            c.message = "验证码已发送";
            return new JSONObject();
        });
        s.open("sms/forgetCode", c -> {
            String phone = required(c, "phone", "请输入手机号");
            if (c.store.byPhone(phone) == null) {
                throw new Fail("用户不存在");
            }
            c.store.sendCode(phone);
            c.message = "验证码已发送";
            return new JSONObject();
        });
        s.open("passport/register", AccountApi::signUp);
        s.open("passport/phoneLogin", c -> {
            String id = required(c, "phone", "请输入手机号或ID");
            User u = c.store.byPhone(id);
            if (u == null) {
                u = c.store.users.get(id);
            }
            if (u == null) {
                throw new Fail("用户不存在");
            }
            if (u.password == null || !u.password.equals(c.p.getString("password"))) {
                throw new Fail("密码错误");
            }
            return userBean(u);
        });
        s.open("passport/findPwd", c -> {
            String phone = c.p.getString("phone");
            c.store.checkCode(phone, c.p.getString("code"));
            User u = c.store.byPhone(phone);
            if (u == null) {
                throw new Fail("用户不存在");
            }
            u.password = required(c, "password", "密码不能为空");
            c.message = "修改成功";
            return new JSONObject();
        });
        s.open("passport/thirdRegister", c -> {
            String key = c.p.getString("type") + ":" + required(c, "openId", "授权失败");
            String uid = c.store.thirdIds.get(key);
            if (uid != null) {
                return userBean(c.store.users.get(uid));
            }
            User u = c.store.newUser();
            u.nickname = c.p.getString("nickname") == null ? "用户" + u.uid : c.p.getString("nickname");
            c.store.thirdIds.put(key, u.uid);
            ProfileApi.im(u);
            return userBean(u);
        });
        s.signed("sms/bindCode", c -> {
            String phone = required(c, "phone", "手机号不能为空");
            if (c.store.byPhone(phone) != null) {
                throw new Fail("该手机号已被绑定");
            }
            c.store.sendCode(phone);
            c.message = "验证码已发送";
            return new JSONObject();
        });
        s.signed("passport/bind", c -> {
            String phone = c.p.getString("phone");
            c.store.checkCode(phone, c.p.getString("code"));
            if (c.store.byPhone(phone) != null) {
                throw new Fail("该手机号已被绑定");
            }
            c.user.password = required(c, "password", "密码不能为空");
            c.user.phone = phone;
            c.message = "绑定成功";
            return new JSONObject();
        });
        s.signed("passport/updatePwd", c -> {
            // "code" carries the old password.
            if (c.user.password == null || !c.user.password.equals(c.p.getString("code"))) {
                throw new Fail("原密码错误");
            }
            c.user.password = required(c, "password", "密码不能为空");
            c.message = "修改成功";
            return new JSONObject();
        });
        s.signed("passport/my", c -> mineInfo(c.user));
        s.signed("user/editInfo", AccountApi::editInfo);
        s.signed("user/basicInfo", c -> {
            String other = c.p.getString("otheruid");
            User u = other == null ? c.user : c.store.users.get(other);
            if (u == null) {
                throw new Fail("用户不存在");
            }
            JSONObject info = new JSONObject();
            info.put("wealthLevel", level(u.wealthLevel));
            info.put("starLevel", level(u.starLevel));
            return info;
        });
        s.signed("other/feedback", c -> {
            JSONObject f = new JSONObject();
            f.put("uid", c.user.uid);
            f.put("name", c.p.getString("name"));
            f.put("contact", required(c, "contact", "请输入联系方式"));
            f.put("content", required(c, "content", "请输入反馈内容"));
            c.store.feedback.add(f);
            c.message = "反馈成功";
            return new JSONObject();
        });
        s.open("other/ver", c -> {
            // A version above the app's own (verCode) is offered, with the address of its file.
            if (c.store.updateVersion <= number(c.p.getString("verCode"), 0)) {
                throw new Fail("已经是最新版本了");
            }
            JSONObject update = new JSONObject();
            update.put("desc", c.store.updateDesc);
            update.put("type", 0);
            update.put("url", s.url() + c.store.updateFile);
            return update;
        });
        s.open("config/user", c -> {
            JSONObject info = new JSONObject();
            info.put("constellation", CONSTELLATIONS);
            info.put("job", JOBS);
            info.put("interest", INTERESTS);
            return info;
        });
    }

    private static Object signUp(Call c) {
        String phone = c.p.getString("phone");
        c.store.checkCode(phone, c.p.getString("code"));
        if (c.store.byPhone(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        String password = required(c, "password", "密码不能为空");
        String nickname = required(c, "nickname", "昵称不能为空");
        User u = c.store.newUser();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        u.genderId = number(c.p.getString("genderId"), 0);
        u.age = number(c.p.getString("age"), 0);
        ProfileApi.im(u);
        c.message = "注册成功";
        return userBean(u);
    }

    private static Object editInfo(Call c) {
        User u = c.user;
        JSONObject p = c.p;
        u.genderId = number(p.getString("genderId"), u.genderId);
        u.age = number(p.getString("age"), u.age);
        if (p.getString("nickname") != null) {
            u.nickname = p.getString("nickname");
        }
        if (p.getString("avatar") != null) {
            u.avatar = p.getString("avatar");
        }
        if (p.getString("autograph") != null) {
            u.autograph = p.getString("autograph");
        }
        if (p.getString("constellation") != null) {
            u.constellation = pick(CONSTELLATIONS, p.getString("constellation"));
        }
        if (p.getString("job") != null) {
            u.job = pick(JOBS, p.getString("job"));
        }
        if (p.getString("interest") != null) {
            StringBuilder b = new StringBuilder();
            for (String i : p.getString("interest").split(",")) {
                b.append(b.length() == 0 ? "" : ",").append(pick(INTERESTS, i.trim()));
            }
            u.interest = b.toString();
        }
        ProfileApi.im(u);
        c.message = "修改成功";
        return new JSONObject();
    }

    /** The UserBean shape. */
    static JSONObject userBean(User u) {
        JSONObject o = new JSONObject();
        o.put("uid", u.uid);
        o.put("token", u.token);
        o.put("phone", u.phone);
        o.put("nickname", u.nickname);
        o.put("avatar", u.avatar);
        o.put("age", String.valueOf(u.age));
        o.put("genderId", u.genderId);
        o.put("wealthLevel", u.wealthLevel);
        o.put("starLevel", u.starLevel);
        return o;
    }

    /** The MineInfo shape. */
    static JSONObject mineInfo(User u) {
        JSONObject o = new JSONObject();
        o.put("uid", u.uid);
        o.put("nickname", u.nickname);
        o.put("avatar", u.avatar);
        o.put("age", u.age);
        o.put("genderId", u.genderId);
        o.put("constellation", u.constellation);
        o.put("job", u.job);
        o.put("interest", u.interest);
        o.put("autograph", u.autograph);
        o.put("albums", u.albums);
        o.put("diamond", u.diamond);
        o.put("balance", u.balance);
        o.put("bonusPoints", u.bonusPoints);
        o.put("phone", u.phone);
        o.put("isAudit", u.isAudit);
        return o;
    }

    /** A level object as WealthLevel carries it: {"levelInfo":{"level":n}}. */
    static JSONObject level(int level) {
        JSONObject info = new JSONObject();
        info.put("level", level);
        JSONObject o = new JSONObject();
        o.put("levelInfo", info);
        return o;
    }

    private static String required(Call c, String key, String message) {
        String v = c.p.getString(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(message);
        }
        return v.trim();
    }

    private static int number(String v, int otherwise) {
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v.trim());
    }

    private static String pick(List<String> options, String index) {
        int i = Integer.parseInt(index);
        if (i < 0 || i >= options.size()) {
            throw new Fail("参数错误");
        }
        return options.get(i);
    }
}
