// Stand-in for the app's backend server: one account in its in-memory user store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

final class User {
    final String uid;
    final String token;
    String phone = "";
    String password;
    String nickname = "";
    String avatar = "";
    int genderId;
    int age;
    String constellation = "";
    String job = "";
    String interest = "";
    String autograph = "";
    final JSONArray albums = new JSONArray();
    int diamond;
    /** In cents. */
    int balance;
    int bonusPoints;
    int isAudit;
    int wealthLevel;
    int starLevel;
    int goldCoin;
    boolean registerGiftTaken;
    /** Wealth and star scores, whose levels user/level finds in its tables. */
    int wealth;
    int star;
    /** Days signed in and daily tasks done, as "yyyy-MM-dd" and "yyyy-MM-dd/taskId". */
    final Set<String> signDays = new HashSet<>();
    final Set<String> tasksDone = new HashSet<>();
    /** When the app last reported the user active (ms). */
    long activeAt;
    /** Uids this user follows, and roomIds of the chat rooms this user collected. */
    final Set<String> follows = new LinkedHashSet<>();
    final Set<String> collectedRooms = new LinkedHashSet<>();
    /** ID verification: the photos (authImgOne/Two/Three), name, card number, status ("0" waiting). */
    final String[] authImgs = new String[3];
    String authName;
    String authCardno;
    String authStatus;
    /** System notices written for the user that the app has not fetched yet. */
    final List<JSONObject> notices = new ArrayList<>();

    /** Puts the fields that every row about a person carries: name, avatar, age and gender as text. */
    JSONObject card(JSONObject o) {
        o.put("nickname", nickname);
        o.put("avatar", avatar);
        o.put("age", String.valueOf(age));
        o.put("genderId", String.valueOf(genderId));
        return o;
    }

    User(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
