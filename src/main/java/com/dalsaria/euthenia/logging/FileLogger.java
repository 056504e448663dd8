/*
 * Appends timestamped lines to a log file in the cache dir that StorageDirs returns, doing all
 * file work on one background thread so callers of write never block. write queues a task, and the
 * task finds the file through getLogFile. getLogFile asks prepareFile to create the file again
 * whenever it is missing, and prepareFile deletes it first once it has grown past 9 MB. The
 * single-thread executor also keeps the shared SimpleDateFormat, which is not thread-safe, on one
 * thread.
 */
package com.dalsaria.euthenia.logging;

import android.support.annotation.Nullable;
import android.util.Log;

import com.dalsaria.euthenia.storage.StorageDirs;
import com.dalsaria.euthenia.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 向文件输出日志的实现。
 */
public final class FileLogger {

    private static final String TAG = "O000000o";
    /**
     * 文件最大不能大于9MB.
     */
    private static final int MAX_FILE_SIZE = 9 * 1024 * 1024;
    private static final String FILE_NAME = ".euthenia.txt";

    @Nullable
    private File logFile;

    /**
     * One worker thread keeps lines in the order write was called and confines dateFormat to that
     * thread.
     */
    private ExecutorService writer = Executors.newSingleThreadExecutor();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
            Locale.ENGLISH);

    private FileLogger() {}

    public static FileLogger getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 写入到文件
     *
     * @param message 写入的消息
     */
    public void write(final String message) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                String logTime = dateFormat.format(new Date());
                // Each line is the formatted time, two spaces, a colon, the message, a space and a
                // CRLF line ending.
                String log = logTime + "  :" + message + " \r\n";
                FileOutputStream outputStream = null;
                try {
                    // Append mode keeps earlier lines; the stream is opened and closed again for
                    // every single line.
                    outputStream = new FileOutputStream(getLogFile(), true);
                    outputStream.write(log.getBytes("UTF-8"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(outputStream);
                }
            }
        });
    }

    private File getLogFile() throws Throwable {
        // The cached file is reused while it exists; if something deletes it, it is looked up
        // again, which also reapplies the size limit.
        if (this.logFile == null || !this.logFile.exists()) {
            this.logFile = prepareFile(StorageDirs.ensureCacheDir().getAbsolutePath(), FILE_NAME);
        }
        return this.logFile;
    }


    /**
     * Ensure that the target db file is exist, then return it.
     *
     * @return The found db file.
     */
    @Nullable
    private File prepareFile(String path, String fileName) throws Throwable {
        File targetFolder = new File(path);
        // Returns null when the folder cannot be created; getLogFile then caches null and tries
        // again on the next write.
        if (!targetFolder.exists() && !targetFolder.mkdirs()) {
            return null;
        }
        File dbFile = new File(targetFolder, fileName);
        // length() is 0 for a file that does not exist yet, so only an existing oversize file is
        // deleted, and the code below then recreates it empty.
        if (dbFile.length() > MAX_FILE_SIZE) {
            if (!dbFile.delete()) {
                Log.e(TAG, "dbFile.delete 失败！");
            }
        }

        boolean result = dbFile.exists();
        if (!result) {
            try {
                result = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // null when the file neither existed nor could be created.
        return result ? dbFile : null;
    }


    /**
     * Holder idiom: the logger is built on first getInstance, and class initialisation makes that
     * thread-safe.
     */
    private static class InstanceHolder {
        private static FileLogger instance = new FileLogger();
    }
}
