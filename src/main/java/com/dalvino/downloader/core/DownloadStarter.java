/*
 * Runs one download entry. Start records the entry's state in the database, then submits a
 * DownloadWorker to the shared executor. The worker calls back through the listener methods, and
 * each callback posts a Handler message whose what is a DownloadService constant and whose obj is
 * the same entry. Both this class and the worker share and mutate that entry, and pause only sets
 * a flag on it without posting anything.
 */
package com.dalvino.downloader.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvino.downloader.DownloadConfig;
import com.dalvino.downloader.network.NetworkState;
import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalvino.downloader.observer.EntryRegistry;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadStarter implements DownloadWorker.DownloadListener {

    private DownloadEntry task;
    private File file;
    private Handler mHandler;
    private ExecutorService executor;
    private Context context;

    public DownloadStarter(DownloadEntry task, Handler handler, ExecutorService executor, Context context) {
        this.task = task;
        this.mHandler = handler;
        this.executor = executor;
        // The target file is resolved from the entry's url once, at construction.
        file = DownloadConfig.getInstance().getDownloadFile(task.url, context);
        this.context = context;
    }

    public void pause() {
        task.isPaused = true;
    }

    public void cancel() {
        task.isInitialized = true;
    }

    public void start() {
        // A new run: its completion is not yet reported to the observers.
        task.downloadCompleteCount = 0;
        // Either branch ends in prepareAndRun, so a completed entry is reset and downloaded again
        // rather than skipped.
        if (DownloadDatabase.peekInstance().getEntryStatus(task.id) == DownloadStatus.completed) {
            // Already completed: reset the entry and drop it from the registry
            task.reset(context);
            DownloadDatabase.peekInstance().updateEntry(task);
            EntryRegistry.getInstance(context).removeEntry(task);
        } else {
            task.status = DownloadStatus.connecting;
            DownloadDatabase.peekInstance().addWithRetry(task);
            // WHAT_UPDATE is posted once the entry is saved as connecting.
            postStatus(task, DownloadService.WHAT_UPDATE);
        }

        prepareAndRun();
    }

    private void prepareAndRun() {
        // These flags are cleared for every run, so a previously paused entry can run again.
        task.isPaused = false;
        task.isSupportRange = true;
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute() {
        DownloadWorker worker = new DownloadWorker(context, task, file, this);
        executor.execute(worker);
    }

    private void postStatus(DownloadEntry entry, int status) {
        // obtainMessage takes a pooled Message bound to this handler, and the message is handled
        // on that handler's thread.
        Message message = mHandler.obtainMessage();
        message.what = status;
        message.obj = entry;
        mHandler.sendMessage(message);
    }

    @Override
    public synchronized void onProgress(int progress) {
        // Progress is dropped while disconnected, so no message is posted.
        if (!NetworkState.getInstance().isConnected()) {
            return;
        }
        // A zero total would make the percentage undefined. For example, 250 of 1000 gives 25.0,
        // and an overshoot of 1500 of 1000 is clamped to give 100.0.
        if (task.totalLength != 0) {
            if (task.currentLength > task.totalLength) {
                task.currentLength = task.totalLength;
            }
            task.progress = (((float)task.currentLength / task.totalLength) * 100);
            postStatus(task, DownloadService.WHAT_PROGRESS);
        }
    }

    @Override
    public synchronized void onComplete() {
        postStatus(task, DownloadService.WHAT_FINISHED);
    }

    @Override
    public synchronized void onPause() {
        postStatus(task, DownloadService.WHAT_PAUSED);
    }

    @Override
    public void onCancel() {
        postStatus(task, DownloadService.WHAT_CANCELLED);
    }

    public DownloadEntry getTask() {
        return task;
    }
}
