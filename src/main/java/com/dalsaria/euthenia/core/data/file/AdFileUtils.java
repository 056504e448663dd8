package com.dalsaria.euthenia.core.data.file;

import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.core.net.cache.DownloadFiles;
import com.dalsaria.euthenia.core.net.http.client.request.FileDownloadTask;
import com.dalsaria.euthenia.core.net.model.download.DownloadRequest;
import com.dalsaria.euthenia.core.net.task.executor.TaskExecutors;
import com.dalsaria.euthenia.util.function.Function2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Material files on this device: a material is stored under its MD5; the url-to-MD5 pairs of the
 * materials handed to {@link #cache} or {@link #download} are remembered so a player can find the
 * file by url.
 */
public final class AdFileUtils {

    private static final Map<String, String> URL_HASHES = new ConcurrentHashMap<>();

    private AdFileUtils() {
    }

    public static String getFilePath(String md5) {
        return DownloadFiles.getFilePath(md5);
    }

    /** The stored file of a url (it may not exist yet). */
    public static String getLocalPath(String url) {
        String md5 = url == null ? null : URL_HASHES.get(url);
        return md5 == null ? "" : getFilePath(md5);
    }

    /** Downloads the material in the background, without a callback. */
    public static void cache(boolean allowRetry, AdContent content) {
        download(allowRetry, content, null);
    }

    /** Downloads the material; the callback gets the file path, or "" when it failed. */
    public static void download(boolean allowRetry, AdContent content, Function2<String, String> callback) {
        if (content == null || content.getUrl() == null) {
            return;
        }
        URL_HASHES.put(content.getUrl(), String.valueOf(content.getMd5()));
        TaskExecutors.downloadExecutor.execute(new FileDownloadTask(allowRetry,
                new DownloadRequest(content.getUrl(), content.getMd5()), callback));
    }

    public static void deleteFile(String path) {
        if (path != null && path.length() > 0) {
            new File(path).delete();
        }
    }

    /** Deletes the stored file of a url. */
    public static void delete(String url) {
        deleteFile(getLocalPath(url));
    }
}
