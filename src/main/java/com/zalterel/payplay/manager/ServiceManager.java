/*
 * Caches service categories by id so that names, avatars and units can be looked up synchronously.
 * A lookup falls back from the in-memory map to the list stored in CommonPreferences, and then to
 * an asynchronous server fetch. A successful fetch goes through setmCatetoryList, which saves the
 * list to preferences and rebuilds the map so later lookups can find the ids. Until that fetch
 * returns, a missing id yields an empty string.
 */
package com.zalterel.payplay.manager;

import com.alibaba.fastjson.JSON;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.CategoryParent;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 存储获取服务类型列表及分类id对应的服务类型名字、服务图片和单位
 */

public class ServiceManager {
    private static ServiceManager instance;
    private HashMap<String, Category> categoryHashMap;
    private String typeName;
    private String typeAvarta;
    private String unit;
    private List<CategoryParent> mCatetoryList;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构建map，列表为空时重新获取分类
     */
    private void buildMap(List<CategoryParent> list) {
        // The map is replaced on every call, so ids missing from the new list disappear. A null or
        // empty list leaves the map empty and starts a fetch. Otherwise each parent's child
        // categories are flattened into one map, and a later duplicate id overwrites an earlier
        // one.
        categoryHashMap = new HashMap<>();

        if (list == null || list.size() == 0) {
            getOrderCategoryList();
        } else {
            Iterator<CategoryParent> iterator = list.iterator();
            while (iterator.hasNext()) {
                for (Category category : iterator.next().getList()) {
                    categoryHashMap.put(category.getId(), category);
                }
            }
        }

    }

    /**
     * 获取分类名
     */
    public String getTypeName(String id) {
        // A miss rebuilds the map from preferences, which also covers a map that was never built.
        // If the id is still missing, a fetch starts and "" is returned rather than null, so
        // callers see empty until the data arrives.
        if (categoryHashMap == null || categoryHashMap.get(id) == null) {
            buildMap(CommonPreferences.getCategoryParent());
        }
        //如果还是null 获取分类
        if (categoryHashMap.get(id) == null) {
            getOrderCategoryList();
            return "";
        }
        // The looked-up name is also kept in the typeName field.
        typeName = categoryHashMap.get(id).getName();
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 获取分类头像
     */
    public String getTypeAvarta(String id) {
        // Same fallback order as getTypeName: map, then preferences, then an asynchronous fetch
        // with "" returned meanwhile.
        if (categoryHashMap == null || categoryHashMap.get(id) == null) {
            buildMap(CommonPreferences.getCategoryParent());
        }
        //如果还是null 获取分类
        if (categoryHashMap.get(id) == null) {
            getOrderCategoryList();
            return "";
        }
        typeAvarta = categoryHashMap.get(id).getAvatar();
        return typeAvarta;
    }

    public void setTypeAvarta(String typeAvarta) {
        this.typeAvarta = typeAvarta;
    }

    /**
     * 获取分类单位
     */
    public String getUnit(String id) {
        // Same fallback order as getTypeName, returning "" while the fetch is pending.
        if (categoryHashMap == null || categoryHashMap.get(id) == null) {
            buildMap(CommonPreferences.getCategoryParent());
        }
        //如果还是null 获取分类
        if (categoryHashMap.get(id) == null) {
            getOrderCategoryList();
            return "";
        }
        unit = categoryHashMap.get(id).getUnit();
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /****************************************集合******************************************/
    public List<CategoryParent> getmCatetoryList() {
        return mCatetoryList;
    }

    /**
     * 设置分类列表，同时保存并构建map
     */
    public void setmCatetoryList(List<CategoryParent> mCatetoryList) {
        // The list is saved before the map is built, so the stored copy is updated even when
        // buildMap starts a new fetch for an empty list.
        CommonPreferences.saveServiceInfo(JSON.toJSONString(mCatetoryList));
        buildMap(mCatetoryList);
        this.mCatetoryList = mCatetoryList;
    }

    public HashMap<String, Category> getCategoryHashMap() {
        return categoryHashMap;
    }



    /**
     * 获取服务分类列表
     */
    public void getOrderCategoryList() {
        HashMap<String, String> params = new HashMap<>();
        // Requests category 1. On success a null list is ignored and the current map is kept; a
        // failure only shows the server message as a toast.
        params.put("category", "1");
        WebApi.getCategoryList(params, new ArrayRequestListener<CategoryParent>() {
            @Override
            public void onSuccess(List<CategoryParent> list) {
                if (list != null) {
                    ServiceManager.this.setmCatetoryList(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }
}
