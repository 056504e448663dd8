/*
 * Downloads one DownloadEntry to a local file, retrying through up to three source URLs. run()
 * calls download() repeatedly until an outcome sets finished or the entry's tryTimes reaches
 * three. Each attempt chooses a URL from tryTimes and resolves it through UrlRedirectResolver.
 * When bytes already exist it requests only the rest with a Range header, then writes the body
 * into the file through a memory map or a seek-and-write. After the stream ends it checks the file
 * length and, if given, the MD5, and reports progress, pause, cancel or finish to the
 * TaskCallback. The DownloadEntry is shared state: its flags, lengths and tryTimes are read and
 * changed throughout, and the finally block keeps or deletes the file according to the final
 * status.
 */
package com.dalsaria.downloader.core;

import android.text.TextUtils;
import android.util.Log;

import com.dalsaria.downloader.DownloadConfig;
import com.dalsaria.downloader.util.FileUtils;
import com.dalsaria.downloader.util.UrlRedirectResolver;
import com.dalsaria.downloader.task.ListenerHolder;
import com.dalsaria.downloader.task.TaskListener;
import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalsaria.update.util.Logger;
import com.dalsaria.update.util.DownloadReporter;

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

public class DownloadThread implements Runnable {
    private DownloadConfig storage;
    private File destFile;
    private DownloadEntry task;
    private String sessionId;
    private TaskListener downloadListener;
    /**
     * Kept as a field so the finally block in download() can close it even when an exception left
     * the local variables half set up.
     */
    private FileChannel fileChannel;
    InputStream inputStream;
    private int startIndex;
    private final TaskCallback callback;
    /**
     * Set true only by a terminal outcome (pause, cancel, finish or NullPointerException reset);
     * while false, run() starts another attempt.
     */
    private boolean finished = false;
    /**
     * Tries 0, 1 and 2 map to the primary URL, altUrl1 and altUrl2, so the value 3 gives each
     * source one attempt.
     */
    private int maxTryTimes=3;



    /**
     * The destination file is chosen by storage from the primary URL, and it is re-fetched later
     * if it has gone missing.
     */
    public DownloadThread(DownloadEntry task, TaskCallback callback, DownloadConfig storage) {
        this.storage = storage;
        this.task = task;
        this.callback = callback;
        this.sessionId = System.currentTimeMillis() + "";
        destFile = storage.getDownloadFile(task.url);
    }


    @Override
    public void run() {
        // Fetched once per run from the shared holder and may be null, so every use below is
        // guarded.
        downloadListener = ListenerHolder.getInstance().getListener();

        // Retry paths raise tryTimes, so this loop ends by itself. For example, a failure at
        // tryTimes 2 calls pauseAfterFailure, which sets finished instead of incrementing again.
        while (!finished && task.tryTimes < maxTryTimes) {

            log("download start: \ntrytimes: " + task.tryTimes + " packnames: " + task.packageName);

            download();
        }
    }



