/*
 * Public entry point to start and stop the shared NIO thread; strict mode only turns on a warning
 * when an event leaves a channel closed, and nothing here turns it off.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

/**
 * asyn socket线程控制
 */
public class NioThreadControl {
    private static boolean strictMode = false;

    public static void startNioThread() {
        NioThread.createInstance();
    }

    public static void stopNioThread() {
        NioThread.destroyInstance();
    }

    public static void enableStrictMode() {
        strictMode = true;
    }

    static boolean isStrictMode() {
        return strictMode;
    }
}
