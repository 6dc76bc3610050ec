/*
 * Uploads either one local file or a batch of local files with the current uid and session token.
 * Each returned URL is reported through a single observable string, and both upload paths share
 * the same success handling. Progress callbacks are received but ignored.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.UpProgressListener;
import com.zalterel.payplay.http.model.HttpParams;
import com.zalterel.payplay.http.model.Progress;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class UpdateFileViewModel extends AndroidViewModel {

    private final MediatorLiveData<String> mObservableProgress=new MediatorLiveData<>();

    public UpdateFileViewModel(@NonNull Application application) {
        super(application);
    }

    public void updateFile(HashMap<String,String> map, String filePath){
        map.put("uid", APP.getInstance().getUid());
        // The token comes from the cached user info, so that info must already be loaded before
        // either upload is called.
        map.put("token", APP.getInstance().getmUserInfo().getToken());
        WebApi.updateOneFile(map, filePath, new UpProgressListener() {
            @Override
            public void onSuccess(String imgUrl) {
                // Observers get the URL with a random float in [0,1) appended, e.g. "img/a.png"
                // becomes "img/a.png0.73", so they must strip the suffix before using the URL.
                mObservableProgress.setValue(imgUrl+new Random().nextFloat());
            }

            @Override
            public void onProgress(Progress progress) {

            }
        });
    }

    public void updateFileList(HashMap<String,String> map,List<String> filePathList){
        map.put("uid", APP.getInstance().getUid());
        map.put("token", APP.getInstance().getmUserInfo().getToken());
        final HttpParams params=new HttpParams();
        for(int i=0;i<filePathList.size();i++){
            // Empty paths and entries starting with "http" are skipped as not local. The keys keep
            // the list index, so [local a, remote, local b] uploads as file0 and file2.
            if(!TextUtils.isEmpty(filePathList.get(i))
                    &&!filePathList.get(i).startsWith("http")){
                params.put("file"+i,new File(filePathList.get(i)));
            }
        }
        WebApi.updateFiles(map, params, new UpProgressListener() {
            @Override
            public void onSuccess(String imgUrl) {
                mObservableProgress.setValue(imgUrl+new Random().nextFloat());
            }

            @Override
            public void onProgress(Progress progress) {

            }
        });
    }

    public MediatorLiveData<String> getmObservableProgress() {
        return mObservableProgress;
    }
}
