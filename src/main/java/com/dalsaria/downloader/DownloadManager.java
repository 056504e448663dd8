/*
 * Entry point of the downloader: a process-wide singleton that starts DownloadService when created
 * and forwards download requests to it as Intents. Submissions are throttled by the configured
 * minimum operate interval. Observers are registered on the shared TaskStore. Removing a task
 * drops it from the store and can also delete its file.
 */
package com.dalsaria.downloader;

import android.content.Context;
import android.content.Intent;

import com.dalsaria.downloader.task.TaskObserver;
import com.dalsaria.downloader.task.TaskStore;
import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalsaria.downloader.core.DownloadService;

import java.io.File;

public class DownloadManager {

    private Context context;
    private DownloadConfig config;
    private long lastSubmitTime = 0;
    private static DownloadManager instance;

    private DownloadManager(Context context) {
        this.context = context;
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }

    /**
     * Only the first call has any effect; once a config exists, later folder names are ignored,
     * including after getConfig has created the default one.
     */
    public void initConfig(String folderName) {
        if (config == null) {
            config = new DownloadConfig.Builder(context)
                    .setFolderName(folderName)
                    .build();
        }
    }

    /**
     * The context from the first call is kept for the life of the singleton; later calls with
     * other contexts get the same instance.
     */
    public synchronized static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadConfig getConfig() {
        if (config == null) {
            initConfig("DalsariaDownload");
        }
        return config;
    }

    public void submitDownload(DownloadEntry entry) {

        if (!isSubmitAllowed()) return;

        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("key_download_entry", entry);
        intent.putExtra("key_download_action", 1);
        context.startService(intent);
    }

    /**
     * Must be longer than the minimum interval
     */
    private boolean isSubmitAllowed() {
        long now = System.currentTimeMillis();
        // With the default 1000 ms, a submit at time T is accepted, one at T+800 is dropped
        // without notice and does not move lastSubmitTime, and one at T+1001 is accepted again.
        if (now - lastSubmitTime > getConfig().getMinOperateInterval()) {
            lastSubmitTime = now;
            return true;
        } else return false;
    }

    public void registerObserver(TaskObserver observer) {
        TaskStore.getInstance(context).addObserver(observer);
    }

    public void unregisterObserver(TaskObserver taskObserver) {
        TaskStore.getInstance(context).deleteObserver(taskObserver);
    }

    public void removeTask(boolean deleteFile, String url, String id) {
        TaskStore.getInstance(context).removeTaskById(id);
        if (deleteFile) {
            // The path is recomputed through createDownloadFile, which creates an empty file when
            // none exists, so the exists check normally passes and delete removes the file.
            File file = getConfig().createDownloadFile(url, context);
            if (file.exists()) file.delete();
        }
    }
}
