/*
 * Holds the metadata for one app update, such as title, version, release notes, download URL and
 * checksum, as a serializable bean. Fields are public, so callers can read or write them directly;
 * the setters and the few getters are an optional second way to do the same. The nested ApkInfo
 * carries package details (app id, package name, size, MD5, version code, date) and hangs off the
 * outer object through extra. Several of those fields are also declared on the outer class, and
 * the outer and nested copies are set separately.
 */
package com.dalsaria.update.model;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    public String title;//标题
    public String summary;//简述
    public String detail;//版本更新内容
    public String author;//作者
    public String date;//日期
    public String version;//版本
    public String size;//大小

    /**
     * These five fields repeat names found in ApkInfo, but nothing links them: setting appid here
     * leaves extra.appid unchanged, and the reverse holds too.
     */
    public String appid;
    public String packageName;
    /**
     * A primitive int, so it reads 0 rather than null until setVersionCode is called.
     */
    public int versionCode;
    public String fileSize;
    public String md5;

    public String category;

    public String iconUrl;

    public String url;

    public String name;
    public String code;
    public String tag;

    public String note;

    public String label;


    /**
     * Stays null until setExtra is called; readers must check for null before using it.
     */
    public ApkInfo extra;

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The method is spelled setAppId while the field is appid, so bean tools that match setters to
     * field names by case will not pair them.
     */
    public void setAppId(String appid) {
        this.appid = appid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setExtra(ApkInfo apkInfo) {
        this.extra = apkInfo;
    }

    /**
     * Static, so an instance needs no outer UpdateInfo. It implements Serializable because
     * serializing an UpdateInfo whose extra is non-null also serializes this object, and Java
     * serialization would otherwise throw NotSerializableException.
     */
    public static class ApkInfo implements Serializable {
        public String appid;
        public String packageName;
        public String fileSize;
        public String md5;
        public int versionCode;
        /**
         * Has a setter only; read it through the public field.
         */
        public String date;

        public void setDate(String date) {
            this.date = date;
        }


        public void setAppId(String appid) {
            this.appid = appid;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

}
