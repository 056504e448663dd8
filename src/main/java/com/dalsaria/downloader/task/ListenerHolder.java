/*
 * Process-wide holder for a single TaskListener that download code can reach through
 * getInstance().getListener().
 */
package com.dalsaria.downloader.task;

/**
 * 本地下载回调对象类
 *
 */
public class ListenerHolder {
    /**
     * Set by assigning this public field directly; it stays null until some code does.
     */
    public TaskListener listener;
    private static ListenerHolder instance = null;

    private ListenerHolder() {

    }

    public TaskListener getListener() {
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
}
