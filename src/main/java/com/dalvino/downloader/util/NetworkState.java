/*
 * Rate limiter kept as one lazily created, synchronized singleton.
 */
package com.dalvino.downloader.util;

/**
 * 频率限制：两次放行之间至少间隔 minIntervalMillis
 */
public class NetworkState {

    private static NetworkState instance;
    private long lastTime;
    private long minIntervalMillis = 100;

    private NetworkState() {

    }

    public static synchronized NetworkState getInstance() {
        if (instance == null) {
            instance = new NetworkState();
        }
        return instance;
    }

    /**
     * 距上次返回 true 已过 minIntervalMillis 时返回 true，并记录当前时间
     */
    public synchronized boolean tryAcquire() {
        long current = System.currentTimeMillis();
        // lastTime starts at 0, so the first call passes; calls at 1000, 1050 and 1100 ms give
        // true, false, true, since a refused call leaves lastTime unchanged.
        if (current - lastTime >= minIntervalMillis) {
            lastTime = current;
            return true;
        }
        return false;
    }
}
