// Stand-in for the app's backend server: the wallet and reward endpoints (balances, daily tasks and
// sign-in, wealth and star levels from the configured tables, recharge packages and pay methods,
// the points log, gifts received). Gold coins and bonus points change through earn(), which keeps
// each change as an Entry.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import backend.BackendServer.Fail;

final class WalletApi {

    /** Configured daily tasks, ids "1".."4": a share to WeChat, Moments, QQ, QZone. */
    static final String[] TASKS = {"分享给微信好友", "分享到朋友圈", "分享给QQ好友", "分享到QQ空间"};
    static final int TASK_COINS = 20;
    /** Coins for the days 1..7 of a run of daily sign-ins; day 8 counts as day 1 again. */
    static final int[] SIGN_COINS = {10, 10, 20, 20, 30, 30, 50};
    /** Configured level tables (wealth and star alike): the least score of each level 0..10. */
    static final int[] LEVEL_SCORES = {0, 100, 500, 1000, 3000, 6000, 10000, 30000, 60000, 100000, 200000};
    /** Configured recharge packages: diamonds as {cents, diamonds}, and balance in cents. */
    static final int[][] DIAMONDS = {{600, 60}, {3000, 300}, {6800, 680}, {12800, 1280}, {32800, 3280},
            {64800, 6480}};
    static final int[] BALANCE = {1000, 3000, 5000, 10000, 20000, 50000};
    static final String[] PAY_METHODS = {"支付宝", "微信支付"};

    private WalletApi() {
    }

