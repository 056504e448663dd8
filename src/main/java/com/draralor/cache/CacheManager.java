/*
 * Holds process-wide cache configuration in static fields and builds two Volley request queues,
 * one for string responses and one for images, each with its own disk directory and size limit.
 * init must run first. It checks the directories, records the tag, user agent and context, and
 * creates both queues only when a context is given. The clear methods, getMemoryCache and the HTTP
 * layer then work on those queues, so calls made before init find them null. Options and Expiry
 * hold further shared settings, such as file counts and the default connect timeout, which are
 * read when queues or requests are built.
 */
package com.draralor.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.draralor.volley.RequestQueue;
import com.draralor.volley.toolbox.BitmapLruCache;
import com.draralor.volley.toolbox.ImageLoader;
import com.draralor.volley.toolbox.Volley;

public class CacheManager
{
    public static String TAG;
    public final static int TYPE_STRING = 1;
    public final static int TYPE_IMAGE = 2;
    public static final boolean enableDebug = true;
    public static final int DEFAULT_CAPACITY = 150;
    public static String userAgent;

    private static int sizeLimit = 100;
    private static int fileNumber = 1;
    private static ImageLoader memoryCache;
    public static Context mContext;

    public static RequestQueue stringCache;
    public static RequestQueue imageCache;
    private static boolean enabled = true;

    /**
     * The file counts are read from Options' static fields, not from the options object built
     * here. So setStringFileCount and setImageFileCount must be called before init to take effect,
     * and until they are set both stay 0.
     */
    public static void init(String tag, String ua, Context context, String cache_dir,
                            String img_dir, int cache_size, int imgsize) {

        if (TextUtils.isEmpty(cache_dir)) {
            throw new IllegalArgumentException("The string cache path should not empty!");
        }
        if (TextUtils.isEmpty(img_dir)) {
            throw new IllegalArgumentException("The image cache path should not empty!");
        }
        Options options = new Options(cache_dir, img_dir, cache_size, imgsize);
        TAG = tag;
        userAgent = ua;
        mContext = context;
        // Without a context neither queue is created, so the clear methods do nothing and requests
        // are never queued.
        if (mContext != null) {

            stringCache = Volley.newRequestQueue(context, options.cacheDir,
                    options.stringSize, 1, 2,
                    Options.getStringFileCount());
            imageCache = Volley.newRequestQueue(context, options.imageDir, options.imageSize,
                    1, 3, Options.getImageFileCount());
        }
    }

    public static void clearStringCache() {
        if (stringCache != null) {
            stringCache.getCache().clear();
        }
    }

    public static void clearImageCache() {
        if (imageCache != null) {
            imageCache.getCache().clear();
        }
    }

    public static void clearAll() {
        clearStringCache();
        clearImageCache();
    }

    public static int getSizeLimit() {
        return sizeLimit;
    }

    public static int getFileNumber() {
        return fileNumber;
    }

    /**
     * The loader is created lazily on the first call and then reused, and it needs init to have
     * set a non-null context. The in-memory bitmap cache gets one eighth of the app's memory
     * class, converted from megabytes to bytes. For example, a memory class of 64 gives
     * 64*1024*1024/8 = 8,388,608 bytes, and the log line prints 8.
     */
    public static ImageLoader getMemoryCache() {
        if (memoryCache == null) {
            ActivityManager manager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int memory = manager.getMemoryClass();
            Options.imageL1Size = 1024*1024*memory/8;
            Log.i("yangmao_cache", "IMAGE_L1_SIZE :" +memory /8);
            memoryCache = new ImageLoader(imageCache, new BitmapLruCache(Options.imageL1Size));
        }
        return memoryCache;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        CacheManager.enabled = enabled;
    }

    /**
     * The instance fields carry the directories and byte sizes for one init call. The static
     * fields are shared by every caller and persist across init calls.
     */
    public static class Options {
        protected static final String DEFAULT_CACHE_DIR = "cache";
        protected static final String DEFAULT_IMAGE_DIR = "images";
        protected static final int DEFAULT_STRING_SIZE = 5 * 1024 * 1024;// 最大占用文件大小
        protected static final int DEFAULT_IMAGE_SIZE = 50 * 1024 * 1024;
        protected static final boolean ENABLED_DEFAULT = true;
        protected static boolean diskEnabled;
        protected static int imageL1Size;
        private static int stringFileCount;
        private static int imageFileCount;
        private static int expireMillis = 20*60*1000;//string过期时间，默认20分钟
        private String cacheDir = DEFAULT_CACHE_DIR;
        private String imageDir = DEFAULT_IMAGE_DIR;
        private int stringSize = DEFAULT_STRING_SIZE;
        private int imageSize = DEFAULT_IMAGE_SIZE;

        public Options() {
        }
        public Options(String cache_dir, String img_dir, int cache_size, int imgsize) {
            cacheDir = cache_dir;
            imageDir = img_dir;
            stringSize = cache_size;
            imageSize = imgsize;
        }
        public static boolean isDiskEnabled() {
            return diskEnabled;
        }

        public static void setDiskEnabled(boolean diskEnabled) {
            Options.diskEnabled = diskEnabled;
        }

        public static int getStringFileCount() {
            return stringFileCount;
        }

        public static void setStringFileCount(int fileCount) {
            // Zero and negative counts are rejected, and the field itself starts at 0 until it is
            // set.
            if (fileCount <= 0) {
                throw new IllegalArgumentException("file numbers should  greater than 0");
            }
            stringFileCount = fileCount;
        }

        public static int getImageFileCount() {
            return imageFileCount;
        }

        public static void setImageFileCount(int imageFileCount) {
            if (imageFileCount <= 0) {
                throw new IllegalArgumentException("file numbers should  greater than 0");
            }
            Options.imageFileCount = imageFileCount;
        }

        public static int getExpireMillis() {
            return expireMillis;
        }

        public static void setExpireMillis(int expireMillis) {
            Options.expireMillis = expireMillis;
        }
    }

    public static class Expiry
    {
        /**
         * This is in milliseconds, and HttpRequest falls back to it as the connect timeout when
         * the intent gives none.
         */
        private static int timeout = 3 * 1000;

        public static int getTimeout()
        {
            return timeout;
        }

        /**
         * Values of zero or less are ignored, leaving the previous timeout in place.
         */
        public static void setTimeout(int timeout)
        {
            if (timeout > 0) {
                Expiry.timeout = timeout;
            }
        }
    }
}
