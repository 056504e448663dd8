package com.tencent.msdk.dns;

/**
 * Entry class of the HTTP-DNS pieces; its class object is the lock of the lazy singletons in stat.
 */
public final class DnsManager {
    private DnsManager() {
    }
}
