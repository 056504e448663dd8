/*
 * Downloads one file to local storage and reports the result through a callback. It returns at
 * once if a non-empty file already sits at the path named by the expected hash. Otherwise it
 * resumes or starts a temp file keyed by URL and copies the HTTP stream into it. It then checks
 * the temp file's hash before moving it to the final path. A failed transfer can queue one more
 * attempt on the download executor, and that attempt then owns the callback.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.net.cache.DownloadFiles;
import com.dalsaria.euthenia.core.net.model.download.DownloadRequest;
import com.dalsaria.euthenia.core.net.task.download.DownloadRegistry;
import com.dalsaria.euthenia.core.net.task.executor.TaskExecutors;
import com.dalsaria.euthenia.util.HashUtil;
import com.dalsaria.euthenia.util.IoUtils;
import com.dalsaria.euthenia.util.function.Function2;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask implements Runnable {

    public static final int BUFFER_SIZE = 8192;

    /**
     * When true, a failure queues a new task with this flag cleared, so one request gets at most
     * two attempts.
     */
    private boolean allowRetry;
    private DownloadRequest request;
    /**
     * Receives the final absolute path on success, or EMPTY_TEXT on failure. It is set to null
     * after use, so each task reports at most once.
     */
    private Function2<String, String> callback;

    public FileDownloadTask(boolean allowRetry, DownloadRequest request, Function2<String, String> callback) {
        this.allowRetry = allowRetry;
        this.request = request;
        this.callback = callback;
    }

    private static final String EMPTY_TEXT = "";

    @Override
    public void run() {
        Thread.currentThread().getName();
        String filePath = DownloadFiles.getFilePath(request.getFileHash());
        File file = new File(filePath);
        // An existing but zero-length file does not count as downloaded, so the file is fetched
        // again.
        if (file.exists()) {
            if (file.length() > 0) {
                if (callback != null) {
                    callback.apply(file.getAbsolutePath());
                }
                return;
            }
        }

        // The partial file is named from the URL, not the hash, so a later task for the same URL
        // continues from the bytes already stored.
        String fileDownloading = DownloadFiles.getTempFilePath(request.getUrl());
        file = new File(fileDownloading);

        // The thread stays registered for the whole transfer. The failure path and the success
        // path each unregister it.
        DownloadRegistry.register(request.getUrl(), Thread.currentThread());

        HttpURLConnection conn = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            String url = DownloadFiles.buildUrl(request.getUrl(), allowRetry ? EMPTY_TEXT : EMPTY_TEXT);
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("GET");
            // An existing temp file holds bytes from an earlier attempt, so a Range header asks
            // only for the rest. For example, 4096 bytes on disk give a request starting at offset
            // 4096.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                conn.setRequestProperty("Range", "bytes=" + file.length() + EMPTY_TEXT);
            }
            raf = new RandomAccessFile(fileDownloading, EMPTY_TEXT);
            // Writing starts at the current end of the file, so received bytes are appended after
            // the ones already stored.
            raf.seek(file.length());

            final int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                is = conn.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, length);
                }

            } else {
                throw new AdException("responseCode not 200 or 206");
            }
        } catch (Throwable e) {
            // The retry is queued before cleanup, and this task's callback is cleared so that only
            // the retry reports. Without a retry, the finally block reports EMPTY_TEXT once the
            // connection and streams are released.
            try {
                if (allowRetry) {
                    TaskExecutors.downloadExecutor.execute(new FileDownloadTask(false, request, callback));
                    // The retry reports the result.
                    callback = null;
                }
            } finally {
                DownloadRegistry.unregister(request.getUrl());
                IoUtils.close(is, raf);
                if (conn != null) {
                    conn.disconnect();
                }
                if (callback != null) {
                    callback.apply(EMPTY_TEXT);
                    callback = null;
                }
            }
            return;
        }

        DownloadRegistry.unregister(request.getUrl());
        IoUtils.close(is, raf);

        if (conn != null) {
            conn.disconnect();
        }

        // The whole temp file is hashed and compared with the expected hash. Only a match is
        // renamed to the hash-named path. A mismatch deletes the temp file so that the next
        // attempt starts from zero.
        String hashFile = HashUtil.getInstance().hashFile(file);
        if (request.getFileHash().equals(hashFile)) {
            final File toFile = new File(DownloadFiles.getFilePath(request.getFileHash()));
            file.renameTo(toFile);
            if (callback != null) {
                callback.apply(toFile.getAbsolutePath());
                callback = null;
            }
        } else {
            DownloadFiles.deleteTempFile(request.getUrl());
            if (callback != null) {
                callback.apply(EMPTY_TEXT);
                callback = null;
            }
        }

    }

}
