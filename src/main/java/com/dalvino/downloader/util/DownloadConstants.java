/*
 * Intent extra names and action codes that DownloadService reads in onStartCommand, plus
 * connection and read timeouts.
 */
package com.dalvino.downloader.util;

public class DownloadConstants {
    public final static String KEY_ACTION = "key_download_action";
    public final static String KEY_ENTRY = "key_download_entry";
    public final static String KEY_ALL_ENTRIES = "key_download_all_entry";
    public final static String KEY_APP_ENTRY = "key_app_entry";
    /**
     * Codes 1 to 6 are dispatched by doAction, 7 and 8 by doActionAll.
     */
    public final static int ACTION_ADD = 1;
    public final static int ACTION_PAUSE = 2;
    public final static int ACTION_RESUME = 3;
    public final static int ACTION_CANCEL = 4;
    public final static int ACTION_PAUSE_ALL = 5;
    public final static int ACTION_START_ALL = 6;
    public final static int ACTION_ADD_ALL = 7;
    public final static int ACTION_CANCEL_ALL = 8;
    /**
     * Both timeouts are 30 seconds, in milliseconds.
     */
    public static final int CONNECT_TIMEOUT_MS = 30 * 1000;
    public static final int READ_TIMEOUT_MS = 30 * 1000;
}
