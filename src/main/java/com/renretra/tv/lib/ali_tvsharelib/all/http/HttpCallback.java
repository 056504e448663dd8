/*
 * Adapts OkHttp's Callback so a subclass parses the result on the thread OkHttp delivers it on,
 * then gets onFinish on the looper of the thread that built the object, which the constructor
 * checks is the main thread. Each delivery stores call and response, runs parseResponse, then
 * posts notifyRunnable; cancel sets a flag and removes any post not yet run.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.http;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ThreadUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpCallback implements Callback {
    /**
     * Built with no Looper argument, so it binds to the constructing thread's looper.
     */
    private Handler mHandler = new Handler();
    private boolean cancelled;
    protected Call call;
    protected Response response;

    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                onFinish();
            }
        }
    };

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    public HttpCallback() {
        Preconditions.check(ThreadUtils.isMainThread());
    }
    public void cancel() {
        Preconditions.check(ThreadUtils.isMainThread());
        cancelled = true;
        mHandler.removeCallbacks(notifyRunnable);
    }

    @Override
    final public void onFailure(Call call, IOException e) {
        Logger.w(logTag(), "call: " + call.request().toString() + ", exception: " + e.toString());
        this.call = call;
        // Cleared on failure, so parseResponse can tell a failed call by a null response.
        response = null;

        parseResponse();

        // 通知主线取结果
        mHandler.post(notifyRunnable);
    }

    @Override
    final public void onResponse(Call call, Response response) {
        Logger.w(logTag(), "call: " + call.request().toString() + ", response: " + response.toString());

        this.call = call;
        this.response = response;

        parseResponse();

        mHandler.post(notifyRunnable);
    }

    @WorkerThread
    protected abstract void parseResponse();

    @MainThread
    protected abstract void onFinish();
}
