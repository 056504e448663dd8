/*
 * Lifecycle states of a download; idle is the default and the missing-entry fallback.
 */
package com.dalvino.downloader.entry;

/**
 * 下载状态
 */
public enum DownloadStatus {

    idle, waiting, connecting, downloading, paused, pauseding, resumed, cancelled, completed, error

}
