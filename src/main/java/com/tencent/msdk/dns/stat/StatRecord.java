/*
 * Turns a series of StatMerge objects into one record of text columns, one '_'-separated entry per
 * object. A StatRecordBuilder is fixed to one of two modes at construction; each add call appends
 * one entry to every column that mode uses, and build removes the final separator from those
 * columns and passes all of them to the private constructor. In single-line mode one result per
 * object is written, together with tag, kind and start time; otherwise the primary and secondary
 * results go to separate columns.
 */
package com.tencent.msdk.dns.stat;

import com.tencent.msdk.dns.base.utils.StringUtils;
import com.tencent.msdk.dns.lookup.model.StatMerge;
import com.tencent.msdk.dns.lookup.resolver.common.LookupResultHolder;

/**
 * Entry i of any column belongs to the same added object as entry i of every other column, because
 * add appends exactly once to each column of its mode.
 */
final class StatRecord {
    public final String sourceIds;
    public final String hostnames;
    public final String sessionIds;
    public final String kinds;
    public final String times;
    public final String errorCodes;
    public final String errorMsgs;
    public final String ips;
    public final String ttls;
    public final String clientIps;
    public final String elapsedTimes;
    public final String retryCounts;

    /**
     * build passes all columns by position and every parameter is a String, so the order of these
     * parameters must match the argument order in build; a swap would still compile.
     */
    private StatRecord(String sourceId, String hostname, String tag, String sessionId,
                       String kind, String time, String errorCode, String errorMsg, String ips,
                       String ttl, String clientIp, String elapsed, String retryCount,
                       String errorCodeSecond, String errorMsgSecond, String ipsSecond,
                       String ttlSecond, String clientIpSecond, String elapsedSecond,
                       String retryCountSecond) {

        this.sourceIds = sourceId;
        this.hostnames = hostname;
        this.sessionIds = sessionId;
        // kinds and times are filled only in single-line mode, so they are empty strings for a
        // record built in the other mode.
        this.kinds = kind;
        this.times = time;
        // In single-line mode these primary columns hold whichever result add picked, so they can
        // carry secondary values.
        this.errorCodes = errorCode;
        this.errorMsgs = errorMsg;
        this.ips = ips;
        this.ttls = ttl;
        this.clientIps = clientIp;
        this.elapsedTimes = elapsed;
        this.retryCounts = retryCount;
    }

    /**
     * Fields grouped as: columns written in both modes, single-line-only columns (tags, kinds,
     * times), and secondary columns written only in the two-result mode.
     */
    public static class StatRecordBuilder {
        private final StringBuilder sourceIdsBuilder = new StringBuilder();
        private final StringBuilder hostnamesBuilder = new StringBuilder();
        private final StringBuilder primaryTagsBuilder = new StringBuilder();
        private final StringBuilder sessionIdsBuilder = new StringBuilder();
        private final StringBuilder primaryKindsBuilder = new StringBuilder();
        private final StringBuilder primaryTimesBuilder = new StringBuilder();
        private final StringBuilder primaryErrorCodesBuilder = new StringBuilder();
        private final StringBuilder primaryErrorMsgsBuilder = new StringBuilder();
        private final StringBuilder primaryIpsBuilder = new StringBuilder();
        private final StringBuilder primaryTtlBuilder = new StringBuilder();
        private final StringBuilder primaryClientIpBuilder = new StringBuilder();
        private final StringBuilder primaryElapsedBuilder = new StringBuilder();
        private final StringBuilder primaryRetryCountBuilder = new StringBuilder();
        private final StringBuilder secondaryErrorCodesBuilder = new StringBuilder();
        private final StringBuilder secondaryErrorMsgsBuilder = new StringBuilder();
        private final StringBuilder secondaryIpsBuilder = new StringBuilder();
        private final StringBuilder secondaryTtlBuilder = new StringBuilder();
        private final StringBuilder secondaryClientIpBuilder = new StringBuilder();
        private final StringBuilder secondaryElapsedBuilder = new StringBuilder();
        private final StringBuilder secondaryRetryCountBuilder = new StringBuilder();

        /**
         * Fixed at construction and read by both add and build; the two must branch the same way,
         * because build trims one character from each column of the mode, and setLength(-1) on a
         * column that add never filled would throw.
         */
        private final boolean primaryOnly;

        public StatRecordBuilder(boolean singleLine) {
            primaryOnly = singleLine;
        }

