// Stand-in for the app's backend server: one account in its in-memory user store.
package backend;

import com.alibaba.fastjson.JSONArray;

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

    User(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
