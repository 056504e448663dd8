package com.tencent.msdk.dns.lookup.resolver.common;

import com.tencent.msdk.dns.lookup.DnsConstants;

/**
 * Holds the statistics of one resolver's lookup.
 */
public final class LookupResultHolder {

    public static class Stat {
        /**
         * Shared "no result" instance; StatRecord compares against it by reference.
         */
        public static final Stat EMPTY = new Stat();

        public String kind;
        public long startTimeMs;
        public int errorCode;
        public String errorMsg;
        public String[] ips = DnsConstants.EMPTY_IPS;
        public int ttl;
        public String clientIp;
        public int elapsedMs;
        public int retryCount;
    }
}