        /**
         * The check runs before any append, so a rejected call leaves every column the same
         * length.
         */
        public StatRecordBuilder add(StatMerge statMerge) {
            if (statMerge == null) {
                throw new IllegalArgumentException("statMerge" + " can not be null");
            }

            // These three columns are appended in both modes, which is why build can test
            // sourceIdsBuilder alone to learn whether anything was added.
            sourceIdsBuilder.append(statMerge.sourceId).append('_');
            hostnamesBuilder.append(statMerge.hostname).append('_');
            sessionIdsBuilder.append(statMerge.sessionId).append('_');

            if (primaryOnly) {
                primaryTagsBuilder.append(statMerge.tag).append('_');

                // The EMPTY sentinel is compared by reference, so a primary result is used
                // whenever it is any other object, even one holding no data; e.g. primary == EMPTY
                // with a filled secondary writes the secondary's kind, code and IPs.
                final LookupResultHolder.Stat result = statMerge.primaryResult != LookupResultHolder.Stat.EMPTY
                        ? statMerge.primaryResult : statMerge.secondaryResult;

                primaryKindsBuilder.append(result.kind).append('_');
                primaryTimesBuilder.append(result.startTimeMs).append('_');
                primaryErrorCodesBuilder.append(result.errorCode).append('_');
                primaryErrorMsgsBuilder.append(result.errorMsg).append('_');
                // IPs within one entry are joined with ',' while entries are separated by '_', so
                // two IPs a and b followed by a second object's IP c give "a,b_c".
                primaryIpsBuilder.append(StringUtils.join(result.ips, ",")).append('_');
                primaryTtlBuilder.append(result.ttl).append('_');
                primaryClientIpBuilder.append(result.clientIp).append('_');
                primaryElapsedBuilder.append(result.elapsedMs).append('_');
                primaryRetryCountBuilder.append(result.retryCount).append('_');

            } else {
                // Both results are written unconditionally, even when one is the EMPTY sentinel,
                // so primary and secondary columns always hold one entry per add.
                primaryErrorCodesBuilder.append(statMerge.primaryResult.errorCode).append('_');
                primaryErrorMsgsBuilder.append(statMerge.primaryResult.errorMsg).append('_');
                primaryIpsBuilder.append(StringUtils.join(statMerge.primaryResult.ips, ",")).append('_');
                primaryTtlBuilder.append(statMerge.primaryResult.ttl).append('_');
                primaryClientIpBuilder.append(statMerge.primaryResult.clientIp).append('_');
                primaryElapsedBuilder.append(statMerge.primaryResult.elapsedMs).append('_');
                primaryRetryCountBuilder.append(statMerge.primaryResult.retryCount).append('_');

                secondaryErrorCodesBuilder.append(statMerge.secondaryResult.errorCode).append('_');
                secondaryErrorMsgsBuilder.append(statMerge.secondaryResult.errorMsg).append('_');
                secondaryIpsBuilder.append(StringUtils.join(statMerge.secondaryResult.ips, ",")).append('_');
                secondaryTtlBuilder.append(statMerge.secondaryResult.ttl).append('_');
                secondaryClientIpBuilder.append(statMerge.secondaryResult.clientIp).append('_');
                secondaryElapsedBuilder.append(statMerge.secondaryResult.elapsedMs).append('_');
                secondaryRetryCountBuilder.append(statMerge.secondaryResult.retryCount).append('_');
            }

            return this;
        }

        /**
         * With nothing added, no column is trimmed and every field of the record is an empty
         * string; after adding objects with source ids "a" and "b", sourceIds goes from "a_b_" to
         * "a_b".
         */
        public StatRecord build() {
            // Drop the trailing separator of every filled column
            if (sourceIdsBuilder.length() != 0) {
                sourceIdsBuilder.setLength(sourceIdsBuilder.length() - 1);
                hostnamesBuilder.setLength(hostnamesBuilder.length() - 1);
                sessionIdsBuilder.setLength(sessionIdsBuilder.length() - 1);

                primaryErrorCodesBuilder.setLength(primaryErrorCodesBuilder.length() - 1);
                primaryErrorMsgsBuilder.setLength(primaryErrorMsgsBuilder.length() - 1);
                primaryIpsBuilder.setLength(primaryIpsBuilder.length() - 1);
                primaryTtlBuilder.setLength(primaryTtlBuilder.length() - 1);
                primaryClientIpBuilder.setLength(primaryClientIpBuilder.length() - 1);
                primaryElapsedBuilder.setLength(primaryElapsedBuilder.length() - 1);
                primaryRetryCountBuilder.setLength(primaryRetryCountBuilder.length() - 1);

                // Mirrors the branch in add: only the columns that mode appended to have a
                // trailing '_' to remove.
                if (primaryOnly) {
                    primaryTagsBuilder.setLength(primaryTagsBuilder.length() - 1);
                    primaryKindsBuilder.setLength(primaryKindsBuilder.length() - 1);
                    primaryTimesBuilder.setLength(primaryTimesBuilder.length() - 1);

                } else {
                    secondaryErrorCodesBuilder.setLength(secondaryErrorCodesBuilder.length() - 1);
                    secondaryErrorMsgsBuilder.setLength(secondaryErrorMsgsBuilder.length() - 1);
                    secondaryIpsBuilder.setLength(secondaryIpsBuilder.length() - 1);
                    secondaryTtlBuilder.setLength(secondaryTtlBuilder.length() - 1);
                    secondaryClientIpBuilder.setLength(secondaryClientIpBuilder.length() - 1);
                    secondaryElapsedBuilder.setLength(secondaryElapsedBuilder.length() - 1);
                    secondaryRetryCountBuilder.setLength(secondaryRetryCountBuilder.length() - 1);
                }
            }

            // Tag and secondary columns are passed here too, keeping the argument list in the
            // constructor's parameter order.
            return new StatRecord(
                    sourceIdsBuilder.toString(),
                    hostnamesBuilder.toString(),
                    primaryTagsBuilder.toString(),
                    sessionIdsBuilder.toString(),
                    primaryKindsBuilder.toString(),
                    primaryTimesBuilder.toString(),
                    primaryErrorCodesBuilder.toString(),
                    primaryErrorMsgsBuilder.toString(),
                    primaryIpsBuilder.toString(),
                    primaryTtlBuilder.toString(),
                    primaryClientIpBuilder.toString(),
                    primaryElapsedBuilder.toString(),
                    primaryRetryCountBuilder.toString(),
                    secondaryErrorCodesBuilder.toString(),
                    secondaryErrorMsgsBuilder.toString(),
                    secondaryIpsBuilder.toString(),
                    secondaryTtlBuilder.toString(),
                    secondaryClientIpBuilder.toString(),
                    secondaryElapsedBuilder.toString(),
                    secondaryRetryCountBuilder.toString());
        }
    }
}
