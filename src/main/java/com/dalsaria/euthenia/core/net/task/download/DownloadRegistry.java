package com.dalsaria.euthenia.core.net.task.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Material downloads in progress, by url, with the thread that runs each.
 */
public final class DownloadRegistry {

    private static final Map<String, Thread> RUNNING = new HashMap<>();

    private DownloadRegistry() {
    }

    public static synchronized void register(String url, Thread thread) {
        RUNNING.put(url, thread);
    }

    public static synchronized void unregister(String url) {
        RUNNING.remove(url);
    }

    public static synchronized boolean isDownloading(String url) {
        return RUNNING.containsKey(url);
    }
}
