package com.tencent.msdk.dns.lookup.resolver.common;

import com.tencent.msdk.dns.lookup.LookupRequest;

/**
 * Extra of lookups made over TCP.
 */
public final class TcpLookupExtra implements LookupRequest.LookupExtra {
}
