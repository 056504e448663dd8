/*
 * Holds a monitor entry as one string, together with its placement, package name and retry count,
 * plus constants naming the stored fields. Identity rests on uuid alone: equals and hashCode
 * compare nothing else. As a result, two instances with different monitors but the same uuid count
 * as one set element or map key.
 */
package com.dalsaria.euthenia.ad.model;

import com.dalsaria.euthenia.core.data.local.mapper.CursorMapper;

import java.io.Serializable;

public class MonitorCache implements Serializable {

    public static final String MONITOR_CACHE_KEY = "monitor_cache";

    public static final String UUID_KEY = "uuid";
    
    public static final String PLACEMENT_ID_KEY = "placement_id";
    public static final String MONITOR_KEY = "monitor";
    public static final String RETRY_COUNT_KEY = "retry_count";
    public static final String PACKAGE_NAME_KEY = "package_name";

    /**
     * Fresh per instance; because equals and hashCode depend on it, changing it via setUuid while
     * the object sits in a hash-based set or map strands it in the wrong bucket.
     */
    private String uuid = CursorMapper.newUuid();
    private String monitor;
    private Long placementId;
    private Integer retryCount;
    private String packageName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    /**
     * With retryCount null, retryCountOrDefault(0) gives 0; a stored 2 gives 2 for any argument.
     */
    public int retryCountOrDefault(int retryCount) {
        return this.retryCount != null ? this.retryCount : retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "MonitorCache{" +
                "uuid=" + uuid +
                ", monitor='" + monitor + '\'' +
                ", placementId=" + placementId +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain MonitorCache.
        if (o == null || getClass() != o.getClass()) return false;

        MonitorCache that = (MonitorCache) o;

        // Two null uuids count as equal; otherwise String.equals decides.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        // A null uuid hashes to 0, which keeps hashCode consistent with equals treating two null
        // uuids as equal.
        return uuid != null ? uuid.hashCode() : 0;
    }

}
