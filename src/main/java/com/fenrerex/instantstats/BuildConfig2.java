/*
 * Fixed build values for the SDK: VERSION_NAME is written to the log when InstantStats.init runs,
 * and PROTOCOL_VERSION is sent in every request as the "version" common parameter.
 */
package com.fenrerex.instantstats;

/**
 * SDK 构建信息
 */
public final class BuildConfig2 {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fenrerex.instantstats";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "china";
    public static final int VERSION_CODE = 146;
    public static final String VERSION_NAME = "1.4.6.1-cp-SNAPSHOT";

    public static final String PROTOCOL_VERSION = "2.1";

}
