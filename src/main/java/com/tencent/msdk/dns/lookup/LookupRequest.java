package com.tencent.msdk.dns.lookup;

/**
 * One host name to resolve, with the resolver-specific extra that picks the resolver.
 */
public class LookupRequest<LookupExtraImpl extends LookupRequest.LookupExtra> {
    public final String hostname;
    public final LookupExtraImpl lookupExtra;

    public LookupRequest(String hostname, LookupExtraImpl lookupExtra) {
        this.hostname = hostname;
        this.lookupExtra = lookupExtra;
    }

    /**
     * Marker of the per-resolver request options.
     */
    public interface LookupExtra {
    }

    /**
     * Progress of one lookup.
     */
    public interface LookupResult {
        boolean isFailed();

        boolean hasIps();
    }
}
