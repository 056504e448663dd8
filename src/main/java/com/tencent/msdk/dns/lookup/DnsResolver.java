package com.tencent.msdk.dns.lookup;

import android.content.Context;

/**
 * A resolver for requests carrying LookupExtraImpl.
 */
public interface DnsResolver<LookupExtraImpl extends LookupRequest.LookupExtra> {

    interface ResolverFactory {
        /**
         * Knows no resolver: every extra type needs a factory that supplies one.
         */
        ResolverFactory DEFAULT = new ResolverFactory() {
            @Override
            public <LookupExtraImpl extends LookupRequest.LookupExtra> DnsResolver<LookupExtraImpl> createResolver(
                    Class<LookupExtraImpl> klass, Context context) {
                throw new IllegalArgumentException("no resolver for " + klass);
            }
        };

        <LookupExtraImpl extends LookupRequest.LookupExtra> DnsResolver<LookupExtraImpl> createResolver(
                Class<LookupExtraImpl> klass, Context context);
    }
}
