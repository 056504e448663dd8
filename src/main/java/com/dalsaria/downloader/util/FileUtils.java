package com.dalsaria.downloader.util;

import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 下载文件的目录检查、可用空间和文件名。
 */
public class FileUtils {

    /**
     * Whether files can be written in the folder; it is created when missing.
     */
    public static boolean canWrite(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * Free bytes on the volume that holds the path; 0 when it cannot be read.
     */
    public static long getAvailableSize(String path) {
        try {
            StatFs statFs = new StatFs(path);
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * File name for a download url: the MD5 of the url (hex), so one url always maps to one file.
     */
    public static String getFileName(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
