/*
 * Callback contract for the host app to hear about download updates, a ready file, error codes,
 * completion and failure; ListenerHolder stores one implementation.
 */
package com.dalvino.downloader.observer;

import com.dalvino.downloader.entry.DownloadEntry;

import java.io.File;

public interface DownloadListener {
    public void onDownloadUpdate(final String tag, final DownloadEntry entry,
                                 final String message, final int code, final String packageName);

    public void onFileReady(final String url, final File file);

    public void onErrorCode(int code, String msg);

    public void onCompleted(DownloadEntry entry);

    public void onFailed(DownloadEntry entry, String msg);
}
