/*
 * Decides whether an update APK must be fetched. If the file already stored under the update's key
 * has the expected length, and the expected MD5 when one is given, it goes to ApkInstaller at
 * once. Otherwise removeTask is called for that key and a new DownloadEntry is submitted to
 * DownloadManager. downloadUpdate reads either the top-level UpdateInfo fields or its extra
 * ApkInfo, depending on the market flag.
 */
package com.dalsaria.update.download;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.downloader.DownloadManager;
import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalsaria.update.util.ApkInstaller;
import com.dalsaria.update.util.Logger;
import com.dalsaria.update.model.UpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 下载工具类
 *
 */
public class UpdateDownloader {

    /**
     * 下载新APK
     *
     * @param context
     * @param updateInfo
     * @param isMarketUpdate 是否是市场升级
     * @return 是否开启了下载
     */
    public static boolean downloadUpdate(Context context, UpdateInfo updateInfo, boolean isMarketUpdate) {
        // Market updates take the key, length and hash from extra, and the other branch takes them
        // from the top-level fields. In both, versionCode carries the expected byte length parsed
        // from content_length.
        if (isMarketUpdate) {
            int content_length = updateInfo.extra.versionCode;
            String dbsc_downurl = updateInfo.extra.date;
            // A false result means no download was started; in that case the local file has
            // already been handed to ApkInstaller.
            if (isLocalApkReady(context, dbsc_downurl, content_length, updateInfo.appid, updateInfo.extra.md5)) {
                return false;
            }

            DownloadEntry downloadEntry = new DownloadEntry(updateInfo.extra.appid,
                    updateInfo.extra.date,
                    updateInfo.extra.packageName,
                    updateInfo.extra.fileSize,
                    updateInfo.extra.md5,
                    updateInfo.extra.versionCode);
            DownloadManager.getInstance(context).submitDownload(downloadEntry);
        } else {
            int content_length = updateInfo.versionCode;
            String dbsc_downurl = updateInfo.version;
            if (isLocalApkReady(context, dbsc_downurl, content_length, updateInfo.appid, updateInfo.md5)) {
                return false;
            }

            DownloadEntry downloadEntry = new DownloadEntry(updateInfo.appid,
                    updateInfo.version,
                    updateInfo.packageName,
                    updateInfo.fileSize,
                    updateInfo.md5,
                    updateInfo.versionCode);
            DownloadManager.getInstance(context).submitDownload(downloadEntry);
        }
        // True only when an entry was submitted in one of the two branches.
        return true;
    }

    // 本地APP是否可直接安装
    private static boolean isLocalApkReady(Context context, String dbsc_downurl, int totalLength, String appid) {
        return isLocalApkReady(context, dbsc_downurl, totalLength, appid, null);
    }

    // 本地APP是否可直接安装(校验长度及MD5)
    private static boolean isLocalApkReady(Context context, String dbsc_downurl, int totalLength, String appid, String md5) {
        Logger.log("检测本地：" + dbsc_downurl + " totalLength:" + totalLength);
        // An empty key or a zero expected length means there is nothing to check, so the caller
        // goes on to download.
        if (TextUtils.isEmpty(dbsc_downurl) || totalLength == 0) return false;
        File file = DownloadManager.getInstance(context).getConfig().createDownloadFile(dbsc_downurl, context);
        // All three checks must pass. For example, an expected length of 5242880 with a file of
        // 5242000 bytes fails and falls to the removal branch.
        if (file.exists() && file.length() == totalLength && md5Matches(file, md5)) {
            ApkInstaller.install(context, file);
            return true;
        } else {
            // A missing file, or one of the wrong size or hash, leads to removeTask for this key
            // and appid; the caller then submits a fresh download.
            DownloadManager.getInstance(context).removeTask(true, dbsc_downurl, appid);
        }
        return false;
    }

    // 文件MD5是否与期望值一致(未提供期望值时不校验)
    private static boolean md5Matches(File file, String md5) {
        // With no expected hash the check passes, so only the length decides.
        if (TextUtils.isEmpty(md5)) return true;
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks, so large APKs need not fit in memory.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns each signed byte into 0 to 255 so that it prints as two
                // lowercase hex digits; byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            // The comparison ignores case and any whitespace around the expected value.
            return sb.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            // Any read or digest failure counts as a mismatch, so the file is treated as not
            // ready.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