    private void download() {
        RandomAccessFile raf = null;
        BufferedInputStream bis = null;
        try {
            // Clearing paused and cancelled here lets a previously paused entry resume; the read
            // loop below stops as soon as either becomes true again.
            task.status = DownloadStatus.downloading;
            task.cancelled = false;
            task.paused = false;

            if (!destFile.exists()){
                // resetTask also increments tryTimes, so a missing file moves this attempt on to
                // the next URL in the switch below, for example from the primary to altUrl1.
                resetTask(task);
                destFile = storage.getDownloadFile(task.url);
                log("destFile is not exist");
            }
            HttpURLConnection connection = null;
            URL url = null;

            String tempUrl=null;

           Logger.log("trytimes"+task.tryTimes);
            // The alternate branches zero downloadedLength, so a different source is fetched from
            // byte 0 rather than resumed from another server's partial data.
            switch (task.tryTimes){
                case 0:
                tempUrl = UrlRedirectResolver.resolve(task.url.trim());
                url = new URL(tempUrl.trim());
                connection = (HttpURLConnection) url.openConnection();
                break;
                case 1:
                    if (!TextUtils.isEmpty(task.altUrl1)){
                        tempUrl = UrlRedirectResolver.resolve(task.altUrl1.trim());
                        url = new URL(tempUrl.trim());
                        connection = (HttpURLConnection) url.openConnection();
                        task.downloadedLength = 0;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(task.altUrl2)){
                        tempUrl = UrlRedirectResolver.resolve(task.altUrl2.trim());
                        url = new URL(tempUrl.trim());
                        connection = (HttpURLConnection) url.openConnection();
                        task.downloadedLength = 0;
                    }
                    break;
                default:
                    tempUrl = UrlRedirectResolver.resolve(task.url.trim());
                    url = new URL(tempUrl.trim());
                    connection = (HttpURLConnection) url.openConnection();
                    break;
            }

            Log.e("xcccc","tempUrl:"+tempUrl);
            log("downloadurl: " + tempUrl);

            //  备用链接为空时使用主链接
            if (connection == null){
                // On this fallback, downloadedLength keeps its earlier value, so the primary URL
                // is resumed with a Range request.
                tempUrl = UrlRedirectResolver.resolve(task.url.trim());
                url = new URL(tempUrl.trim());
                connection = (HttpURLConnection) url.openConnection();
            }
            // Records the resolved URL that was actually requested, not the configured one.
            task.downloadUrl = tempUrl;
            // Clamped to the known file range. With 1000 bytes downloaded and total 5000 this
            // gives 999, with 0 downloaded it gives -1 and then 0, and with 6000 against 5000 it
            // gives 5999, which is past 4999 and also becomes 0.
            startIndex = task.downloadedLength - 1;
            if (task.totalLength <= 0 || startIndex < 0) { //文件长度不大于0时
                startIndex = 0;
            } else if (startIndex > task.totalLength - 1) {  // 太过取尾时
                startIndex = 0;
            }
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setDoInput(true);
            // Redirects are not followed automatically, so a 302 reaches the response-code check
            // below. Identity encoding keeps the body bytes equal to the file bytes, so
            // Content-Length matches what gets written.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (task.downloadedLength != 0) {
                // Asks for everything from the current length to the end; a server that honours it
                // answers 206 with only the remaining bytes.
                connection.setRequestProperty("Range", "bytes=" + task.downloadedLength + "-");
            }
            Logger.log("currentLength:" + task.downloadedLength);
            connection.connect();// 建立连接
            final int responseCode = connection.getResponseCode(); //  连接返回状态
            String responseMessage = connection.getResponseMessage();
            Logger.log("responseCode:" + responseCode);
            setFilePermission(destFile.getPath());
            long freesize = FileUtils.getAvailableSize(storage.getFilePathDir());
            // The space check applies only when the download directory lies inside the app cache
            // directory. It requires twice the body length plus 64 MiB free, so a 100 MiB body
            // needs 264 MiB. The thrown "space" message is matched in the IOException handler,
            // which deletes the file.
            if (storage.getFilePathDir().contains(storage.getContext().getCacheDir().toString()) && freesize < connection.getContentLength() * 2 + 64 * 1024 * 1024) {
                throw new IOException("space");
            }

            // A 302 on tryTimes 0 or 1 falls to the else branch, which reports it and moves on to
            // the next URL.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK || (responseCode==HttpURLConnection.HTTP_MOVED_TEMP && task.tryTimes == maxTryTimes-1)) { // 断点续传为206，非断点续传为200
                //最后一次仍返回302时不跟随跳转，按下载失败处理

                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP && task.tryTimes == maxTryTimes-1){

                    if (downloadListener != null) {
                        log(task.packageName+" responseCode: 302 on last downloading, download failed");

                    }
                    throw new IOException("download connection return responseCode " + responseCode);
                }

                if (task.totalLength == 0) {
                    // Taken from the first successful response only; getContentLength gives -1
                    // when the server sends no length.
                    task.totalLength = connection.getContentLength();
                }
                // 使用RandomAccessFile 断点续传
                raf = new RandomAccessFile(destFile, "rw");

                int buffLength = connection.getContentLength();

                fileChannel = raf.getChannel();

                // Maps the region starting at the current length and spanning this response's
                // body; when the length is unknown (-1) it falls back to seeking and writing
                // sequentially.
                MappedByteBuffer mappedByteBuffer = buffLength < 0 ? null : fileChannel.map(
                        FileChannel.MapMode.READ_WRITE, task.downloadedLength,
                        buffLength);
                if (mappedByteBuffer == null) {
                    raf.seek(task.downloadedLength);
                }

                int position = 0;
                byte[] buff = new byte[1024 * 3];
                inputStream = connection.getInputStream();
                bis = new BufferedInputStream(inputStream);

                // Stops at end of stream or as soon as the entry is paused or cancelled. Each
                // chunk advances downloadedLength, and onProgress receives that absolute byte
                // count, not a percentage.
                while (!task.cancelled && !task.paused) {
                    int readLength = bis.read(buff, position, buff.length);
                    if (readLength == -1) {
                        break;
                    }
                    if (mappedByteBuffer != null) {
                        mappedByteBuffer.put(buff, 0, readLength);
                    } else {
                        raf.write(buff, 0, readLength);
                    }
                    task.downloadedLength = task.downloadedLength + readLength;
                    callback.onProgress(task.downloadedLength);
                }

