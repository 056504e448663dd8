/*
 * Defines four shared string key constants so callers use one spelling for each.
 */
package com.renretra.tv.lib.ali_tvsharelib.keys;

public class ConfigKeys {
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_NAME = "name";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_PID = "pid";
}
