/*
 * Stand-in for ObjectBoxLiveData of objectbox-android, whose served builds stand on AndroidX
 * while the app's lifecycle is the support library's (android.arch.lifecycle): a LiveData of a
 * query's results that, while it has active observers, re-runs the query whenever its box
 * changes.
 */
package io.objectbox.android;

import android.arch.lifecycle.LiveData;

import io.objectbox.query.Query;
import io.objectbox.reactive.DataObserver;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

public class ObjectBoxLiveData<T> extends LiveData<List<T>> {

    private final Query<T> query;
    private DataSubscription subscription;

    private final DataObserver<List<T>> observer = new DataObserver<List<T>>() {
        @Override
        public void onData(List<T> data) {
            postValue(data);
        }
    };

    public ObjectBoxLiveData(Query<T> query) {
        this.query = query;
    }

    @Override
    protected void onActive() {
        subscription = query.subscribe().observer(observer);
    }

    @Override
    protected void onInactive() {
        subscription.cancel();
    }
}