                bis.close();

                if (task.downloadedLength == task.totalLength || (!task.paused && !task.cancelled)) {// 下载长度等于文件总长度或未暂停未取消时，校验文件长度和md5，判断是否需要重试

                    // A totalLength of -1 (no length header) skips this comparison. Before the
                    // last try, the reset deletes the file and raises tryTimes, so the next loop
                    // pass uses the next URL.
                    if (task.totalLength >= 0 && destFile.length()!=task.totalLength) {
                        if (task.tryTimes < maxTryTimes - 1) {
                            log(task.packageName+" downloading failed: downloading file length is not the same");
                            resetTaskAndDeleteFile(task,destFile);
                        }
                        DownloadReporter.reportFailure(storage.getContext(),tempUrl,responseCode,responseMessage);
                    }else{
                        // With no expected MD5, a matching length alone completes the download.
                        // computeMd5 returns lowercase hex, or an empty string on error, which
                        // never equals a non-empty expected value.
                        if (!TextUtils.isEmpty(task.md5)) {


                            final String fileMd5 = computeMd5(destFile);

                            if (!fileMd5.equals(task.md5)){
                                DownloadReporter.reportFailure(storage.getContext(),task.url,responseCode,responseMessage);
                            }

                            // A mismatch before the last try deletes the file and moves to the
                            // next URL. On the last try it also pauses, which ends run().
                            if (!fileMd5.equals(task.md5) && task.tryTimes < maxTryTimes-1) {
                                log(task.packageName+" downloading failed: md5 is not the same");
                                    resetTaskAndDeleteFile(task, destFile);
                            } else if (!fileMd5.equals(task.md5)) {
                                log(task.packageName+" downloading failed: md5 is not the same");
                                resetTaskAndDeleteFile(task, destFile);
                                pauseAfterFailure();
                            } else {
                                task.progress = 100;
                                task.status = DownloadStatus.completed;
                            }

                        } else {
                            log(task.packageName+" download success: trytimes: " + task.tryTimes + " ");
                            task.progress = 100;
                            task.status = DownloadStatus.completed;
                        }
                    }
                }

            } else {
                // Any other status code is reported. It then retries with the next URL, or pauses
                // once the last URL has failed.
                DownloadReporter.reportFailure(storage.getContext(),tempUrl,responseCode,responseMessage);
                log(task.packageName+" download connection return responseCode: " + responseCode + " tryTimes: " + task.tryTimes);//  下载出现错误
                if (task.tryTimes < maxTryTimes - 1) {
                    finished = false;
                    task.tryTimes++;


                } else {
                    pauseAfterFailure();
                }
            }

            // A pause counts only if the file is incomplete. Each branch sets finished, and if
            // none matches, finished stays false and run() makes another attempt.
            if (task.paused && task.downloadedLength != task.totalLength) {
                task.status = DownloadStatus.paused;
                callback.onPause();
                finished = true;
            } else if (task.cancelled) {
                callback.onCancel();
                task.status = DownloadStatus.cancelled;
                finished = true;
            } else if (task.status == DownloadStatus.completed) {

                log(task.packageName+"downloading finish  tryTimes: " + task.tryTimes);
                callback.onFinish();
                finished = true;

            }

        } catch (IOException e) {
            e.printStackTrace();
            log(task.packageName+" downloading IO Exception: " + e.toString());
            // For a full disk or a vanished file, the listener is told and the reset raises
            // tryTimes, which the code below may raise again. From tryTimes 0 this reaches 2,
            // leaving only the last URL.
            if (e.toString().contains("space") || e.toString().contains("No such file")) {
                if (downloadListener != null){
                    downloadListener.onTaskUpdated(task);
                }
                resetTaskAndDeleteFile(task,destFile);
            }
            if (task.tryTimes < maxTryTimes - 1) {
                finished = false;
                task.tryTimes++;


            } else {
               pauseAfterFailure();
            }
        } catch (NullPointerException e) {
            //出现空指针异常时重置任务进度，等待重新下载
            log(task.packageName+" download Exception: " + e.toString());

            // The entry goes back to waiting with its tries cleared, and finished ends run()
            // without pausing or calling any callback.
            task.progress = 0;
            task.downloadedLength = 0;
            task.totalLength = 0;
            task.status = DownloadStatus.waiting;
            task.tryTimes=0;
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
            log(task.packageName+" download Exception: " + e.toString());
            if (task.tryTimes < maxTryTimes - 1) {
                finished = false;
                // The reset deletes the file and raises tryTimes, so the next pass starts the
                // following URL from byte 0.
                resetTaskAndDeleteFile(task,destFile);
            } else {
                pauseAfterFailure();
            }
        } finally {
            // Close failures are swallowed so the status bookkeeping below always runs.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (raf != null) {
                    raf.close();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (Exception e) {

            }
            if (task != null && (task.status == DownloadStatus.paused ||
                    task.status == DownloadStatus.cancelled ||
                    task.status == DownloadStatus.completed ||
                    task.status == DownloadStatus.error)) {
                // Clearing tryTimes on a terminal status makes the next run() of this entry start
                // again from the primary URL.
                task.tryTimes = 0;
            }

            updateFileState(destFile);
        }


    }

    /**
     * Reached once the last URL has failed. The entry is marked paused rather than errored, and
     * finished stops the run() loop.
     */
    private void pauseAfterFailure() {
        task.paused = true;
        task.status = DownloadStatus.paused;
        callback.onPause();
        finished = true;
        Log.e("xcccc","全部失败暂停");
    }

    /**
     * Clears progress but keeps the file on disk; incrementing tryTimes selects the next URL on
     * the following attempt.
     */
    private void resetTask(DownloadEntry task) {
        task.progress = 0;
        task.downloadedLength = 0;
        task.totalLength = 0;
        task.status = DownloadStatus.downloading;
        task.tryTimes = task.tryTimes + 1;

    }

    /**
     * Like resetTask, and it also deletes the file. filePath is blanked only when a file actually
     * existed.
     */
    private void resetTaskAndDeleteFile(DownloadEntry task,File file){
        task.progress = 0;
        task.downloadedLength = 0;
        task.totalLength = 0;
        task.status = DownloadStatus.downloading;
        task.tryTimes = task.tryTimes + 1;
        if (file.exists()) {
            task.filePath ="";
            file.delete();
        }

        Logger.log("切换下载链接："+task.url);
    }


    /**
     * 设置文件状态
     */
    private void updateFileState(File file) {

        // A cancelled entry loses its progress and file. An errored entry loses the file but keeps
        // its lengths and filePath. Any other status records the file's absolute path if the file
        // exists.
        if (task.status == DownloadStatus.cancelled) {
            task.progress = 0;
            task.downloadedLength = 0;
            task.totalLength = 0;
            if (file.exists()) {
                // 有文件删除文件
                task.filePath ="";
                file.delete();
            }
        } else if (task.status == DownloadStatus.error) {
            if (file.exists()) {
                file.delete();
            }

        }else{
            if (file.exists()) {
                task.filePath = file.getAbsolutePath();
            }
        }
    }

    private void setFilePermission(String file) {
        try {
            String command = "chmod 644 " + file;
            Runtime runtime = Runtime.getRuntime();
            // The chmod runs as a separate process that is not waited for; an IOException from
            // starting it is ignored.
            runtime.exec(command);
        } catch (IOException e) {
            return;
        }

    }

    /**
     * Streams the file through MD5 in 10 KiB chunks and returns the digest as lowercase hex, or an
     * empty string if anything throws.
     */
    private static String computeMd5(File file) {
        try {


            //1. 获得 md5 的算法实例对象
            MessageDigest md = MessageDigest.getInstance("md5");

            //2. 获得数据
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[10 * 1024];

            //3. 处理数据
            int len;
            while ((len=fis.read(data)) != -1){
                md.update(data,0,len);
            }

            //4. 根据我们的数据，经过MD5算法，得到一个消息摘要数组
            byte[] result = md.digest();

            //循环处理消息摘要结果
            StringBuffer sb = new StringBuffer();
            // Each byte becomes two hex digits: -1 masks to 255 and gives "ff", while 10 gives
            // "a", which is padded to "0a".
            for(byte b : result){
                //本质上让 消息摘要结果 和 11111111 做 与运算
                int num = b & 0xff;
                String r = Integer.toHexString(num);//将一个十进制的数，转成一个16进制的数的字符串
                if (r.length() == 1){
                    sb.append("0");//不足两位时补0
                }
                sb.append(r);
            }

            try {
                fis.close();
            } catch (Exception e) {

                e.printStackTrace();
            }

            return sb.toString();
        }catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }

    private void log(String msg) {
        // 不输出日志
    }


    /**
     * onProgress receives the absolute number of bytes written so far, and the other three methods
     * are called once when run() ends for that reason.
     */
    interface TaskCallback {
        void onProgress(int progress);

        void onFinish();

        void onPause();

        void onCancel();
    }

}
