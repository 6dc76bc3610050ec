/*
 * Stores app-wide settings and cached server data in the private "sw" shared preferences file, the
 * same file LoginPreferences uses. Each public getter and setter maps to one fixed key and goes
 * through the private helpers. Category lists are stored as JSON text and parsed with fastjson on
 * every read. Unset strings read back as null, and unset booleans read back as false.
 */
package com.zalterel.payplay.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONArray;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.CategoryParent;

import java.util.ArrayList;
import java.util.List;

public class CommonPreferences {

    /**
     * These keys live in the same file as LoginPreferences' keys, so a new key must not reuse
     * "account", "token" or "userinfo".
     */
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_MUSIC = "music_list";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_MAIN_TYPE = "main_type";
    private static final String KEY_DISPLAY_CATEGORY = "display_category";
    private static final String KEY_SERVICE = "service";
    private static final String KEY_COMMON = "common";

    /**
     * 保存安装标志
     */
    public static void saveInstallFlag(boolean install) {
        saveBoolean(KEY_FIRST_INSTALL, install);
    }

    /**
     * 获取安装标志
     */
    public static boolean getFirstFlag() {
        return getBoolean(KEY_FIRST_INSTALL);
    }

    /**
     * 保存音乐列表
     */
    public static void saveMusicList(String json) {
        saveString(KEY_MUSIC, json);
    }

    /**
     * 获取音乐列表
     */
    public static String getMusicList() {
        return getString(KEY_MUSIC);
    }

    /**
     * 保存应用渠道
     */
    public static void saveChannel(String channelName) {
        saveString(KEY_CHANNEL, channelName);
    }

    /**
     * 获取应用渠道
     */
    public static String getChannelName() {
        return getString(KEY_CHANNEL);
    }

    /**
     * 保存分类的缓存信息
     */
    public static void saveMainType(String typeName) {
        saveString(KEY_MAIN_TYPE, typeName);
    }

    /**
     * 获取主的类型数据
     */
    public static String getMainType() {
        return getString(KEY_MAIN_TYPE);
    }

    /**
     * 获取展示的筛选的分类数据
     */
    public static String getDisplayType() {
        return getString(KEY_DISPLAY_CATEGORY);
    }

    /**
     * 保存展示的筛选的分类数据
     */
    public static void saveDisplayType(String typeName) {
        saveString(KEY_DISPLAY_CATEGORY, typeName);
    }


    /**
     * 保存公共的信息
     */
    public static void saveCommonInfo(String info) {
        saveString(KEY_COMMON, info);
    }

    /**
     * 获取公共信息
     */
    public static String getCommonInfo() {
        return getString(KEY_COMMON);
    }

    /**
     * 保存service
     */
    public static void saveServiceInfo(String info) {
        saveString(KEY_SERVICE, info);
    }

    /**
     * 获取service信息
     */
    public static String getServiceInfo() {
        return getString(KEY_SERVICE);
    }

    /**
     * 获取用户的分类信息
     */
    public static List<CategoryParent> getCategoryParent() {
        // Parses the text saved by saveServiceInfo into CategoryParent objects. When parseArray
        // returns null, an empty ArrayList is returned instead, so callers can iterate without a
        // null check.
        List<CategoryParent> listData = JSONArray.parseArray(getServiceInfo(), CategoryParent.class);
        return listData == null ? new ArrayList<>() : listData;
    }


    /**
     * 获取用户的分类信息
     */
    public static List<Category> getCategory() {
        // Reads the list written by saveMainType(List). For example, saving two Category objects
        // stores a JSON array of two, and this returns two newly parsed objects. Editing the
        // returned list does not change what is stored.
        List<Category> listData = JSONArray.parseArray(getMainType(), Category.class);
        return listData == null ? new ArrayList<>() : listData;
    }


    /**
     * 获取分类的名称，当前固定返回空字符串
     */
    public static String getCategoryName(String id) {
        return "";
    }

    /**
     * 保存类型
     */
    public static void saveMainType(List<Category> categoryList) {
        // Serializes the list to a JSON array under the same key as saveMainType(String), so the
        // two overloads overwrite each other.
        saveMainType(JSONArray.toJSONString(categoryList));
    }

    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following getBoolean sees the new value.
        editor.apply();
    }

    private static boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Package-private so other code in this package can reach the same file. The file is fetched
     * through APP.getInstance() on every call, so that instance must exist before any method here
     * runs.
     */
    static SharedPreferences getSharedPreferences() {
        return APP.getInstance().getSharedPreferences("sw", Context.MODE_PRIVATE);
    }
}
