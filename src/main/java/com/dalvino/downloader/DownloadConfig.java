/*
 * Stores the downloader's settings in one lazily created shared object and maps a download URL to
 * a local file. getDownloadFile first checks whether the database holds an entry for the URL with
 * a stored path and returns that path if so. Otherwise it picks a directory: external storage plus
 * downloadDir when storage is mounted, a StorageChecker write probe passes and more than
 * MIN_FREE_MB is free, and the app cache directory in every other case. It then creates the
 * directory and an empty file named by HashUtil and makes both readable through chmod. The static
 * context must be assigned before any caller passes a null Context.
 */
package com.dalvino.downloader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.util.HashUtil;

import java.io.File;
import java.io.IOException;

public class DownloadConfig {
    /**
     * The check is strictly greater than, so exactly 200 MB free still falls back to the app cache
     * directory.
     */
    private static final int MIN_FREE_MB = 200;
    /**
     * Appended straight to the external storage root, so it needs its leading slash;
     * StorageChecker probes this same directory.
     */
    private String downloadDir = "/kuaisou_download";
    private int maxTasks = 1;
    private int retryCount = 1;
    /**
     * DownloadManager silently drops a command that arrives within this many milliseconds of the
     * previous accepted one.
     */
    private int intervalMs = 1000;
    private boolean enabled = true; // default true

    private static DownloadConfig instance;

    /**
     * Static and rewritten on every getDownloadFile call, so it holds the directory chosen last,
     * ending in a slash.
     */
    private static String cachePath = "";

    public final static String HOST = "app.store.example";

    /**
     * Fallback used by getDownloadFile when the caller's Context is null.
     */
    public static Context context;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        if (instance == null) {
            instance = new DownloadConfig();
        }
        return instance;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public int getMaxTasks() {
        return maxTasks;
    }

    public void setMaxTasks(int maxTasks) {
        this.maxTasks = maxTasks;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getIntervalMs() {
        return intervalMs;
    }

    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    private int threadCount = 3; // 默认3个分段

    public File getDownloadFile(String url, Context c) {
        if (c == null) {
            c = context;
        }
        DownloadEntry entry = DownloadDatabase.peekInstance().getEntryByUrl(url);

        // A non-empty errorMessage on the stored entry is used as a file path and returned
        // directly, skipping directory selection, creation and chmod.
        if (entry != null && !TextUtils.isEmpty(entry.errorMessage)) {
            return new File(entry.errorMessage);
        }

        boolean sdCardExist = Environment
                .getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        // Runs even when storage is not mounted, and it creates the download directory as a side
        // effect.
        boolean hasPermission = StorageChecker.canWriteSdCard();


        if (!sdCardExist) {
            cachePath = c.getCacheDir().toString() + "/";
        } else {
            // Example: mounted storage, a passing probe and 150 MB free gives 150 > 200 false, so
            // the cache directory is used.
            if (hasPermission && getFreeSpaceMb() > MIN_FREE_MB) {
                cachePath = Environment.getExternalStorageDirectory()
                        .toString()
                        .trim() + downloadDir + "/";
            } else {
                cachePath = c.getCacheDir().toString() + "/";
            }
        }


        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        chmodPath(file.getPath());

        String md5;
        md5 = HashUtil.toFileName(url);
        File f = new File(cachePath, md5);
        try {
            if (!f.exists()) {
                // Creates an empty placeholder so the returned File exists; if this fails, the
                // error is only printed and the File is still returned.
                f.createNewFile();
            }
            chmodPath(f.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 修改路径权限为所有用户可读(目录755,文件644)
     */
    public void chmodPath(String path) {
        try {
            // A path that does not exist is not a directory, so it gets 644.
            String mode = new File(path).isDirectory() ? "755" : "644";
            String[] command = {"chmod", mode, path};
            Runtime runtime = Runtime.getRuntime();
            // The process is started but never waited on and its exit code is ignored, so the
            // permission change can finish after this method returns.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断外存剩余空间(单位:MB)
     *
     * @return 剩余空间(MB)
     */
    public long getFreeSpaceMb() {
        String dir = Environment.getExternalStorageDirectory().getPath();
        try {
            StatFs statFs = new StatFs(dir);
            // Each count is widened to long before the multiply, so the product cannot overflow
            // int. Example: 50,000 blocks of 4,096 bytes is 204,800,000 bytes, which is 195 MB
            // after two divisions by 1024.
            long availableBlocks = statFs.getAvailableBlocks();
            long blockSize = statFs.getBlockSize();
            long size = availableBlocks * blockSize;
            return size / 1024 / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning 0 on failure makes getDownloadFile pick the cache directory.
        return 0;
    }
}
