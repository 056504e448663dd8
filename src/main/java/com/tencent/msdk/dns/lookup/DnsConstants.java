package com.tencent.msdk.dns.lookup;

public final class DnsConstants {
    /**
     * Shared "no IPs yet" marker; LookupState compares against it by reference.
     */
    public static final String[] EMPTY_IPS = new String[0];

    private DnsConstants() {
    }
}
