package com.dalsaria.euthenia.core.net.cache;

import com.dalsaria.euthenia.storage.StorageDirs;

import java.io.File;

/**
 * Where material files live: finished files are named by their MD5, partial ones by the url's hash
 * code with a ".tmp" suffix, both in the sdk's cache folder.
 */
public final class DownloadFiles {

    private DownloadFiles() {
    }

    private static File dir() {
        try {
            return StorageDirs.ensureCacheDir();
        } catch (Throwable e) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
    }

    public static String getFilePath(String fileHash) {
        return new File(dir(), String.valueOf(fileHash)).getAbsolutePath();
    }

    public static String getTempFilePath(String url) {
        return new File(dir(), Integer.toHexString(String.valueOf(url).hashCode()) + ".tmp").getAbsolutePath();
    }

    public static void deleteTempFile(String url) {
        new File(getTempFilePath(url)).delete();
    }

    /** The url to download from; a retry may add a suffix. */
    public static String buildUrl(String url, String suffix) {
        return suffix == null || suffix.length() == 0 ? url : url + suffix;
    }
}
