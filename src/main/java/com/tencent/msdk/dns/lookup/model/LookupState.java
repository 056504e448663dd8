package com.tencent.msdk.dns.lookup.model;

import com.tencent.msdk.dns.lookup.DnsConstants;
import com.tencent.msdk.dns.lookup.LookupRequest;

/**
 * Holds the IPs, failure flag and timing of one lookup; hasIps and isFailed are what callers use
 * to check progress.
 */
public abstract class LookupState implements LookupRequest.LookupResult {
    /**
     * hasIps compares by reference, so assigning any other array, even an empty one, counts as
     * having IPs.
     */
    public String[] ips = DnsConstants.EMPTY_IPS;

    public boolean failed = false;
    public int elapsedMs = 0;
    public long startTimeMs = 0;

    // True once IPs have been set or the lookup has failed
    public boolean isFinished() {
        return hasIps() || isFailed();
    }

    @Override
    public boolean isFailed() {
        return this.failed;
    }

    // IPs count as set once the shared empty array has been replaced
    @Override
    public boolean hasIps() {
        return DnsConstants.EMPTY_IPS != this.ips;
    }

    public void computeElapsed() {
        // Call markStart first; with startTimeMs still 0 the difference is the whole epoch time,
        // which the int cast truncates.
        this.elapsedMs = (int) (System.currentTimeMillis() - this.startTimeMs);
    }

    public void markStart() {
        this.startTimeMs = System.currentTimeMillis();
    }

}
