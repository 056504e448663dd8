/*
 * Chooses a resolver for a lookup-extra class after rejecting a null class or context:
 * TcpLookupExtra gets a new StatMerge built on the context, and every other class goes to the
 * interface's DEFAULT factory.
 */
package com.tencent.msdk.dns.lookup.model;

import android.content.Context;

import com.tencent.msdk.dns.lookup.DnsResolver;
import com.tencent.msdk.dns.lookup.LookupRequest;
import com.tencent.msdk.dns.lookup.resolver.common.TcpLookupExtra;

public final class DefaultResolverFactory implements DnsResolver.ResolverFactory {

    @Override
    public <LookupExtraImpl extends LookupRequest.LookupExtra> DnsResolver<LookupExtraImpl> createResolver(
            Class<LookupExtraImpl> klass,
            Context context) {
        if (klass == null) {
            throw new IllegalArgumentException("klass" + " can not be null");
        }

        if (context == null) {
            throw new IllegalArgumentException("context" + " can not be null");
        }

        // Class equality is exact, so a subclass of TcpLookupExtra takes the DEFAULT branch; the
        // cast through the raw DnsResolver is what lets StatMerge be returned as the caller's
        // generic type.
        if (TcpLookupExtra.class.equals(klass)) {
            return (DnsResolver<LookupExtraImpl>) (DnsResolver) new StatMerge(context);
        } else {
            return DnsResolver.ResolverFactory.DEFAULT.createResolver(klass, context);
        }
    }
}
