package com.dalsaria.downloader.entity;

import com.dalvino.downloader.entry.DownloadStatus;

import java.io.Serializable;

/**
 * 下载任务：主链接与两个备用链接，期望长度与 MD5，以及下载进度和状态。
 * Serializable, so it can be handed to the download service in an Intent.
 */
public class DownloadEntry implements Serializable {

    public String id;
    public String url;
    public String altUrl1;
    public String altUrl2;
    public String packageName;
    public String md5;
    public String downloadUrl;
    public String filePath;
    public int totalLength;
    public int downloadedLength;
    public int progress;
    public int tryTimes;
    public boolean paused;
    public boolean cancelled;
    public DownloadStatus status = DownloadStatus.idle;

    public DownloadEntry() {
    }

    public DownloadEntry(String id, String url, String altUrl1, String altUrl2, String md5, int totalLength) {
        this.id = id;
        this.url = url;
        this.altUrl1 = altUrl1;
        this.altUrl2 = altUrl2;
        this.md5 = md5;
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "DownloadEntry{id='" + id + "', url='" + url + "', status=" + status
                + ", downloadedLength=" + downloadedLength + ", totalLength=" + totalLength + '}';
    }
}
