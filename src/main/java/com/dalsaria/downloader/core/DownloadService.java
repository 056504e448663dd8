package com.dalsaria.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalsaria.downloader.DownloadConfig;
import com.dalsaria.downloader.DownloadManager;
import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalsaria.downloader.task.ListenerHolder;
import com.dalsaria.downloader.task.TaskListener;
import com.dalsaria.downloader.task.TaskStore;
import com.dalvino.downloader.entry.DownloadStatus;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 升级下载服务：按 DownloadManager 发来的 key_download_entry / key_download_action(1 = 下载) 启动
 * DownloadThread，进度和结果写入 TaskStore 并通知观察者，完成后把文件交给 TaskListener。
 */
public class DownloadService extends Service {

    private ExecutorService executor;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("key_download_action", -1) == 1) {
            DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("key_download_entry");
            if (entry != null) {
                startDownload(entry);
            }
        }
        return START_NOT_STICKY;
    }

    private void startDownload(final DownloadEntry entry) {
        final TaskStore store = TaskStore.getInstance(getApplicationContext());
        DownloadEntry running = store.getTask(entry.id);
        if (running != null && (running.status == DownloadStatus.waiting
                || running.status == DownloadStatus.downloading)) {
            return;
        }
        final DownloadConfig config = DownloadManager.getInstance(getApplicationContext()).getConfig();
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, config.getMaxDownloadTasks()));
        }
        entry.status = DownloadStatus.waiting;
        store.addTask(entry);
        executor.execute(new DownloadThread(entry, new DownloadThread.TaskCallback() {
            @Override
            public void onProgress(int progress) {
                if (entry.totalLength > 0) {
                    entry.progress = (int) (100L * Math.min(progress, entry.totalLength) / entry.totalLength);
                }
                post(entry);
            }

            @Override
            public void onFinish() {
                post(entry);
                final TaskListener listener = ListenerHolder.getInstance().getListener();
                if (listener != null) {
                    final File file = config.getDownloadFile(entry.url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTaskFileReady(entry.id, file);
                        }
                    });
                }
            }

            @Override
            public void onPause() {
                post(entry);
            }

            @Override
            public void onCancel() {
                post(entry);
            }

            private void post(final DownloadEntry e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        store.addTask(e);
                        TaskListener listener = ListenerHolder.getInstance().getListener();
                        if (listener != null) {
                            listener.onTaskUpdated(e);
                        }
                    }
                });
            }
        }, config));
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdownNow();
        }
        super.onDestroy();
    }
}
