/*
 * String keys used in the JSON sent to the server. Common-parameter keys go into
 * InstantStats.commonParams, and the other keys name event fields, categories and reserved event
 * names.
 */
package com.fenrerex.instantstats;

/**
 * Event Keys
 *
 */
public class EventKeys {
    // 公参
    public static final String appId = "app_id";
    public static final String appVersion = "app_vsn";
    public static final String isSdkVersion = "is_sdk_vsn";
    public static final String deviceId = "deviceid";
    public static final String version = "version";

    public static final String ptf = "ptf";
    /**
     * Holds the JSON list of events during InstantStats.uploadEvents. The same key is removed
     * again before a config fetch or a log-file upload.
     */
    public static final String event = "event";
    public static final String dotId = "dot_id";
    public static final String dotName = "dot_name";
    public static final String appTs = "app_ts";

    // 请求参数参数
    public static final String category = "category";
    public static final String region = "region";
    /**
     * The category of events the SDK records itself. checkCanRecord rejects it when a caller uses
     * it through recordEvent.
     */
    public static final String appReserved = "app_reserved";
    /**
     * The event name of crash records written by writeCrashReport.
     */
    public static final String appCrash = "app_crash";
    public static final String appLaunch = "app_launch";
    public static final String pageStart = "page_start";
    public static final String pageEnd = "page_end";
    public static final String pageName = "page_name";
    public static final String packageName = "package_name";
    public static final String foregroundDuration = "foreground_duration";
}
