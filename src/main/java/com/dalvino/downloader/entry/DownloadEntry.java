/*
 * Holds the persisted state of one download: source urls, byte counts, status, resume data and
 * display details. ORMLite maps it to the downloadentry table with id as the primary key. Every
 * annotated field is a column, so adding or renaming one changes the schema and needs a
 * DATABASE_VERSION bump, which recreates the table. equals and hashCode rest on id alone. reset
 * clears progress in memory and deletes the partial file so a download can start over.
 */
package com.dalvino.downloader.entry;

import android.content.Context;

import com.dalvino.downloader.DownloadConfig;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

@DatabaseTable(tableName = "downloadentry")
public class DownloadEntry implements Serializable, Cloneable {
    /**
     * Primary key used by createOrUpdate, queryForId and deleteById, and read by equals and
     * hashCode. It must be set before the entry is saved or put in a hash-based collection.
     */
    @DatabaseField(id = true)
    public String id;
    /*
     * downloading url
     * */
    @DatabaseField
    public String url;
    /**
     * Alternate source addresses stored as given; reset and getEntryByUrl use only url, not these.
     */
    @DatabaseField
    public String reUrl;
    @DatabaseField
    public String reUrl2;
    @DatabaseField
    public String extraUrl;
    @DatabaseField
    public String tempUrl;
    /*
     * 当前已下载长度
     * */
    @DatabaseField
    public int currentLength = 0;
    /*
     * 总长度
     * */
    @DatabaseField
    public int totalLength = 0;
    /*
     * 流的大小
     * */
    @DatabaseField
    public int streamLength;
    /*
     * 下载状态
     * */
    @DatabaseField
    public DownloadStatus status = DownloadStatus.idle;
    /*
     * 是否支持分段下载
     * */
    @DatabaseField
    public boolean isSupportRange;
    /*
     * 当前已下载段的断点
     * */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public HashMap<Integer, Integer> ranges;
    /*
     * 当前下载的百分比
     * */
    @DatabaseField
    public int percent;
    /**
     * A double kept apart from the int percent; reset clears percent but leaves progress
     * unchanged.
     */
    @DatabaseField
    public double progress;
    /*
     * 包名
     * */
    @DatabaseField
    public String packName;
    /*
     * 下载名
     * */
    @DatabaseField
    public String name;
    /*
     * 图标
     * */
    @DatabaseField
    public String icon;
    /*
     * 当前是否是暂停状态
     * */
    @DatabaseField
    public boolean isPaused = false;
    /*
     * md5 校验文件
     * */
    @DatabaseField
    public String md5Value;
    /**
     * 总的下载次数
     */
    @DatabaseField
    public int tryTimes;
    @DatabaseField
    public boolean isTrying;
    @DatabaseField
    public int pos1;
    @DatabaseField
    public int pos2;
    @DatabaseField
    public int pos3;
    @DatabaseField
    public int pos4;

    /**
     * reset sets this to an empty string rather than null.
     */
    @DatabaseField
    public String errorMessage;

    /**
     * Cleared by reset together with the progress fields.
     */
    @DatabaseField
    public boolean isInitialized = false;

    /**
     * Completion reports of the current run that the installer has seen (a new run starts at 0).
     * Not persisted: has no DatabaseField annotation, so it is back to 0 after reload from the
     * database.
     */
    public int downloadCompleteCount = 0;

    /**
     * Persisted and exposed through the accessor pair below; reset leaves it unchanged.
     */
    @DatabaseField
    public boolean isShowSpaceError;

    public void setReUrl2(String reurl2) {
        this.reUrl2 = reurl2;
    }

    public void setExtraUrl(String extraurl) {
        this.extraUrl = extraurl;
    }

    public boolean isShowSpaceError() {
        return isShowSpaceError;
    }

    public void setShowSpaceError(boolean showSpaceError) {
        isShowSpaceError = showSpaceError;
    }

    public DownloadEntry() {
    }

    /**
     * The three constructors differ in whether md5Value and reUrl2 are set. Fields a constructor
     * skips keep their declared defaults: status idle, lengths 0, flags false.
     */
    public DownloadEntry(String id, String url, String name, String icon, String packName, int totalLength, String reurl) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.packName = packName;
        this.totalLength = totalLength;
        this.reUrl = reurl;
    }

    /**
     * This overload takes md5v before totalLength, while the nine-argument one takes it after, so
     * argument order matters.
     */
    public DownloadEntry(String id, String url, String name, String icon, String packName, String md5v, int totalLength, String reurl) {
        this.url = url;
        this.id = id;
        this.md5Value = md5v;
        this.name = name;
        this.icon = icon;
        this.packName = packName;
        this.totalLength = totalLength;
        this.reUrl = reurl;
    }

    public DownloadEntry(String id, String url,
                         String name, String icon,
                         String packName, int totalLength,
                         String md5v, String reurl, String reurl2) {
        this.url = url;
        this.id = id;
        this.md5Value = md5v;
        this.name = name;
        this.icon = icon;
        this.packName = packName;
        this.totalLength = totalLength;
        this.reUrl = reurl;
        this.reUrl2 = reurl2;
    }

    /**
     * Returns the entry to a fresh state in memory only. currentLength, ranges, percent, isPaused
     * and isInitialized go back to their start values, while status, totalLength, progress,
     * tryTimes and the urls are kept. Nothing is written to the database, so the caller must save
     * the entry.
     */
    public void reset(Context context) {
        currentLength = 0;
        ranges = null;
        percent = 0;
        isPaused = false;
        isInitialized = false;
        errorMessage = "";
        // The partial file is found from url, so changing url before calling reset deletes a
        // different file.
        File f = DownloadConfig.getInstance().getDownloadFile(url, context);
        if (f.exists()) {
            f.delete();
        }
    }

    @Override
    public String toString() {
        return "DownloadEntry{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", reurl='" + reUrl + '\'' +
                ", reurl2='" + reUrl2 + '\'' +
                ", tempurl='" + tempUrl + '\'' +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                ", streamLength=" + streamLength +
                ", status=" + status +
                ", isSupportRange=" + isSupportRange +
                ", ranges=" + ranges +
                ", percent=" + percent +
                ", progress=" + progress +
                ", packName='" + packName + '\'' +
                ", icon='" + icon + '\'' +
                ", isPaused=" + isPaused +
                ", md5v='" + md5Value + '\'' +
                ", trytimes=" + tryTimes +
                ", isTrying=" + isTrying +
                ", pos1=" + pos1 +
                ", pos2=" + pos2 +
                ", pos3=" + pos3 +
                ", pos4=" + pos4 +
                ", downloadcompleteN=" + downloadCompleteCount +
                ", isShowSpaceError=" + isShowSpaceError +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided by comparing hashCode values, which for entries come from id.
        return obj.hashCode() == hashCode();
    }

    @Override
    public int hashCode() {
        // Hashing uses only id, so two entries with the same id land on the same key in hash-based
        // collections, whatever their other fields hold.
        return id.hashCode();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same ranges map and strings
        // with the original.
        return super.clone();
    }
}
