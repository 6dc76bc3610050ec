/*
 * Keeps an app-wide lookup from category id to Category so that a type id can be turned into its
 * display name. The map is built from the first parent's list in a category response, and that
 * list is also saved to preferences. When a lookup misses, the map is rebuilt from preferences. If
 * preferences hold nothing, a network request is fired, and its response later fills both the map
 * and the list through setmCatetoryList.
 */
package com.zalterel.payplay.manager;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.CategoryParent;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class CategoryManager {

    private static CategoryManager instance;
    private List<CategoryParent> mCatetoryList;
    private HashMap<String, Category> categoryHashMap;
    private String typeName;


    /**
     * Creates the instance lazily on first use; the check is repeated inside the lock so that two
     * threads racing past the outer check still create only one instance.
     */
    public static CategoryManager getInstance() {
        if (instance == null) {
            synchronized (CategoryManager.class) {
                if (instance == null) {
                    instance = new CategoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the map even when the input is empty. In that case the map stays empty and a fetch
     * starts, so callers see no entries until the asynchronous response arrives.
     */
    private void buildMap(List<Category> categoryList) {
        categoryHashMap = new HashMap<>();
        if (categoryList == null || categoryList.size() == 0) {
            getRoomCategoryList();
        } else {
            for (Category category : categoryList) {
                categoryHashMap.put(category.getId(), category);
            }
        }
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns "" when the id is still absent after the rebuild, for example on first launch with
     * nothing saved, because the fetch completes later. A hit also overwrites the typeName field.
     */
    public String getTypeName(String typeId) {
        if (categoryHashMap == null || categoryHashMap.get(typeId) == null) {
            buildMap(CommonPreferences.getCategory());
        }
        if (categoryHashMap.get(typeId) == null) {
            return "";
        }
        typeName = categoryHashMap.get(typeId).getName();
        return typeName;
    }

    public void setmCatetoryList(List<CategoryParent> mCatetoryList) {
        // Only the first parent's list is saved and mapped; the full list is stored either way.
        if (mCatetoryList.size() != 0 && mCatetoryList.get(0).getList() != null) {
            CommonPreferences.saveMainType(mCatetoryList.get(0).getList());
            buildMap(mCatetoryList.get(0).getList());
        }
        this.mCatetoryList = mCatetoryList;
    }

    public void getRoomCategoryList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("category", "2");

        WebApi.getCategoryList(map, new ArrayRequestListener<CategoryParent>() {
            @Override
            public void onSuccess(List<CategoryParent> result) {
                if (result != null) {
                    setmCatetoryList(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }
}