    static void register(BackendServer s) {
        s.signed("passport/account", c -> {
            JSONObject o = new JSONObject();
            o.put("goldCoin", c.user.goldCoin);
            o.put("diamond", c.user.diamond);
            o.put("bonusPoints", c.user.bonusPoints);
            o.put("balance", c.user.balance);
            return o;
        });
        s.signed("other/taskList", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < TASKS.length; i++) {
                String id = String.valueOf(i + 1);
                JSONObject info = new JSONObject();
                info.put("title", TASKS[i]);
                info.put("contents", "语音聊天、陪玩、交友，快来一起玩");
                info.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.zalterel.payplay");
                c.store.files.saved.put("files/task/logo.png", HomeApi.picture(0x66bb6a));
                info.put("logo", s.url() + "files/task/logo.png");
                JSONObject o = new JSONObject();
                o.put("id", id);
                o.put("taskInfo", info.toJSONString());
                o.put("icon", "");
                o.put("title", TASKS[i]);
                o.put("rewardType", 1);
                o.put("reward", String.valueOf(TASK_COINS));
                o.put("isDone", c.user.tasksDone.contains(LocalDate.now() + "/" + id) ? 1 : 0);
                list.add(o);
            }
            return list;
        });
        s.signed("other/taskNotify", c -> {
            String id = c.p.getString("taskId");
            int task = Arrays.asList("1", "2", "3", "4").indexOf(id);
            if (task < 0) {
                throw new Fail("任务不存在");
            }
            if (!c.user.tasksDone.add(LocalDate.now() + "/" + id)) {
                throw new Fail("今天已经完成该任务了");
            }
            earn(c.store, c.user, false, TASK_COINS, TASKS[task]);
            c.message = "领取成功";
            return new JSONObject();
        });
        s.signed("other/signInfo", c -> {
            LocalDate today = LocalDate.now();
            boolean signed = c.user.signDays.contains(today.toString());
            LocalDate last = signed ? today : today.minusDays(1);
            int run = run(c.user, last);
            // The strip shows this week of the run: after 7 days it starts over.
            int shown = signed ? (run - 1) % 7 + 1 : run % 7;
            List<JSONObject> days = new ArrayList<>();
            for (int i = shown - 1; i >= 0; i--) {
                JSONObject day = new JSONObject();
                day.put("date", last.minusDays(i).toString());
                days.add(day);
            }
            JSONObject o = new JSONObject();
            o.put("isSignToday", signed ? 1 : 0);
            o.put("nextRewardType", 1);
            o.put("nextReward", String.valueOf(SIGN_COINS[run % 7]));
            o.put("signLists", days);
            return o;
        });
        s.signed("other/signNotify", c -> {
            LocalDate today = LocalDate.now();
            if (!c.user.signDays.add(today.toString())) {
                throw new Fail("今天已经签到了");
            }
            int run = run(c.user, today);
            int coins = SIGN_COINS[(run - 1) % 7];
            earn(c.store, c.user, false, coins, "签到");
            JSONObject o = new JSONObject();
            o.put("time", run);
            o.put("goldCoin", coins);
            o.put("goldGift", "");
            return o;
        });
        s.signed("user/level", c -> {
            String type = c.p.getString("levelType");
            boolean star = "star".equals(type);
            if (!star && !"wealth".equals(type)) {
                throw new Fail("参数错误");
            }
            List<JSONObject> config = new ArrayList<>();
            for (int i = 0; i < LEVEL_SCORES.length; i++) {
                JSONObject row = new JSONObject();
                row.put("level", i);
                row.put("name", star ? "星" + i : i + "富");
                row.put("minScore", LEVEL_SCORES[i]);
                config.add(row);
            }
            int score = star ? c.user.star : c.user.wealth;
            int level = levelOf(score);
            JSONObject info = new JSONObject();
            info.put("level", level);
            info.put("name", config.get(level).getString("name"));
            info.put("myScore", score);
            info.put("minScore", LEVEL_SCORES[level]);
            // The top level has no next one: its bound is the score reached.
            info.put("maxScore", level + 1 < LEVEL_SCORES.length ? LEVEL_SCORES[level + 1]
                    : Math.max(score, LEVEL_SCORES[level]));
            JSONObject o = new JSONObject();
            o.put("icondomain", s.url() + "level/" + type + "/");
            o.put("config", config);
            o.put("levelInfo", info);
            return o;
        });
        s.open("config/pay", c -> {
            List<JSONObject> list = new ArrayList<>();
            String type = c.p.getString("rechargeType");
            if ("1".equals(type)) {
                for (int i = 0; i < DIAMONDS.length; i++) {
                    list.add(money("d" + (i + 1), DIAMONDS[i][0], DIAMONDS[i][1]));
                }
            } else if ("2".equals(type)) {
                for (int i = 0; i < BALANCE.length; i++) {
                    list.add(money("b" + (i + 1), BALANCE[i], BALANCE[i]));
                }
            } else {
                throw new Fail("参数错误");
            }
            return list;
        });
        s.signed("config/paytype", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < PAY_METHODS.length; i++) {
                JSONObject o = new JSONObject();
                o.put("id", i + 1);
                o.put("name", PAY_METHODS[i]);
                o.put("pic", "");
                list.add(o);
            }
            return list;
        });
        s.signed("user/getBonusPointsLog", c -> {
            String day = c.p.getString("date");
            int sum = 0;
            List<JSONObject> details = new ArrayList<>();
            for (Entry e : c.store.entries) {
                if (e.points && e.uid.equals(c.user.uid)
                        && new SimpleDateFormat("yyyyMMdd").format(new Date(e.time)).equals(day)) {
                    sum += e.amount;
                    JSONObject o = new JSONObject();
                    o.put("des", e.des);
                    o.put("cost", e.amount);
                    o.put("time", new SimpleDateFormat("HH:mm").format(new Date(e.time)));
                    details.add(o);
                }
            }
            JSONObject o = new JSONObject();
            o.put("score", sum);
            o.put("details", details);
            return o;
        });
        s.signed("gift/giftlog", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (ReceivedGift g : c.store.giftsReceived.getOrDefault(c.user.uid, Collections.emptyList())) {
                JSONObject o = new JSONObject();
                o.put("url", g.url);
                o.put("title", g.title);
                o.put("price", String.valueOf(g.price));
                o.put("count", g.count);
                list.add(o);
            }
            return list;
        });
    }

    /** Adds gold coins, or bonus points, to the user and keeps the change for the points log. */
    static void earn(Store store, User u, boolean points, int amount, String des) {
        if (points) {
            u.bonusPoints += amount;
        } else {
            u.goldCoin += amount;
        }
        store.entries.add(new Entry(u.uid, points, amount, des, System.currentTimeMillis()));
    }

    /** The level whose least score the score has reached. */
    static int levelOf(int score) {
        int level = 0;
        while (level + 1 < LEVEL_SCORES.length && score >= LEVEL_SCORES[level + 1]) {
            level++;
        }
        return level;
    }

    /** Days signed in one after another up to the day. */
    private static int run(User u, LocalDate day) {
        int run = 0;
        while (u.signDays.contains(day.minusDays(run).toString())) {
            run++;
        }
        return run;
    }

    private static JSONObject money(String id, int cents, int number) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("money", cents);
        o.put("number", number);
        return o;
    }
}
