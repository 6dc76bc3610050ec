/*
 * Loads category lists from the server in three shapes: order categories (category "1") as parent
 * groups, room categories (category "2") reduced to the first parent's children, and a short
 * recommended list of room categories. Successful order and room results are both published on
 * LiveData and cached in the ServiceManager and CategoryManager singletons, so other code can read
 * them without asking the server again. Failures only toast, except for the recommended list,
 * which is reset to null so its observers can tell the request failed.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.manager.CategoryManager;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.CategoryParent;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class CategoryViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<CategoryParent>> mObservableOrder;
    private final MediatorLiveData<List<Category>> mObservableRoom,mObservableDisplayCategory;

    public CategoryViewModel(@NonNull Application application) {
        super(application);
        mObservableOrder = new MediatorLiveData<>();
        mObservableRoom = new MediatorLiveData<>();
        mObservableDisplayCategory = new MediatorLiveData<>();
    }


    public void getOrderCategoryList(){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("category","1");
        WebApi.getCategoryList(paramsMap, new ArrayRequestListener<CategoryParent>() {
            @Override
            public void onSuccess(List<CategoryParent> list) {
                // A null list is dropped entirely: neither the LiveData nor the ServiceManager
                // cache changes, so both keep their previous value. An empty, non-null list is
                // still published and cached.
                if (list != null){
                    mObservableOrder.setValue(list);
                    ServiceManager.getInstance().setmCatetoryList(list);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void getRoomCategoryList(){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("category","2");
        WebApi.getCategoryList(paramsMap, new ArrayRequestListener<CategoryParent>() {
            @Override
            public void onSuccess(List<CategoryParent> list) {
                // Both checks must pass before anything is published. For example, a reply with
                // two parents whose first holds three categories emits those three and ignores the
                // second parent. An empty reply or an empty first group skips both the LiveData
                // update and the cache.
                if (list != null && list.size() != 0 ){
                    if (list.get(0).getList() != null && list.get(0).getList().size()!=0) {
                        mObservableRoom.setValue(list.get(0).getList());
                        // The cache receives the whole parent list, not just the first group's
                        // children that observers get.
                        CategoryManager.getInstance().setmCatetoryList(list);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    public void getDisplayCategoryList(){
        HashMap<String, String> paramsMap = new HashMap<>();
        // Asks for four recommended entries; category "2" is the same value the room category
        // request sends.
        paramsMap.put("number","4");
        paramsMap.put("category","2");
        WebApi.getRecommendCategoryList(paramsMap, new ArrayRequestListener<Category>() {
            @Override
            public void onSuccess(List<Category> list) {
                // Unlike the other two requests, a null list is published here without a check.
                mObservableDisplayCategory.setValue(list);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The null is emitted before the toast, so observers are notified of the failure
                // even if they do not see the toast.
                mObservableDisplayCategory.setValue(null);
                Toast.showToast(msg);
            }
        });
    }


    public MediatorLiveData<List<Category>> getmObservableDisplayCategory() {
        return mObservableDisplayCategory;
    }

    public MediatorLiveData<List<CategoryParent>> getmObservableOrder() {
        return mObservableOrder;
    }

    public MediatorLiveData<List<Category>> getmObservableRoom() {
        return mObservableRoom;
    }



}
