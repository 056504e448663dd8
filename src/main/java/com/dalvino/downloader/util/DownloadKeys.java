/*
 * Holds three string key names as shared constants.
 */
package com.dalvino.downloader.util;

public class DownloadKeys {
    public static final String KEY_FINISHED = "finished";
    public static final String KEY_ID = "id";
    public static final String KEY_FILE_INFO = "fileInfo";
}
