/*
 * Holds the addresses found for one host name: a primary list and a backup list, plus a TTL and a
 * timestamp that are stored here but not interpreted. Values are gathered in Builder, whose
 * insertion-ordered sets drop duplicate strings, and build copies them into lists. The getters
 * expose those lists only as read-only views or as freshly built InetAddress lists. toBuilder
 * copies an instance back into a Builder, so a changed copy can be made without touching the
 * original.
 */
package com.quanenix.sdk.core.base.net.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HostInfo {

    private String hostName;
    private List<String> ips;
    private List<String> backupIps;
    private long ttl;
    private long timeStamp;

    /**
     * Copies the builder's sets into new lists, so later calls on the same Builder do not change
     * an instance already built.
     */
    private HostInfo(Builder builder) {
        this.hostName = builder.hostName;
        this.ips = new ArrayList<String>(builder.ips);
        this.backupIps = new ArrayList<String>(builder.backupIps);
        this.ttl = builder.ttl;
        this.timeStamp = builder.timeStamp;
    }

    public String getHostName() {
        return hostName;
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Get the IPs of this host.
     *
     * @return The IPs
     */
    public List<String> getIps() {
        // Read-only view over the internal list; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(ips);
    }

    /**
     * Get the backup IPs of this host.
     *
     * @return The backup IPs.
     */
    public List<String> getBackupIps() {
        return Collections.unmodifiableList(backupIps);
    }

    public List<InetAddress> getInetAddresses() {
        List<InetAddress> retList = new ArrayList<InetAddress>();
        for (String ip : this.ips) {
            try {
                retList.add(InetAddress.getByAddress(getHostName(), InetAddress.getByName(ip).getAddress()));
            } catch (UnknownHostException ignore) {
                // Entries that cannot be resolved are skipped
            }
        }
        return retList;
    }

    public List<InetAddress> getBackupInetAddresses() {
        List<InetAddress> retList = new ArrayList<>();
        for (String ip : this.backupIps) {
            try {
                // Same conversion as getInetAddresses, applied to the backup list.
                retList.add(InetAddress.getByAddress(getHostName(), InetAddress.getByName(ip).getAddress()));
            } catch (UnknownHostException ignore) {
                // Entries that cannot be resolved are skipped
            }
        }
        return retList;
    }

    /**
     * Get the size of the IPs.
     *
     * @see #getIps()
     */
    public int getIpCount() {
        // Counts the stored strings, including any that getInetAddresses would drop.
        return ips.size();
    }

    /**
     * Get the size of the backup IPs.
     *
     * @see #getBackupIps()
     */
    public int getBackupIpCount() {
        return backupIps.size();
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "HostInfo: " + hostName + ", " + ttl + ", " + ips + ", " + backupIps;
    }

    public final static class Builder {

        private String hostName;
        private Set<String> ips;
        private Set<String> backupIps;
        private long ttl;
        private long timeStamp;

        public Builder() {
            this.ips = new LinkedHashSet<>();
            this.backupIps = new LinkedHashSet<>();
        }

        private Builder(HostInfo info) {
            this.hostName = info.hostName;
            this.ips = new LinkedHashSet<>(info.getIps());
            this.backupIps = new LinkedHashSet<>(info.getBackupIps());
            this.ttl = info.ttl;
            this.timeStamp = info.timeStamp;
        }

        public Builder setHostName(String hostName) {
            this.hostName = hostName;
            return this;
        }

        public Builder setTtl(long ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder addIp(String ip) {
            this.ips.add(ip);
            return this;
        }

        public Builder addIps(Collection<String> ips) {
            this.ips.addAll(ips);
            return this;
        }

        public Builder addBackupIp(String ip) {
            this.backupIps.add(ip);
            return this;
        }

        public Builder addBackupIps(Collection<String> backupIps) {
            this.backupIps.addAll(backupIps);
            return this;
        }

        public Builder setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public HostInfo build() {
            return new HostInfo(this);
        }
    }
}
