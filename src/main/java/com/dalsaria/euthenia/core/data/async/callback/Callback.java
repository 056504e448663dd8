package com.dalsaria.euthenia.core.data.async.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Result of an asynchronous sdk task; notify* may be called from any thread and delivers on the
 * main thread.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e);

    public void notifySuccess(final T data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess(data);
            }
        });
    }

    public void notifyError(final Throwable e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }
}
