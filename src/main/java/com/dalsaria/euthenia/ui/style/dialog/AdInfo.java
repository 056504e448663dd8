/*
 * Serializable holder for one recommended app in the exit dialog: names, URLs, package and app id,
 * version details and an optional decoded icon Bitmap. AdListLoader attaches the image and
 * reorders lists of these, and equality rests on appId alone, which its removeAll call relies on.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * <p>
 * <p>
 * 描    述：推荐应用信息
 * </p>
 */
public class AdInfo implements Serializable {

    private String name;
    private String iconUrl;
    /**
     * Filled by AdListLoader from the bitmap cache; stays null when loading returned nothing.
     */
    private Bitmap image;
    private String clickUrl;
    private String showUrl;
    private String extra;
    private String packageName;
    /**
     * Identity of the entry: equals compares only this field.
     */
    private String appId;
    private String downloadUrl;
    private String title;
    private String version;
    private String size;
    private String description;
    private String tag;
    private String channel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String id) {
        this.appId = id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    // Fields of the real-time "apps" answer: packname is both the app id and the package, url1 the
    // download url with url2 and url3 as backups, appico the icon, md5v the file's MD5 (extra), and
    // distributeid, appdistribute, appvcode, appvname and appchannel go back in the install report.

    public void setDistributeId(String distributeId) {
        // Stores the value in name, so getName returns the distribute id after this setter runs.
        this.name = distributeId;
    }

    public void setAppDistribute(String appDistribute) {
        // Goes into iconUrl, so getIconUrl then returns the app-distribute value.
        this.iconUrl = appDistribute;
    }

    public void setAppIcon(String appIcon) {
        // Goes into showUrl, the URL AdListLoader uses to load the icon bitmap.
        this.showUrl = appIcon;
    }

    /**
     * url1, url2 and url3 land in downloadUrl, clickUrl and description respectively, so those
     * getters return these values.
     */
    public void setUrl1(String url1) {
        this.downloadUrl = url1;
    }

    public void setUrl2(String url2) {
        this.clickUrl = url2;
    }

    public void setUrl3(String url3) {
        this.description = url3;
    }

    /**
     * The MD5 value is kept in extra and read back through getExtra.
     */
    public void setMd5(String md5) {
        this.extra = md5;
    }

    /**
     * versionCode lands in version and versionName in tag, so getTag returns the version name.
     */
    public void setVersionCode(String versionCode) {
        this.version = versionCode;
    }

    public void setVersionName(String versionName) {
        this.tag = versionName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Two entries with the same appId are equal regardless of every other field, so removeAll on a
     * list of them drops every entry sharing an appId.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        AdInfo info = (AdInfo) o;
        return appId.equals(info.getAppId());
    }
}
