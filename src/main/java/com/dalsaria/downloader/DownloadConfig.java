/*
 * Holds the downloader's settings and decides where downloaded files live on disk.
 * createDownloadFile uses a folder on external storage when storage is mounted, the folder is
 * writable and more than the reserved space is free; otherwise it uses the app cache directory. It
 * then creates the folder and an empty target file and runs chmod 755 on both. The chosen
 * directory is written to filePathDir on every call, so getFilePathDir reports the most recent
 * call's choice. Instances come from the nested Builder, which supplies the default limits and the
 * context.
 */
package com.dalsaria.downloader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.dalsaria.downloader.util.FileUtils;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("all")
public class DownloadConfig {

    /*customizable*/

    //download path, private
    private String filePathDir = "";

    //download folder name, internal
    private String folderName = "/DBDownload";

    //the max of download tasks, internal and default is 2
    private int maxDownloadTasks = 2;

    //the max of download threads, internal and default is 1
    private int maxDownloadThreads = 1;

    //min operate interval, in millis, user control download task operate state, prevent too fast and frequent click
    private int minOperateInterval = 1000;

    //recover downloads when started
    private boolean recoverDownloadWhenStart = true;
    /*customizable*/

    //context
    private Context context;

    /*const*/
    //sdCard min space (MB)
    private final int sdcardReserve = 200;

    /**
     * Every value is taken as given, with no range or null checks, and the field initializers
     * above are overwritten on every construction.
     */
    public DownloadConfig(String folderName,
                          int maxDownloadTasks,
                          int maxDownloadThreads,
                          int minOperateInterval,
                          boolean recoverDownloadWhenStart,
                          Context context) {
        this.folderName = folderName;
        this.maxDownloadTasks = maxDownloadTasks;
        this.maxDownloadThreads = maxDownloadThreads;
        this.minOperateInterval = minOperateInterval;
        this.recoverDownloadWhenStart = recoverDownloadWhenStart;
        this.context = context;
    }

    public int getMaxDownloadTasks() {
        return maxDownloadTasks;
    }

    public int getMinOperateInterval() {
        return minOperateInterval;
    }

    public Context getContext() {
        return context;
    }

    public File getDownloadFile(String url) {
        return createDownloadFile(url, context);
    }

    public File createDownloadFile(String url, Context context) {

        // The context is used only for its cache directory, and a null one falls back to the
        // context held by this config.
        if (context == null) context = this.context;

        String sdCardState = Environment.getExternalStorageState();
        boolean sdCardExist = !TextUtils.isEmpty(sdCardState) && sdCardState
                .equals(Environment.MEDIA_MOUNTED);

        String downloadDirStr = Environment.getExternalStorageDirectory()
                .toString().trim() + File.separator + folderName;
        // Writability is checked on the target folder path, as FileUtils.canWrite reports it,
        // before the mounted state is consulted.
        boolean sdCardWriting = FileUtils.canWrite(downloadDirStr);

        if (sdCardExist) {
            if (sdCardWriting) {
                // Space is measured on the external storage root, not on the folder, and must be
                // strictly above the 200 MB reserve; exactly 200 MB, or a failed measurement that
                // reports 0, falls back to the cache directory.
                long available = getAvailableSpaceMb();
                if (available > sdcardReserve) this.filePathDir = downloadDirStr +
                        File.separator;
                else this.filePathDir = context.getCacheDir()
                        .toString() + File.separator;
            } else this.filePathDir = context.getCacheDir().toString() + File.separator;

        } else this.filePathDir = context.getCacheDir().toString() + File.separator;

        //create the folder if not exists
        File downloadFolder = new File(filePathDir);
        // The result of mkdirs is ignored; if the folder cannot be made, createNewFile below
        // throws and the exception is only printed.
        if (!downloadFolder.exists()) downloadFolder.mkdirs();
        setPermissions(downloadFolder.getPath());

        //file name for the url
        String filename = FileUtils.getFileName(url);

        //create file
        File downloadFile = new File(filePathDir, filename);
        try {
            // An existing file is reused as it is, neither truncated nor replaced, so content
            // already in it stays in place.
            if (!downloadFile.exists()) {
                downloadFile.createNewFile();
            }
            setPermissions(downloadFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The File is returned even when creating it failed, so callers should check exists()
        // before relying on it.
        return downloadFile;
    }

    /**
     * Runs "chmod 755" on the given path.
     *
     * @param path path of the file or folder
     */
    public void setPermissions(String path) {
        String[] execArgs = {"chmod", "755", path};
        try {
            // exec starts chmod as a separate process without waiting for it or reading its exit
            // status; only a failure to start is printed.
            Runtime.getRuntime().exec(execArgs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getFilePathDir() {
        return filePathDir;
    }

    @SuppressWarnings("deprecation")
    public long getAvailableSpaceMb() {
        long result = 0;
        try {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            // Integer division truncates: 50,000 free blocks of 4,096 bytes is 204,800,000 bytes,
            // which gives 195 MB and so sends files to the cache directory.
            result = availableBlocks * blockSize / 1024 / 1024; // MB
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return "DownloadConfig{" +
                "filePathDir='" + filePathDir + '\'' +
                ", folderName='" + folderName + '\'' +
                ", max_download_tasks=" + maxDownloadTasks +
                ", max_download_threads=" + maxDownloadThreads +
                ", min_operate_interval=" + minOperateInterval +
                ", recoverDownloadWhenStart=" + recoverDownloadWhenStart +
                ", mContext=" + context +
                ", SDCARD_RESERVER=" + sdcardReserve +
                '}';
    }

    public static class Builder {

        private int maxDownloadTasks;
        private int maxDownloadThreads;
        private int minOperateInterval;
        private boolean recoverDownloadWhenStart;
        private String folderName;
        private Context context;

        /**
         * The defaults of 2 tasks, 1 thread, a 1000 ms operate interval and recovery on start
         * match the outer class's field initializers; folderName stays null until setFolderName is
         * called.
         */
        public Builder(Context context) {
            init(context, 2, 1, 1000, true);
        }

        private void init(Context context,
                          int maxDownloadTasks,
                          int maxDownloadThreads,
                          int minOperateInterval,
                          boolean recoverDownloadWhenStart) {

            this.context = context;
            this.maxDownloadTasks = maxDownloadTasks;
            this.maxDownloadThreads = maxDownloadThreads;
            this.minOperateInterval = minOperateInterval;
            this.recoverDownloadWhenStart = recoverDownloadWhenStart;
        }

        /**
         * @param folderName folder name
         */
        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        /**
         * The current builder values are copied into a new config, so later setter calls do not
         * change configs already built.
         */
        public DownloadConfig build() {
            return new DownloadConfig(folderName,
                    maxDownloadTasks,
                    maxDownloadThreads,
                    minOperateInterval,
                    recoverDownloadWhenStart,
                    context);
        }
    }
}
