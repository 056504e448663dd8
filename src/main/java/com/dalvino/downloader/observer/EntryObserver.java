/*
 * Adapts java.util.Observer so subclasses receive only DownloadEntry notifications, such as those
 * sent by EntryRegistry.addEntry; other payloads are silently dropped.
 */
package com.dalvino.downloader.observer;

import com.dalvino.downloader.entry.DownloadEntry;

import java.util.Observable;
import java.util.Observer;

public abstract class EntryObserver implements Observer {

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof DownloadEntry) {
            onEntryChanged((DownloadEntry) data);
        }
    }

    public abstract void onEntryChanged(DownloadEntry entry);
}
