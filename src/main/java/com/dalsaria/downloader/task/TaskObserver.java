/*
 * Adapts java.util.Observer into a typed callback for the DownloadEntry notifications sent by
 * TaskStore.
 */
package com.dalsaria.downloader.task;

import com.dalsaria.downloader.entity.DownloadEntry;

import java.util.Observable;
import java.util.Observer;

public abstract class TaskObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        // Payloads that are not a DownloadEntry, null included, are ignored.
        if (data instanceof DownloadEntry)
            onTaskChanged((DownloadEntry) data);
    }

    public abstract void onTaskChanged(DownloadEntry task);
}
