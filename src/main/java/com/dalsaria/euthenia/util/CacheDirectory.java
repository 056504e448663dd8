/*
 * Picks a writable cache directory with enough free space and returns it as a path string. When
 * external storage is mounted, an EutheniaCache folder on it is preferred; otherwise the system
 * download cache is tried. resolveCacheDir tests each candidate with isUsableDir. That method asks
 * SdCardChecker.canWriteDir to create and write a probe file, then reads free megabytes through
 * StatFs. SdCardChecker in turn calls setPermissions on the paths it probes.
 */
package com.dalsaria.euthenia.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

@SuppressWarnings("all")
public final class CacheDirectory {

    /**
     * A candidate needs strictly more free megabytes than this; exactly 80 MB is rejected.
     */
    private static final int MIN_FREE_SPACE_MB = 80;
    /**
     * Appended to the external storage root, giving <root>/Android/EutheniaCache.
     */
    private static final String cacheSubPath = File.separator + "Android" + File.separator + "EutheniaCache";

    private CacheDirectory() {

    }

    public static String getCachePath(Context context) {
        // Wrapping in File normalizes the path, so a trailing separator is dropped: "/x/cache/"
        // comes back as "/x/cache".
        return new File(resolveCacheDir(context)).getPath();
    }

    private static String resolveCacheDir(Context context) {
        String cacheDir = "";
        // A null context yields "", which getCachePath returns as an empty path.
        if (null == context) {
            return cacheDir;
        }
        final String stage = Environment.getExternalStorageState();
        final boolean mounted = !TextUtils.isEmpty(stage) && stage.equals(Environment.MEDIA_MOUNTED);
        if (!mounted) {
            // The internal cache dir is tried only when getDownloadCacheDirectory returns null,
            // not when the download cache proves unusable.
            if (null != Environment.getDownloadCacheDirectory()) {
                final String downloadCacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
                if (isUsableDir(downloadCacheDir)) {
                    cacheDir = downloadCacheDir + File.separator;
                }
            } else {
                final File file = context.getCacheDir();
                if (null != file) {
                    final String internalCacheDir = file.getAbsolutePath();
                    if (isUsableDir(internalCacheDir)) {
                        cacheDir = internalCacheDir + File.separator;
                    }
                }
            }
            //mounted
        } else {
            // The app's external cache dir is tried only when the storage root is null, not when
            // the EutheniaCache folder fails the checks.
            final File sdCardFile = Environment.getExternalStorageDirectory();
            if (null != sdCardFile) {
                final String sdCacheDir = sdCardFile.getAbsolutePath() + cacheSubPath;
                if (isUsableDir(sdCacheDir)) {
                    cacheDir = sdCacheDir + File.separator;
                }
            } else {
                final File cacheFile = context.getExternalCacheDir();
                if (null != cacheFile) {
                    final String externalCacheDir = cacheFile.getAbsolutePath();
                    if (isUsableDir(externalCacheDir)) {
                        cacheDir = externalCacheDir + File.separator;
                    }
                }
            }
        }

        // Any branch that found nothing usable falls back to the internal cache dir, unchecked for
        // space or writability and without a trailing separator.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = context.getCacheDir().toString();
        }
        return cacheDir;
    }

    private static boolean isUsableDir(String dir) {
        // The order matters: canWriteDir may create the directory, so StatFs runs on a path that
        // exists, and a failed write skips the space check.
        return !TextUtils.isEmpty(dir) && (SdCardChecker.canWriteDir(dir)) && (getAvailableMb(dir) > MIN_FREE_SPACE_MB);
    }

    private static long getAvailableMb(String path) {
        try {
            final StatFs statsFs = new StatFs(path);
            // Multiplying by a Long widens the product to long. For example, 50,000 blocks of 4096
            // bytes is 204,800,000 bytes, which is 195 MB after two divisions. Any exception
            // counts as 0 MB.
            return (statsFs.getAvailableBlocks() * new Long(statsFs.getBlockSize()) / 1024 / 1024);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void setPermissions(String dir) {
        try {
            final File file = new File(dir);
            // Everyone gets read and execute. Write is then cleared for all users and granted back
            // to the owner only, leaving an owner-only write bit. Return values are ignored, so a
            // refused change passes silently.
            file.setReadable(true, false);
            file.setExecutable(true, false);
            file.setWritable(false, false);
            file.setWritable(true, true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
