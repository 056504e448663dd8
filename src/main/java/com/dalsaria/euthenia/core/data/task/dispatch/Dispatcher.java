package com.dalsaria.euthenia.core.data.task.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.dalsaria.euthenia.core.data.async.callback.ExecutorType;
import com.dalsaria.euthenia.core.data.async.executor.ExecutorProvider;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;

/**
 * Posts work to the main thread ({@link #main}) or to the io pool ({@link #io}).
 */
public abstract class Dispatcher implements RequestVisitor {

    public static final Dispatcher main = new Dispatcher() {
        @Override
        public void post(Runnable task) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    };

    public static final Dispatcher io = new Dispatcher() {
        @Override
        public void post(Runnable task) {
            ExecutorProvider.get(ExecutorType.IO).execute(task);
        }
    };

    public abstract void post(Runnable task);

    @Override
    public void execute(Runnable task) {
        post(task);
    }
}
