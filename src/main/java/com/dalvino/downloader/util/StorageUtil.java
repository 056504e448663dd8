/*
 * Picks and creates storage directories, deletes files in the background, and inspects mounts and
 * free space. getDir uses the external storage root when it is mounted and not read-only, else the
 * app cache directory, and records the external choice for isUsingExternalStorage. getSdCardPath
 * and getMountPoints run shell commands and parse their output line by line; getAvailableBytes
 * queries StatFs.
 */
package com.dalvino.downloader.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StorageUtil {

    private static StorageUtil instance;

    /**
     * Only ever set to true, by getDir, so once external storage was chosen it stays reported even
     * if a later call falls back to the cache directory.
     */
    private boolean usingExternalStorage;

    /**
     * The whole null check runs under the class lock, so concurrent first calls create only one
     * shared instance.
     */
    public static StorageUtil getInstance() {
        synchronized (StorageUtil.class) {
            if (instance == null) {
                instance = new StorageUtil();
            }
            return instance;
        }
    }

    private String toolsDirName = "tools";

    private boolean isExternalMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private boolean isExternalWritable() {
        return !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 建立自己的文件目录
     */
    public File getDir(Context context, String name) {
        File file = null;
        if (isExternalMounted() && isExternalWritable()) {
            file = Environment.getExternalStorageDirectory();
            usingExternalStorage = true;
        } else {
            file = context.getCacheDir();
        }
        if (file != null) {
            // The directory is root/tools/name, for example <external root>/tools/apk for name
            // apk; mkdirs also creates missing parents.
            File myFile = new File(file.getAbsolutePath() + File.separator
                    + toolsDirName + File.separator + name);
            if (!myFile.exists()) {
                myFile.mkdirs();
            }
            return myFile;
        } else {
            return null;
        }
    }

    public boolean isUsingExternalStorage() {
        return usingExternalStorage;
    }

    /**
     * Deletes on a new thread and ignores any exception, so the caller gets no result; a null path
     * does nothing.
     */
    public void deleteAsync(final String path) {
        if (path == null) {
            return;
        }
        new Thread( new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File( path );
                    delete(file);
                } catch (Exception e) {
                }
            }
        } ).start();
    }

    /**
     * Recurses into directories deleting the files inside; a directory itself is not deleted,
     * since only the non-directory branch calls delete.
     */
    private void delete(File file){
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                delete(f);
            }
        } else {
            file.delete();
        }
    }


    /**
     * 获得内置SD卡(内存)目录
     *
     * @return 内置SD卡(内存)目录
     */
    public static String getDataDirectoryPath() {
        return Environment.getDataDirectory().getPath();
    }

    /**
     * 获得外部存储目录
     *
     * @return 外部存储目录
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获得 sdcard 路径
     *
     * @return sdcard 路径
     */
    @SuppressWarnings("resource")
    public static String getSdCardPath() {

        // Reads the mount table with cat and returns the first mount point whose line mentions
        // both sdcard and .android_secure, minus the /.android_secure suffix.
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        InputStream is = null;
        BufferedReader br = null;

        try {
            process = runtime.exec("cat /proc/mounts");
            is = new BufferedInputStream(process.getInputStream());

            br = new BufferedReader(new InputStreamReader(is));
            String line;

            while ((line = br.readLine()) != null) {
                Log.i("CommonUtil:getSDCardPath", line);

                // 如果line中包含了sdcard、.android_secure等关键词，并将其中分的内容做对应的处理
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    // Fields split on single spaces and field 1 is the mount point: "/dev/x
                    // /mnt/sdcard/.android_secure vfat rw 0 0" yields /mnt/sdcard.
                    String strs[] = line.split(" ");
                    if ((strs != null) && (strs.length >= 5)) {
                        return strs[1].replace("/.android_secure", "");
                    }
                }
                // 命令执行失败时记录日志
                if (process.waitFor() != 0 && process.exitValue() == 1) {
                    Log.e("CommonUtil:getSDCardPath", "命令执行失败!");
                }
            }

        } catch (Exception err) {
            Log.e("CommonUtil:getSDCardPath", err.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when no line matched or reading failed: falls back to the external storage
        // directory.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获得 系统中装载的文件系统
     *
     * @return 装载的文件系统
     */
    public String getMountPoints() {
        // Collects mount points from the output of mount, one per line; on failure whatever was
        // gathered so far is returned, possibly empty.
        String result = new String();

        try {
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec("mount");

            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;

            while ((line = br.readLine()) != null) {
                // 排除条件
                if (line.contains("secure")) { // 安全相关文件
                    continue;
                }
                if (line.contains("asec")) { // 安全相关文件
                    continue;
                }
                // Checked before fuse, so a line with both gets the asterisk; lines with neither
                // are dropped. "/dev/fuse /storage/emulated fuse rw" adds /storage/emulated.
                if (line.contains("fat")) { // 一般为外置SD卡文件系统
                    String columns[] = line.split(" ");
                    if (columns != null && (columns.length > 1)) {
                        result = result.concat("*" + columns[1] + "\n");
                    }
                } else if (line.contains("fuse")) {
                    String columns[] = line.split(" ");
                    if (columns != null && (columns.length > 1)) {
                        result = result.concat(columns[1] + "\n");
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 该目录可用字节数。
     *
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableBytes(String path) {
        long bytes = 0;
        try {
            File file = new File(path);
            StatFs fs = new StatFs(file.getPath());
            // Block size is cast to long before multiplying: 4096-byte blocks times 1,000,000
            // available gives 4,096,000,000, above the int maximum of 2,147,483,647.
            bytes = (long) fs.getBlockSize() * fs.getAvailableBlocks();
        } catch (Exception e) {
            // 出错时返回 0
            e.printStackTrace();
        }
        return bytes;
    }

}
