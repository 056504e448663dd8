/*
 * Static slot for a single ResultCallback; each set replaces the previous one, and get returns
 * null before any set.
 */
package com.dalvino.downloader.observer;

public class ResultCallbackHolder {
    private static ResultCallback listener;

    public static void setListener(ResultCallback callback) {
        listener = callback;
    }

    public static ResultCallback getListener() {
        return listener;
    }

}
