/*
 * Runs a periodic upload on a small scheduled thread pool through one shared instance. start sets
 * the base interval and schedules the task after initialDelay, and later calls replace that
 * schedule. adjustFrequency multiplies the base interval by a factor, reduceFrequency grows that
 * factor by 1.5x under a 15-minute cap, resetFrequency puts it back to 1, and adjustInterval
 * replaces the base interval itself. Each change first cancels the current future without
 * interrupting a running upload, and reschedules only when that cancel succeeds. stop shuts the
 * pool down, after which the executor rejects new schedules.
 */
package com.fenrerex.instantstats.upload;

import com.fenrerex.instantstats.InstantStats;
import com.fenrerex.instantstats.util.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UploadScheduler {

    private final static int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * One fewer than the core count, clamped to 1..4: 8 cores give 4, 2 cores give 1, and 1 core
     * gives max(1, 0) = 1.
     */
    private final static int POOL_SIZE = Math.max(1, Math.min(CORE_COUNT - 1, 4));

    /**
     * Delay in ms before the first run after start, which is 60 s; it is read only by start, so it
     * must be changed before start to take effect.
     */
    public static long initialDelay = 1 * 60 * 1000;

    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(POOL_SIZE);

    private ScheduledFuture<?> scheduledFuture;

    /**
     * Base period in ms; it is -1 until start, and adjustFrequency does nothing while it holds -1.
     */
    public long interval = -1;

    /**
     * Multiplier that adjustFrequency applies to interval; adjustInterval leaves it as it is but
     * schedules at the bare interval.
     */
    public float factor = 1;

    private static UploadScheduler instance;

    private Runnable task;

    private UploadScheduler() {
        //private for singleton
        task = new UploadTask();
    }

    public static UploadScheduler getInstance() {
        //singleton
        if (null == instance) {
            synchronized (UploadScheduler.class) {
                if (null == instance) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * adjust frequency
     *
     * @param factor if factor is 2, actual-interval will increase to 2x.
     */

    public void adjustFrequency(float factor) {

        if ((interval != -1) && (this.factor != factor)){

            // cancel(false) lets an upload that is already running finish; if the cancel fails,
            // both the factor and the schedule stay as they were.
            if ((null == scheduledFuture) || (scheduledFuture.cancel(false))) {

                this.factor = factor;
                // Example: interval 60000 and factor 2 give 120000 ms, which is used as both the
                // first delay and the period.
                long newInterval = (long) (interval * this.factor);
                Logger.info("adjust upload frequency for event-upload scheduler, base-mInterval: " + interval / 1000
                        + " s, target-interval: " + (newInterval / 1000) + " s, factor: " + this.factor);

                scheduledFuture = executor.scheduleAtFixedRate(task, newInterval, newInterval, TimeUnit.MILLISECONDS);
            } else {
                Logger.debug("give up adjustFrequency, since cancel scheduledFuture failed");
            }
        }
    }

    /**
     * aim to start an UploadScheduler task
     */
    public void start(long interval) {

        this.interval = interval;
        Logger.info("start event-upload scheduler, first-time run will comes after " + (initialDelay / 1000) + " s, mInterval: " + (this.interval / 1000) + " s");
        scheduledFuture = executor.scheduleAtFixedRate(task, initialDelay, this.interval, TimeUnit.MILLISECONDS);
    }

    /**
     * try to reduce frequency, the factor grows by 1.5x each time,
     * as long as the resulting interval stays below 15 minutes.
     */
    public void reduceFrequency() {

        float newFactor = this.factor;
        if (this.interval > 900000L) {
            Logger.info("give up reduce frequency, since the original mInterval is more than max reduce-mInterval.");
            return;
        } else if ((long) (this.interval * (this.factor * 1.5F)) < 900000L) {
            newFactor = this.factor * 1.5F;
        } else {
            Logger.info("give up reduce frequency, since mInterval is more than max reduce-mInterval with the factor.");
        }
        adjustFrequency(newFactor);
    }

    public void adjustInterval(long interval) {

        if (interval <= 0) {
            Logger.warn("New mInterval is illegal:" + interval);
            return;
        }

        if (this.interval == interval) {
            Logger.info("New mInterval and old mInterval are the same ,so return. mInterval is:" + interval);
            return;
        }
        if ((null == scheduledFuture) || (scheduledFuture.cancel(false))) {
            Logger.info("adjust upload mInterval for event-upload scheduler, base-mInterval: " + (this.interval / 1000)
                    + " s, target-mInterval: " + interval / 1000);

            // The new period ignores factor and the first run comes after 10 s; interval is
            // updated only after the new schedule is in place.
            scheduledFuture = executor.scheduleAtFixedRate(task, 10 * 1000, interval, TimeUnit.MILLISECONDS);

            this.interval = interval;
        } else {
            Logger.debug("give up adjustInterval, since cancel scheduledFuture failed");
        }

    }

    /**
     * reset frequency to it's initial status
     */
    public void resetFrequency() {

        adjustFrequency(1);
    }

    /**
     * stop Scheduler task
     */
    public void stop() {

        if (!executor.isShutdown()) {
            // shutdownNow interrupts a running upload, and the pool cannot be started again.
            executor.shutdownNow();
        }
    }

    /**
     * Each scheduled run calls InstantStats.upload on a pool thread.
     */
    static class UploadTask implements Runnable {
        @Override
        public void run() {
            InstantStats.upload();
        }
    }


}
