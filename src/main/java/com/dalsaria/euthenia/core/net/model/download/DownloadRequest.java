package com.dalsaria.euthenia.core.net.model.download;

/**
 * A material file to download: its url and the MD5 the finished file must have.
 */
public class DownloadRequest {

    private final String url;
    private final String fileHash;

    public DownloadRequest(String url, String fileHash) {
        this.url = url;
        this.fileHash = fileHash;
    }

    public String getUrl() {
        return url;
    }

    public String getFileHash() {
        return fileHash;
    }
}
