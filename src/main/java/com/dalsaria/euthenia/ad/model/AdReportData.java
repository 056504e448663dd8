package com.dalsaria.euthenia.ad.model;

import java.io.Serializable;

/**
 * The host app's icon that the server sends with the ads (url and MD5), kept per package.
 */
public class AdReportData implements Serializable {

    private String appIconUrl;
    private String appIconMd5;
    private String fromPackageName;

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIcon(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppIconMd5() {
        return appIconMd5;
    }

    public void setAppIconMd5(String appIconMd5) {
        this.appIconMd5 = appIconMd5;
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    public void setPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    /** The sync response's icon url. */
    public String getSyncKey() {
        return appIconUrl;
    }

    public void setSyncKey(String syncKey) {
        this.appIconUrl = syncKey;
    }

    /** The sync response's icon MD5. */
    public String getSyncValue() {
        return appIconMd5;
    }

    public void setSyncValue(String syncValue) {
        this.appIconMd5 = syncValue;
    }
}
