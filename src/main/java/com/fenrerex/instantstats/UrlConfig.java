/*
 * Picks the server endpoints from the current configuration. Global mode builds a region host, and
 * otherwise the staging or production base URL is used. The upload path differs between global
 * mode and the other modes.
 */
package com.fenrerex.instantstats;

import android.provider.Settings;
import android.text.TextUtils;

public class UrlConfig {

    static final String controlPath = "lllidan/pw/log/getControl";
    static final String uploadPath = "lllidan/file/upload";

    private static final String stagingBaseUrl = "http://staging.stats.example/";
    private static final String productionBaseUrl = "https://stats.example/";


    private static final String legacyUploadPath = "lllidan/pw/log/upload" ;
    private static final String globalUploadPath = "tvservice/log/upload" ;

    public static String getBaseUrl() {
        // Global mode takes precedence over staging.
        if (InstantStats.getConfigure().isEnableGlobal()) {
            // A configured region wins, and the device's service_region global setting is only the
            // fallback.
            if(!TextUtils.isEmpty(InstantStats.getConfigure().getRegion())) {
                return "https://" + InstantStats.getConfigure().getRegion() +".region.stats.example/";
            } else if (!TextUtils.isEmpty(Settings.Global.getString(InstantStats.context.getContentResolver(), "service_region"))){
                String region  = Settings.Global.getString(InstantStats.context.getContentResolver(), "service_region");
                return "https://" + region + ".region.stats.example/";
            }
            // Null when global mode finds no region from either source, so callers must cope with
            // a null base URL.
            return null;
        } else if (InstantStats.getConfigure().isEnableStaging()) {
            return stagingBaseUrl;
        }
        return productionBaseUrl;
    }

    /**
     * Depends only on the global flag, not on region or staging.
     */
    static String getUploadPath() {
        if (InstantStats.getConfigure().isEnableGlobal()) {
            return globalUploadPath;
        }
        return legacyUploadPath;
    }
}
