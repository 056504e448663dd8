/*
 * Answers thread-identity questions: whether the caller runs on the main looper's thread and,
 * through a checker that captures its creating thread's id, whether later calls come from that
 * same thread.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.os.Looper;

public class ThreadUtils
{
    private String getTag()
    {
        return Logger.getIdentityHash(this);
    }

    public static boolean isMainThread()
    {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static ThreadChecker createChecker()
    {
        return new ThreadChecker();
    }


    public static class ThreadChecker
    {
        private long threadId;

        private ThreadChecker()
        {
            // Captured at construction, so createChecker must be called on the thread that later
            // calls are compared against.
            threadId = Thread.currentThread().getId();
        }

        public boolean isCurrentThread()
        {
            return Thread.currentThread().getId() == threadId;
        }
    }
}
