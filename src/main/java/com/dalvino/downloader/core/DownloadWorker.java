/*
 * Downloads one DownloadEntry into a local file over HTTP, resuming with a Range request when part
 * of the file is already present. run() calls download() again and again until an attempt sets
 * stopped or tryTimes reaches maxRetries. Each attempt picks the primary URL or a mirror by
 * tryTimes, then streams the body into the file and checks its length and optional MD5. It reports
 * progress and the final outcome through the nested DownloadListener and the optional observer
 * logger. finishTask always runs last, persisting or deleting state according to the status the
 * attempt left.
 */
package com.dalvino.downloader.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvino.downloader.DownloadConfig;
import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalvino.downloader.observer.ListenerHolder;
import com.dalvino.downloader.util.UrlUtil2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class DownloadWorker implements Runnable {
    /**
     * Receives progress and the terminal callback (complete, pause or cancel) for this worker's
     * task.
     */
    private final DownloadListener listener;
    private File targetFile;
    private int rangeStart;
    private DownloadEntry task;
    /**
     * Set true once an attempt reaches a terminal outcome; run() then stops looping.
     */
    private boolean stopped = false;//标识当前任务是否被停止
    /**
     * Optional observer fetched in run(); when null, logStatus drops messages.
     */
    private com.dalvino.downloader.observer.DownloadListener logger;
    /**
     * Creation time in milliseconds as text, sent with every logger update from this worker.
     */
    private String tag;

    /**
     * Number of attempts; tryTimes values 0, 1 and 2 also choose url, reUrl and reUrl2 in
     * download().
     */
    private int maxRetries = 3;

    public DownloadWorker(Context context, DownloadEntry task, File targetFile,
                          DownloadListener listener) {
        this.targetFile = targetFile;
        this.task = task;
        this.listener = listener;
        this.tag = System.currentTimeMillis() + "";
    }

    @Override
    public void run() {
        // The logger is read once per run, so every attempt in this run reports to the same
        // observer.
        logger = ListenerHolder.getInstance().getListener();
        if (logger != null) {
            logStatus(logger, "download start " + task.packName, 3, task.packName);
        }
        // tryTimes is raised by failed attempts, and the finally block resets it to 0 on terminal
        // states, where stopped also ends the loop.
        while (!stopped && task.tryTimes < maxRetries)
        {
            Log.d("test",this.getClass().getName() + "-----------------" + task.tryTimes);
            download();
        }
    }

    private void download(){
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        RandomAccessFile threadfile = null;
        // Clearing both flags first means a pause or cancel from an earlier run does not end this
        // attempt's read loop at once.
        task.status = DownloadStatus.downloading;
        task.isInitialized = false;
        task.isPaused = false;
        // Saves the downloading state before any network work, so the entry is recorded even if
        // the attempt fails.
        DownloadDatabase.peekInstance().addWithRetry(task);
        try {
            if (!targetFile.exists()){
                targetFile = DownloadConfig.getInstance().getDownloadFile(task.url, null);
            }
            String u = null;
            // For example, tryTimes 1 with an empty reUrl leaves u null, and the check below falls
            // back to the primary url.
            switch (task.tryTimes){
                case 0:
                    u = UrlUtil2.resolveUrl(task.url.trim());
                    break;
                case 1:
                    if (!TextUtils.isEmpty(task.reUrl))
                        u = UrlUtil2.resolveUrl(task.reUrl.trim());
                    break;
                case 2:
                    if (!TextUtils.isEmpty(task.reUrl2))
                        u = UrlUtil2.resolveUrl(task.reUrl2.trim());
                    break;
                default:
                    u = UrlUtil2.resolveUrl(task.url.trim());
                    break;
            }
            if (u == null) {
                u = UrlUtil2.resolveUrl(task.url.trim());
            }
            URL url = new URL(u.trim());
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                u = UrlUtil2.resolveUrl(task.url.trim());
                url = new URL(u.trim());
                conn = (HttpURLConnection) url.openConnection();
            }
            task.tempUrl = u;
            // Resumes one byte before the stored length; for currentLength 1000 and totalLength
            // 5000 the header is "bytes=999-". A negative start, an unknown total or a start past
            // the last byte restarts from 0 with no Range header.
            rangeStart = task.currentLength - 1;
            if (task.totalLength <= 0 || rangeStart < 0) {
                rangeStart = 0;
            } else if (rangeStart > task.totalLength - 1) {
                rangeStart = 0;
            }
            if (rangeStart != 0) {
                conn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
            }
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setDoOutput(false);
            conn.setDoInput(true);
            // Redirects are not followed, so a 302 reaches the response-code checks below.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.connect();
            int responseCode = conn.getResponseCode();
            setFullPermission(targetFile.getPath());
            // status code 206: Partial Content
            if (responseCode == HttpURLConnection.HTTP_PARTIAL
                    || responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_TEMP && task.tryTimes == maxRetries - 1) {
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP && task.tryTimes == maxRetries - 1) {
                    if (logger != null) {
                        logStatus(logger, "download connection return responseCode " + responseCode + " " + conn.getHeaderField("location"), 0, task.packName);
                    }
                    throw new IOException("download connection return responseCode " + responseCode);
                }
                // A total of 0 means unknown; a server that sends no length gives -1 here, and
                // that turns off the length check later.
                if (task.totalLength == 0) {
                    task.totalLength = conn.getContentLength();
                }
                threadfile = new RandomAccessFile(targetFile, "rw");
                inputStream = conn.getInputStream();
                int contentLength = conn.getContentLength();
                // The mapping covers rangeStart to rangeStart plus contentLength, and a READ_WRITE
                // map grows the file when that region passes its end. Without a length the file is
                // written through seek and write instead.
                MappedByteBuffer mappedBuffer = contentLength < 0 ? null : threadfile.getChannel().map(FileChannel.MapMode.READ_WRITE, rangeStart, contentLength);
                if (mappedBuffer == null) {
                    threadfile.seek(rangeStart);
                }
                byte[] buffer = new byte[3 * 1024];
                int offset = 0;
                bufferedInputStream = new BufferedInputStream(inputStream);
                // Both flags are checked before every read of up to 3 KB, so a pause or cancel
                // takes effect after the chunk being read.
                while (!task.isInitialized && !task.isPaused && (offset = bufferedInputStream.read(buffer, 0, 3 * 1024)) != -1) {
                    if (mappedBuffer != null) {
                        mappedBuffer.put(buffer, 0, offset);
                    } else {
                        threadfile.write(buffer, 0, offset);
                    }
                    task.currentLength += offset;
                    listener.onProgress(task.currentLength);
                }

                conn.disconnect();
                threadfile.close();
                bufferedInputStream.close();
                inputStream.close();
                // Checks run only when the stream ended by itself, not when it was stopped by a
                // flag.
                if (!task.isPaused && !task.isInitialized) {
                    // A length mismatch before the last attempt deletes the file and raises
                    // tryTimes, so the next loop starts over from byte 0 on the next URL.
                    if (task.totalLength >= 0 && targetFile.length() != task.totalLength && task.tryTimes < maxRetries - 1) {
                        logStatus(logger, "download length is not the same " + responseCode, 0, task.packName);
                        resetTask(task, targetFile);
                    } else if (task.totalLength >= 0 && targetFile.length() != task.totalLength) {
                        logStatus(logger, "download length is not the same " + responseCode, 0, task.packName);
                        resetTask(task, targetFile);
                        task.isPaused = true;
                        task.status = DownloadStatus.paused;
                    } else if (!TextUtils.isEmpty(task.md5Value)) {
                        String md5 = md5OfFile(targetFile);
                        // md5OfFile gives lowercase hex, or "" on a read error, which counts as a
                        // mismatch.
                        if (!md5.equals(task.md5Value)) {
                            logStatus(logger, "download filed md5 is not the same", 0, task.packName);
                            resetTask(task, targetFile);
                            // resetTask has just raised tryTimes, so this pause applies only when
                            // the failed attempt was the last one.
                            if (task.tryTimes >= maxRetries) {
                                task.isPaused = true;
                                task.status = DownloadStatus.paused;
                            }
                        } else {
                            logStatus(logger, "download success", 1, task.packName);
                            task.progress = 100;
                            task.status = DownloadStatus.completed;
                        }
                    } else {
                        logStatus(logger, "download success", 1, task.packName);
                        task.progress = 100;
                        task.status = DownloadStatus.completed;
                    }
                }
            } else {
                logStatus(logger, "download connection return responseCode " + responseCode + " " + conn.getHeaderField("location"), 0, task.packName);
                // Any other response code moves on to the next URL, or pauses the task once the
                // attempts are used up.
                if (task.tryTimes < this.maxRetries - 1) {
                    this.stopped = false;
                    task.tryTimes++;
                } else {
                    task.isPaused = true;
                    task.status = DownloadStatus.paused;
                    this.listener.onPause();
                    this.stopped = true;
                }
            }
            // Paused is checked before cancelled, so when both flags are set the pause callback
            // wins.
            if (task.isPaused) {
                task.status = DownloadStatus.paused;
                listener.onPause();
                this.stopped = true;
            } else if (task.isInitialized) {
                this.listener.onCancel();
                task.status = DownloadStatus.cancelled;
                this.stopped = true;
            } else if (task.status == DownloadStatus.completed) {
                Log.d("test",this.getClass().getName() + "----------------下载完成");
                this.listener.onComplete();
                this.stopped = true;
            }
        } catch (IOException e) {
            Log.d("test",this.getClass().getName() + "--------------IoException");
            e.printStackTrace();
            logStatus(logger, "download IO Exception " + e.getMessage() + ", e.toString() " + e.toString(), 0, task.packName);
            // Errors whose text mentions space or a missing file notify the logger and delete the
            // partial file before the retry decision below.
            if (e.toString().contains("space") || e.toString().contains("No such file")) {
                if (logger != null) {
                    logger.onCompleted(task);
                }
                resetTask(task, targetFile);
            }
            if (task.tryTimes < maxRetries - 1) {
                stopped = false;
                task.tryTimes++;
            } else {
                task.isPaused = true;
                task.status = DownloadStatus.paused;
                this.listener.onPause();
                this.stopped = true;
            }
        }  catch (Exception e) {
            Log.d("test",this.getClass().getName() + "--------------Exception");
            e.printStackTrace();
            logStatus(logger, "download Exception " + e.getMessage() + ", e.toString() " + e.toString(), 0, task.packName);
            if (task.tryTimes < maxRetries - 1) {
                stopped = false;
                resetTask(task, targetFile);
            } else {
                task.isPaused = true;
                task.status = DownloadStatus.paused;
                this.listener.onPause();
                this.stopped = true;
            }
        } finally {// 无论如何都要断开连接
            // Streams may already be closed in the normal path, so errors from closing again are
            // ignored.
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (threadfile != null) {
                    threadfile.close();
                }
            } catch (Exception e) {

            }
            if (task != null) {
                // Terminal states reset tryTimes to 0, so a later run starts again from the
                // primary URL.
                if (task.status == DownloadStatus.paused
                        || task.status == DownloadStatus.cancelled
                        || task.status == DownloadStatus.completed
                        || task.status == DownloadStatus.error) {
                    task.tryTimes = 0;
                }
            }
            finishTask(targetFile);
        }

    }



    /**
     * Clears progress and the stored lengths, so the next attempt sends no Range header. It also
     * counts the failed attempt in tryTimes.
     */
    private void resetTask(DownloadEntry task, File path) {
        task.pos1 = 0;
        task.progress = 0;
        task.currentLength = 0;
        task.totalLength = 0;
        task.status = DownloadStatus.downloading;
        task.tryTimes++;
        if (path.exists()) {
            task.errorMessage = "";
            path.delete();
        }
    }

    /**
     * Cancelled clears progress and deletes the file; error saves the entry, then deletes the
     * file. Every other status saves the entry, with the file's absolute path stored in
     * errorMessage when the file exists.
     */
    private void finishTask(File targetFile) {
        if (task.status == DownloadStatus.cancelled) {
            task.pos1 = 0;
            task.progress = 0;
            task.currentLength = 0;
            task.totalLength = 0;
            if (targetFile.exists()) {
                task.errorMessage = "";
                targetFile.delete();
            }
        } else if (task.status == DownloadStatus.error) {
            DownloadDatabase.peekInstance().updateEntry(task);
            if (targetFile.exists()) {
                targetFile.delete();
            }
        } else {
            if (targetFile.exists()) {
                task.errorMessage = targetFile.getAbsolutePath();
            }
            DownloadDatabase.peekInstance().addWithRetry(task);
        }
    }
    /**
     * Hex-encodes each digest byte as two digits; byte 5 gives "05" and byte -1 gives "ff" after
     * masking with 0xff.
     */
    private static String md5OfFile(File file) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            FileInputStream inputStream = new FileInputStream(file);
            byte[] bytes = new byte[10240];
            int read = -1;
            while ((read = inputStream.read(bytes)) != -1) {
                md5.update(bytes, 0, read);
            }
            byte[] digest = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (byte b : digest) {
                String temp = Integer.toHexString(0xff & b);
                if (temp.length() == 1) sb.append("0");
                sb.append(temp);
            }
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Codes used in this class are 3 for the start, 1 for success and 0 for failures.
     */
    private void logStatus(final com.dalvino.downloader.observer.DownloadListener logger, final String msg, final int code, final String packageName) {
        if (logger != null) {
            logger.onDownloadUpdate(tag, task, msg, code, packageName);
        }
    }

    /**
     * True only while the status is downloading, which download() sets at the start of every
     * attempt.
     */
    public boolean isRunning() {
        return task.status == DownloadStatus.downloading;
    }

    /**
     * Setting isPaused ends the read loop at its next check, and download() then reports onPause
     * and sets stopped.
     */
    public void pause() {
        task.isPaused = true;
        Thread.currentThread().interrupt();
    }

    /**
     * Runs chmod 644 on the target path in a separate process; an IOException from exec is only
     * printed.
     */
    public void setFullPermission(String path) {
        try {
            String command = "chmod 644 " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * onProgress receives the total bytes stored so far, counting the resume point, not just this
     * attempt's bytes.
     */
    interface DownloadListener {
        void onProgress(int currentLength);

        void onComplete();

        void onPause();

        void onCancel();
    }
}
