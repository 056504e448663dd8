package com.tencent.msdk.dns.lookup.model;

import android.content.Context;

import com.tencent.msdk.dns.lookup.DnsResolver;
import com.tencent.msdk.dns.lookup.resolver.common.LookupResultHolder;
import com.tencent.msdk.dns.lookup.resolver.common.TcpLookupExtra;

/**
 * The TCP resolver's statistics of one host: the primary and the secondary lookup result.
 */
public class StatMerge implements DnsResolver<TcpLookupExtra> {
    public final Context context;
    public String sourceId;
    public String hostname;
    public String sessionId;
    public String tag;
    public LookupResultHolder.Stat primaryResult = LookupResultHolder.Stat.EMPTY;
    public LookupResultHolder.Stat secondaryResult = LookupResultHolder.Stat.EMPTY;

    public StatMerge(Context context) {
        this.context = context;
    }
}
