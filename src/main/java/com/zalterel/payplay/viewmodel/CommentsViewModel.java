/*
 * Loads a batch of comments and posts a new comment, using caller-supplied parameters plus the
 * current user's uid. The loaded list and the server's reply to a post are each published on their
 * own LiveData. A failure in either request only shows the server message as a toast.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.callback.ModelRequestListener;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.utils.Toast;

import java.util.HashMap;
import java.util.List;

public class CommentsViewModel extends AndroidViewModel {

    private final MediatorLiveData<List<Comments>> mObservableComments;
    private final MediatorLiveData<String> mObservableSendComment;


    public CommentsViewModel(@NonNull Application application) {
        super(application);
        mObservableComments = new MediatorLiveData<>();
        mObservableSendComment = new MediatorLiveData<>();
    }


    public void getCommentList(HashMap<String, String> paramsMap) {
        paramsMap.put("uid", APP.getInstance().getUid());
        // The batch size is fixed at "12" and replaces any "number" the caller set; all other keys
        // come from the caller's map.
        paramsMap.put("number", "12");
        WebApi.getCommentsList(paramsMap, new ArrayRequestListener<Comments>() {
            @Override
            public void onSuccess(List<Comments> commentsList) {
                // Each result replaces the previous list instead of being appended to it, so an
                // observer that shows several batches must combine them itself. A null list is
                // passed on unchecked.
                mObservableComments.setValue(commentsList);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });

    }

    public void sendComment(HashMap<String, String> paramsMap) {
        paramsMap.put("uid", APP.getInstance().getUid());
        WebApi.sendComment(paramsMap, new ModelRequestListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The server's reply string is forwarded unchanged, including null.
                mObservableSendComment.setValue(s);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.showToast(msg);
            }
        });
    }


    public MediatorLiveData<String> getmObservableSendComment() {
        return mObservableSendComment;
    }

    public MediatorLiveData<List<Comments>> getmObservableComments() {
        return mObservableComments;
    }

}
