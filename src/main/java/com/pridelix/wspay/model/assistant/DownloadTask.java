/*
 * Downloads a file from a URL on a background thread into the app's data directory and reports
 * progress and the outcome to a Handler as Message codes. doInBackground streams the response into
 * a temporary file and moves it to its final name only after the whole stream has been read.
 * Progress and result callbacks run on the UI thread and are dropped while no handler is set, so
 * setHandler must be called before execute for any message to arrive.
 */
package com.pridelix.wspay.model.assistant;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pridelix.wspay.model.util.AppLogger;
import com.pridelix.wspay.model.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private Handler handler;
    /**
     * Set by the first progress callback and never reset, so only that first callback sends code
     * 104.
     */
    boolean started;

    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        AppLogger.info("DownloadAsyncTask", "download start");
        Boolean result = false;
        RandomAccessFile output = null;
        BufferedInputStream input = null;
        String downloadUrl;
        try {
            if (params[0].startsWith("http://") || params[0].startsWith("https://")) {
                downloadUrl = params[0];
            } else {
                downloadUrl = "https://" + params[0];
            }
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.setAllowUserInteraction(true);
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            FileHelper.ensureDir(FileHelper.getDataDir(this.context));
            File apkTmp = new File(FileHelper.getDataDir(this.context), "apk_temp");
            File apk = new File(FileHelper.getDataDir(this.context), "pay_assistant_app");
            byte[] buffer = new byte[1024];
            input = new BufferedInputStream(conn.getInputStream());
            // Mode "rwd" writes file content synchronously to storage, and setLength(0) clears
            // bytes left by an earlier run.
            output = new RandomAccessFile(apkTmp, "rwd");
            output.setLength(0);
            int downloadCount = 0;
            // URLConnection returns -1 here when the server sends no length.
            int length = conn.getContentLength();
            while (true) {
                int bufferLength = input.read(buffer, 0, buffer.length);
                if (bufferLength == -1) {
                    break;
                }
                // Cancelling stops after the current read and returns false, leaving the partial
                // temp file unmoved.
                if (isCancelled()) {
                    return false;
                }
                output.write(buffer, 0, bufferLength);

                downloadCount += bufferLength;

                // Float division keeps the fraction, e.g. 51200 of 102400 bytes gives 0.5 times
                // 100, so 50.
                int progress = (int) ((float) downloadCount / length * 100);
                this.publishProgress(progress);

            }
            // Reached only after end of stream, so the final file only receives a complete
            // download.
            FileHelper.moveFile(apkTmp, apk);
            result = true;
        } catch (Exception e) {
            AppLogger.info("DownloadAsyncTask", "download Exception: " + e.toString());
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Code 101 signals success and 102 failure, including an exception.
        if (result) {
            if (this.handler == null) {
                return;
            }
            AppLogger.debug("DownloadAsyncTask", "DOWNLAOD_SUCCESS");
            Message msg = Message.obtain();
            msg.what = 101;
            handler.sendMessage(msg);
        } else {
            if (this.handler == null) {
                return;
            }
            AppLogger.debug("DownloadAsyncTask", "DOWNLAOD_FAIL");
            Message msg = Message.obtain();
            msg.what = 102;
            handler.sendMessage(msg);
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (this.handler == null) {
            return;
        }
        // 第一次进度回调只通知显示下载对话框
        if (!started) {
            started = true;
            Message msg = Message.obtain();
            msg.what = 104;
            handler.sendMessage(msg);
        } else {
            // The percentage travels as the message's what field, alongside the codes 101, 102 and
            // 104.
            handler.sendMessage(handler.obtainMessage(values[0]));
            AppLogger.info("DownloadAsyncTask", "download onProgressUpdate = " + values[0]);
        }
    }

}
