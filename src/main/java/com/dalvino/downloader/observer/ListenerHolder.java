/*
 * Process-wide holder for one DownloadListener; setting a listener replaces the previous one, and
 * getListener returns null until one is set.
 */
package com.dalvino.downloader.observer;

public class ListenerHolder {
    private static ListenerHolder instance;
    public DownloadListener listener;


    private ListenerHolder() {

    }

    public DownloadListener getListener() {
        return listener;
    }

    public static ListenerHolder getInstance() {
        if (instance == null) {
            synchronized (ListenerHolder.class) {
                instance = new ListenerHolder();
            }
        }
        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

}
