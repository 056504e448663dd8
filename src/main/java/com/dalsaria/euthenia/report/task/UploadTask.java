package com.dalsaria.euthenia.report.task;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.core.data.async.callback.ExecutorType;
import com.dalsaria.euthenia.core.data.async.executor.ExecutorProvider;
import com.dalsaria.euthenia.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores display events and uploads the pending ones in batches, on the sdk's default thread. After
 * each stored event the pending events are read back and uploaded until the queue is empty; the
 * subclass may set the pause between two batches.
 */
public abstract class UploadTask {

    private static final String TAG = "UploadTask";

    protected final List<TransmitRequest> queue = new ArrayList<>();
    private long interval;

    /** Stores the event and uploads what is pending. */
    public void post(final Object o) {
        ExecutorProvider.get(ExecutorType.DEFAULT).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(o);
                    flush();
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                }
            }
        });
    }

    private void flush() throws InterruptedException {
        queue.clear();
        List<TransmitRequest> pending = queryPending();
        if (pending != null) {
            queue.addAll(pending);
        }
        while (!isQueueEmpty()) {
            int before = getQueueSize();
            uploadPending();
            if (getQueueSize() >= before) {
                break;
            }
            if (!isQueueEmpty() && interval > 0) {
                Thread.sleep(interval);
            }
        }
    }

    protected abstract void runTask(Object o) throws Throwable;

    @Nullable
    public abstract List<TransmitRequest> queryPending();

    public abstract void uploadPending();

    protected boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    protected int getQueueSize() {
        return queue.size();
    }

    protected void setInterval(long interval) {
        this.interval = interval;
    }
}
