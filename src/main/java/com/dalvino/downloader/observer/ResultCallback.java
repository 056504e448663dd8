/*
 * Callback that receives a Boolean outcome together with the DownloadEntry it concerns.
 */
package com.dalvino.downloader.observer;

import com.dalvino.downloader.entry.DownloadEntry;

public interface ResultCallback {
    void onResult(Boolean flag, DownloadEntry entry);
}
