/*
 * Persists the user's account name, token and a user-info string in the same private "sw"
 * preferences file that CommonPreferences uses, with one fixed key for each. Unset values read
 * back as null. deleteUserInfo removes only the user-info entry and leaves the account and token
 * in place.
 */
package com.zalterel.payplay.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalterel.payplay.APP;

public class LoginPreferences {

    private static final String KEY_USER_ACCOUNT = "account"; //用户名
    private static final String KEY_USER_TOKEN = "token"; //token值
    private static final String KEY_USER_INFO = "userinfo"; //用户信息

    /**
     * 保存用户名
     */
    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    /**
     * 获取用户名
     */
    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    /**
     * 保存用户Token
     */
    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    /**
     * 获取用户Token
     */
    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo(){
        return getString(KEY_USER_INFO);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(String info){
        saveString(KEY_USER_INFO, info);
    }

    /**
     * 删除用户信息
     */
    public static void deleteUserInfo() {
        deleteString(KEY_USER_INFO);
    }

    private static void saveString(String key, String str) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, str);
        editor.apply();
    }

    private static void deleteString(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        // After the key is removed, getString returns its null default rather than an empty
        // string.
        editor.apply();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Depends on APP.getInstance() being set. The file name must stay "sw" to read values saved
     * earlier and to keep sharing storage with CommonPreferences.
     */
    static SharedPreferences getSharedPreferences() {
        return APP.getInstance().getSharedPreferences("sw", Context.MODE_PRIVATE);
    }
}
