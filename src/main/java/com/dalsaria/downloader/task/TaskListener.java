/*
 * Callback for changes to a download entry and for the finished file of a task id.
 */
package com.dalsaria.downloader.task;

import com.dalsaria.downloader.entity.DownloadEntry;

import java.io.File;

/**
 * 本地下载回调
 */
public interface TaskListener {
    void onTaskUpdated(DownloadEntry downloadEntry);

    void onTaskFileReady(String id, File file);
}
