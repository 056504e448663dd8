package com.dalsaria.euthenia.util.resource.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;
import com.dalsaria.euthenia.util.resource.loader.ResourceLoader;

/**
 * Memory cache of ad images by url (raw bytes, at most 8 MB), with loading on a miss.
 */
public final class FileCacheManager {

    private static final int MAX_BYTES = 8 * 1024 * 1024;
    private static volatile FileCacheManager instance;

    private final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(MAX_BYTES) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    /** Called when an image could not be had in time. */
    public interface LoadCallback {
        void onTimeout();
    }

    private FileCacheManager() {
    }

    /** Creates the cache at sdk start. */
    public static void init() {
        getInstance();
    }

    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    public LruCache<String, byte[]> getCache() {
        return cache;
    }

    public byte[] getEntry(String url) {
        return url == null ? null : cache.get(url);
    }

    /** Cached bytes, or downloaded (and cached) ones; null when neither. */
    public byte[] loadBytes(String url) {
        byte[] bytes = getEntry(url);
        if (bytes == null && url != null) {
            bytes = new ResourceLoader().load(url, null);
            if (bytes != null && bytes.length > 0) {
                cache.put(url, bytes);
            } else {
                bytes = null;
            }
        }
        return bytes;
    }

    public Bitmap getCachedBitmap(String url) {
        return decode(getEntry(url));
    }

    /**
     * The image of the url, downloading it on a miss; when it cannot be had the callback's
     * onTimeout runs (it may throw to abort the caller).
     */
    public Bitmap loadBitmap(String url, Context context, LoadCallback callback) {
        Bitmap bitmap = decode(loadBytes(url));
        if (bitmap == null && callback != null) {
            callback.onTimeout();
        }
        return bitmap;
    }

    /** Loads the image off the main thread and shows it in the view. */
    public void loadInto(final ImageView view, final String url) {
        Dispatcher.io.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(loadBytes(url));
                if (bitmap != null) {
                    Dispatcher.main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private static Bitmap decode(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
