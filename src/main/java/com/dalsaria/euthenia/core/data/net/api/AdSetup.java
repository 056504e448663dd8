package com.dalsaria.euthenia.core.data.net.api;

/**
 * Addresses of the ad server's interfaces.
 */
public final class AdSetup {

    public static final String HOST = "ad.dalsaria.example";
    private static final String DEFAULT_BASE = "http://" + HOST + "/euthenia/";

    private static volatile String base = DEFAULT_BASE;

    private AdSetup() {
    }

    /** Back to the default server at sdk start. */
    public static void init() {
        base = DEFAULT_BASE;
    }

    public static String getConfigUrl() {
        return base + "config";
    }

    public static String getSyncUrl() {
        return base + "ad/sync";
    }

    public static String getRealTimeUrl() {
        return base + "ad/realtime";
    }

    public static String getReportUrl() {
        return base + "app/report";
    }

    public static String getMonitorUrl() {
        return base + "ad/monitor";
    }

    public static String getErrorUrl() {
        return base + "error";
    }

    public static String getDeviceInfoUrl() {
        return base + "device";
    }

    public static String getSqlUrl() {
        return base + "sql";
    }

    /** A result url from the server: absolute as it is, a path relative to the server. */
    public static String resolveUrl(String url) {
        if (url == null || url.length() == 0) {
            return base + "ad/validate";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static String withSuffix(String url, String suffix) {
        return suffix == null ? url : url + suffix;
    }
}
