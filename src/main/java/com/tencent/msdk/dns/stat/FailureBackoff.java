package com.tencent.msdk.dns.stat;

import com.tencent.msdk.dns.DnsManager;

/**
 * Limits retries after failures: at most three recorded failures,
 * and each retry only once five minutes have passed since the last one.
 */
public class FailureBackoff {
    private static FailureBackoff instance;
    private long lastFailureTime = 0;
    private int failureCount = 0;
    private int maxFailures = 3;
    private long retryIntervalMs = 300000L;

    private FailureBackoff() {
    }

    /**
     * The lazy creation locks on DnsManager.class, not on this class.
     */
    public static FailureBackoff getInstance() {
        if (null == instance) {
            synchronized (DnsManager.class) {
                if (null == instance) {
                    instance = new FailureBackoff();
                }
            }
        }
        return instance;
    }

    /**
     * Each call counts another failure. After three, shouldRetry stays false until reset.
     */
    public void recordFailure(long now) {
        lastFailureTime = now;
        failureCount++;
    }

    /**
     * Only the count is cleared; lastFailureTime stays, so the five-minute wait still applies
     * after a reset.
     */
    public void reset() {
        failureCount = 0;
    }

    public boolean shouldRetry() {
        // Before any failure, lastFailureTime is 0, so the elapsed time is huge and the interval
        // check passes.
        return failureCount < maxFailures
                && (System.currentTimeMillis() - lastFailureTime) >= retryIntervalMs;
    }
}
