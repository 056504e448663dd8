/*
 * Keeps a background HandlerThread that reads /proc/stat every 20 seconds and turns the share of
 * non-idle CPU time since the previous reading into a sleep length, throttleMs. Callers then call
 * throttle or sleepScaled to sleep for that length, or a multiple of it. start must run before any
 * sampling happens, and stop quits the thread and restores the 5000 ms default.
 */
package com.fenmevik.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ThrottleUtil {
    private final static String TAG = "ThrottleUtil";
    // enable debugging traces
    private static final boolean DEBUG = false;

    private static Handler handler;
    private static HandlerThread handlerThread;
    private static volatile int throttleMs = 5000; // used until the first CPU sample is taken
    private static final int updateIntervalMs = 20000; // CPU sample interval in ms
    private static long prevIdleTime;
    private static long prevWorkTime;

    public synchronized static void start() {
        // Create the thread and its handler if missing or if the thread is no longer alive
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("Throttle Util");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.postDelayed(cpuSampler, updateIntervalMs);
    }

    public static void stop() {
        if (handlerThread != null) handlerThread.quit();
        throttleMs = 5000;
    }

    private static Runnable cpuSampler = new Runnable() {
        @Override
        public void run() {
            sampleCpuLoad();
            // Reposts itself after each sample, so sampling continues until the looper quits.
            handler.postDelayed(cpuSampler, updateIntervalMs);
        }
    };

    private static void sampleCpuLoad() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            // The first line starts with "cpu" followed by two spaces, so parts[1] is empty;
            // parts[2] through parts[8] are user, nice, system, idle, iowait, irq and softirq.
            String[] parts = load.split(" ");
            // ignore parts[0] -- it just says 'cpu'
            long idleTime = Long.parseLong(parts[5]); // idle mode
            // sum of the non-idle fields
            long workTime = Long.parseLong(parts[2]) + Long.parseLong(parts[3]) +
                            Long.parseLong(parts[4]) + Long.parseLong(parts[6])+
                            Long.parseLong(parts[7]) + Long.parseLong(parts[8]);
            reader.close();
            // On the first sample the previous totals are zero, so the load covers the time since
            // boot.
            int score = (int)((workTime - prevWorkTime) * 100 / ((workTime + idleTime) - (prevWorkTime + prevIdleTime)));
            // For example, 300 work ticks out of 1000 total gives a score of 30, so throttleMs =
            // 100 + 15*15 = 325; a score of 100 gives 2600, and any score under 25 gives 0.
            if (score <= 100) {
                if (score < 25) throttleMs = 0;
                else throttleMs = 100 + ((score / 2) * (score / 2));
            }
            prevIdleTime = idleTime;
            prevWorkTime = workTime;
        }
        catch(IOException e) {
            Log.d(TAG, "Unable to calculate CPU load: "+e.getMessage());
        }
    }

    public static void throttle() {
        sleepScaled(1);
    }

    public static void sleepScaled(int scale) {
        if ((throttleMs == 0) || (scale < 1)) return;
        // With scale 3 and throttleMs 325, this sleeps 975 ms; interrupts are ignored.
        try    { Thread.sleep(throttleMs*scale); }
        catch (Exception e) { }
    }

    public static void sleepMillis(int endMs) {
        if (endMs < 0) endMs = 0;
        try    { Thread.sleep(endMs); }
        catch (Exception e) { }
    }
}
