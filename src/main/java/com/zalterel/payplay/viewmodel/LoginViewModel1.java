/*
 * Keeps one process-wide instance, created lazily under a class lock, that holds a LiveData of
 * User starting at null.
 */
package com.zalterel.payplay.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;
import android.support.annotation.NonNull;

import com.zalterel.payplay.model.User;

public class LoginViewModel1 extends AndroidViewModel {

    /**
     * Set once by getsInstance and reused afterwards; the Application passed on later calls is
     * ignored.
     */
    private static LoginViewModel1 sInstance;

    private final MediatorLiveData<User> mObservableUsers = new MediatorLiveData<>();

    private LoginViewModel1(@NonNull Application application) {
        super(application);
        // Setting null gives the holder a value from the start, so a new observer is notified with
        // null. Because setValue is used, the first getsInstance call must run on the main thread.
        mObservableUsers.setValue(null);
    }

    public static LoginViewModel1 getsInstance(Application application) {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (LoginViewModel1.class) {
                if (sInstance == null) {
                    sInstance = new LoginViewModel1(application);
                }
            }
        }
        return sInstance;
    }

    public MediatorLiveData<User> getmObservableUsers() {
        return mObservableUsers;
    }
}
