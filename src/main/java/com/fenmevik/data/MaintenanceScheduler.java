package com.fenmevik.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * This maintenance scheduler handles periodic maintenance work on the
 * thumbnail caches.
 *
 * The maintenance jobs are first delayed by an initial delay before being
 * requeued for regular intervals between work.
 *
 */
public class MaintenanceScheduler {
    private static final boolean DEBUG = false;

    /* Default quota for thumbnail cache etc in percent */
    public static final int DEFAULT_QUOTA_PERCENT = 25;

    /* Delay before the first run */
    private static final long INITIAL_DELAY_MS = 1000 * 60 * 5;

    /* Run every hour */
    private static final long INTERVAL_MS = 1000 * 60 * 60 * 1;

    private static final String TAG = "O00oOooO";

    /* Thread context */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /* Maintenance Job */
    private final MaintenanceTask mTask = new MaintenanceTask();

    /* Quota override, used when > 0; otherwise the quota is a percentage of the total space */
    private volatile long mQuotaOverride = 0;

    private final Context mContext;

    /* Storage statistics */
    private final ThumbnailStore mStorage;

    public MaintenanceScheduler(Context context) {
        mContext = context;
        mStorage = ThumbnailStore.getInstance(context);
    }

    public void start() {
        mHandlerThread = new HandlerThread("Maintenance Service");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
        // The first run waits INITIAL_DELAY_MS (5 minutes, 300000 ms). After that the task reposts
        // itself every INTERVAL_MS (3600000 ms).
        mHandler.postDelayed(mTask, INITIAL_DELAY_MS);
    }

    public void stop() {
        if (mHandlerThread != null) {
            // quit() drops the pending task, so no further runs happen. Calling start() again
            // builds a new thread and handler.
            mHandlerThread.quit();
        }
    }

    public void setQuotaOverride(long quota) {
        mQuotaOverride = quota;
    }

    private class MaintenanceTask implements Runnable {
        @Override
        public void run() {
            // This runs on the handler thread, so the lowest priority keeps maintenance behind
            // other work in the process.
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

            /* Step 1: Clean up */
            ThumbnailEngine.runCleanup(mContext);

            /* Step 2: Provide thumbnails */
            long freeSpace = mStorage.getFreeSpace();
            long totalSpace = mStorage.getTotalSpace();

            // With no override, a 40000 MB total gives a 10000 MB quota (25 percent).
            // distributeQuota does nothing when freeSpace is above that quota.
            long quotaSize = mQuotaOverride > 0 ? mQuotaOverride :
                    (totalSpace * (long) DEFAULT_QUOTA_PERCENT) / (long) 100;

            ThumbnailEngine.distributeQuota(mContext, freeSpace, quotaSize);

            /* Step 3: Requeue by itself to ourselves for later processing */
            mHandler.postDelayed(mTask, INTERVAL_MS);
        }
    }
}
