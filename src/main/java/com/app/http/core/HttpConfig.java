package com.app.http.core;

import android.text.TextUtils;

import com.quanenix.sdk.core.base.net.http.Dispatcher;
import com.draralor.log.Logger;

import java.io.File;

/**
 * Mutable settings whose setters return this for chaining. HttpManager stores and hands out
 * copies, so changing an instance after init has no effect on the running client.
 */
public class HttpConfig {
    final private static String TAG = "HTTP.CONFIG";
    /**
     * Both timeouts are in milliseconds; 5 * 1000 gives a default of 5 s.
     */
    private long connectTimeout = 5 * 1000;
    private long readTimeout = 5 * 1000;
    /**
     * A size of 0 means no response cache. cacheDir is kept only while the size is positive.
     */
    private long cacheSize = 0L;
    private File cacheDir;
    private boolean enableHttpDns = false;
    private String deviceId = "";
    private File httpDnsDir;
    private Dispatcher.LogConfig logConfig;
    private boolean enableLog = true;
    private String mAppVersion = "";
    private File appCacheDir;

    HttpConfig(){}

    /**
     * Shallow copy: the File and LogConfig references are shared, but each field can be reassigned
     * independently.
     */
    HttpConfig(HttpConfig config) {
        this.connectTimeout = config.connectTimeout;
        this.readTimeout = config.readTimeout;
        this.cacheSize = config.cacheSize;
        this.cacheDir = config.cacheDir;
        this.enableHttpDns = config.enableHttpDns;
        this.deviceId = config.deviceId;
        this.httpDnsDir = config.httpDnsDir;
        this.logConfig = config.logConfig;
        this.enableLog = config.enableLog;
        this.mAppVersion = config.mAppVersion;
        this.appCacheDir = config.appCacheDir;
    }


    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * enable or disable log
     *
     * @param enable true to enable log
     * @return this config
     */
    public HttpConfig setEnableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * set the connect timeout
     * default 5s
     *
     * @param timeout the timeout in millis
     */
    public HttpConfig setConnectTimeout(long timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * set the cache data
     *
     * @param directory the cache directory
     * @param maxSize   the max cache size, 0 or less disables the cache
     * @return this config
     */
    public HttpConfig setCache(File directory, long maxSize) {
        // The directory is checked, and created if missing, only when caching is on. Each failure
        // throws before any field changes, so the config stays as it was.
        if (maxSize > 0L) {//有配置
            if (directory == null) {
                throw new IllegalArgumentException("Directory is null! ");
            }
            if (directory.exists()) {
                if (!directory.isDirectory()) {
                    throw new IllegalArgumentException("Directory is not a folder! ");
                }
            } else {
                if (!directory.mkdirs()) {
                    throw new IllegalArgumentException("Directory can not create! ");
                }
            }
            this.cacheDir = directory;
        } else {
            // A non-positive size drops the directory, so cacheDir is null whenever caching is
            // off. The size itself is still stored and may be negative; HttpManager enables the
            // cache only when it is above 0.
            this.cacheDir = null;
        }
        this.cacheSize = maxSize;
        return this;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * set the read timeout
     * default 5s
     *
     * @param timeout the timeout in millis
     */
    public HttpConfig setReadTimeout(long timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public boolean isEnableHttpDns() {
        return enableHttpDns;
    }

    public String getDeviceId() {
        return deviceId;
    }


    /**
     * using the http dns
     *
     * @param enable   true to enable this function
     * @param deviceId the device id, must not be empty when enabled
     * @param cacheDir set your cache dir, may be null
     * @return this config
     */
    public HttpConfig setHttpDns(boolean enable, String deviceId, File cacheDir) {
        if (enable) {
            // Enabling requires a non-null, non-empty device id; otherwise this throws before
            // anything changes.
            if (TextUtils.isEmpty(deviceId)) {
                throw new IllegalArgumentException("Http dns need a real devicdId! ");
            }
            Logger.d(TAG, "deviceId = " + deviceId);
            this.deviceId = deviceId;

            //generate the http dns cache folder
            if (cacheDir != null) {
                // The mkdirs result is ignored, so an uncreatable folder is not rejected here,
                // unlike in setCache.
                cacheDir.mkdirs();
            }
        } else {
            // Disabling clears the device id, but cacheDir is still stored. HttpManager also
            // passes this id to the address manager, which then receives "".
            this.deviceId = "";
        }
        this.httpDnsDir = cacheDir;
        enableHttpDns = enable;
        return this;
    }


    /**
     * No checks are made here. A non-null cacheDir is what turns on the dynamic address provider
     * in HttpManager.
     */
    public HttpConfig setAppVersion(String appVersion, File cacheDir) {
        this.mAppVersion = appVersion;
        this.appCacheDir = cacheDir;
        return this;
    }

    public File getAppCacheDir() {
        return appCacheDir;
    }

    public File getHttpDnsDir() {
        return httpDnsDir;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public HttpConfig setLogConfig(Dispatcher.LogConfig logConfig) {
        this.logConfig = logConfig;
        return this;
    }

    public Dispatcher.LogConfig getLogConfig() {
        return logConfig;
    }
}
