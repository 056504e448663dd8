/*
 * Fetches bitmaps for URIs on background threads and reports each outcome to a callback on the
 * thread that owns the loader's Handler. A request goes through loadImage, which validates
 * arguments, may fail early on a provider status row, and submits an ImageFetchTask to a
 * fixed-size ThreadPoolExecutor. That executor's work queue is a LifoBlockingQueue, so the newest
 * request is decoded first and the oldest waiting requests are dropped when the queue grows. Each
 * task resolves media browser item URIs, picks a decoder by scheme and media type, records a
 * bitmap or an error code, and posts itself to resultHandler, which hands the result to the
 * callback if it is still reachable and valid. The queue also records when a worker last took a
 * task, so loadImage can replace a pool that has taken no work for over twenty seconds while a
 * worker is still active.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenmevik.tv.ResourceManager;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images and thumbnails from local or remote sources on a thread pool
 * and delivers the results to callbacks through a {@link Handler}.
 */

public class ImageLoader {

    private static final String TAG = "O000OO";

    /**
     * Compile-time switch for the verbose log calls; the branches it guards are compiled out when
     * it is false.
     */
    private static final boolean DEBUG = true;

    /**
     * Worked example: a device reporting 4 processors gets 4 << 1 = 8 threads, used as both core
     * and maximum pool size in start().
     */
    private static final int POOL_SIZE = computePoolSize();

    /**
     * Milliseconds since a worker last took a task after which restartPoolIfIdle replaces the
     * pool, provided some worker is still active.
     */
    private static final long IDLE_RESTART_MS = 20000;

    /**
     * Codes passed to ImageCallback.onError and stored by ImageFetchTask; ERROR_NONE means the
     * task has recorded no failure.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_GENERIC = 1;
    public static final int ERROR_INVALID_ARGUMENT = 2;
    public static final int ERROR_NETWORK = 3;

    /**
     * Together with the file scheme, these route a URI to the static ThumbnailLoader thumbnail
     * creators, chosen by media type.
     */
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    /**
     * The loader, and with it resultHandler, is created when getInstance first touches this class,
     * so the no-argument Handler binds to that calling thread's Looper, which must exist.
     */
    private static class InstanceHolder {
        private static ImageLoader instance = new ImageLoader();
    }

    /**
     * Replaced by each start(); every executor shares the one taskQueue, which is how pending
     * tasks survive a restart.
     */
    private ThreadPoolExecutor executor;

    /**
     * Requests an image with default media type, sample scale and flags.
     */
    public void loadImage(Context context, Uri uri, int width, int height, ScaleType scaleType,
            ImageCallback callback) {
        // Defaults are image media type, sample scale 0 and no FetchFlags.
        loadImage(context, uri, width, height, scaleType, callback, MediaType2.IMAGE, 0f, 0);
    }

    public void loadImage(Context context, Uri uri, int width, int height, ScaleType scaleType,
            ImageCallback callback, MediaType2 mediaType, float sampleScale, int flags) {
        // Continues with null request headers.
        loadImage(context, uri, null, width, height, scaleType, callback, mediaType, sampleScale, flags);
    }

    /**
     * Shuts down the decoding thread pool, if any.
     */
    public void stop() {
        if (executor != null) {
            // shutdownNow interrupts running workers and drains the tasks that never started;
            // putting them back into the shared queue lets the executor built next by start() run
            // them.
            taskQueue.addAll(executor.shutdownNow());
        }
    }

    /**
     * Replaces the decoding thread pool with a new one.
     */
    public void start() {
        // De-allocate before re-allocating new executor
        stop();

        // Core and maximum size are equal, so no thread exists above the core, the keep-alive
        // never applies, and idle workers block in taskQueue.take(), which refreshes the queue's
        // last access time.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, Long.MAX_VALUE, TimeUnit.NANOSECONDS, taskQueue);
    }

    /**
     * Newest-first work queue shared by every executor this loader creates; it also holds the
     * timestamp that restartPoolIfIdle reads.
     */
    private final LifoBlockingQueue<Runnable> taskQueue = new LifoBlockingQueue<Runnable>();

    /**
     * Runs on the Looper thread the loader was created on and turns one finished ImageFetchTask
     * into at most one callback invocation.
     */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null || !(msg.obj instanceof ImageFetchTask)) {
                return;
            }
            Log.i(TAG, "mThumbnailsHandler: message");
            ImageFetchTask task = null;
            ImageCallback cb = null;
            Bitmap bitmap = null;
            try {
                task = (ImageFetchTask) msg.obj;
                // getCallback returns null once the weak reference is cleared or isValid() is
                // false, so a collected or stale callback receives nothing.
                cb = task.getCallback();
                bitmap = task.getBitmap();
                int errorCode = task.getErrorCode();
                // An error is reported only when there is no bitmap; a non-null bitmap is
                // delivered even if an error code was also recorded.
                if (bitmap == null && errorCode != ERROR_NONE) {
                    if (cb != null && cb.isValid()) {
                        cb.onError(errorCode);
                    }
                } else {
                    if (cb != null && cb.isValid()) {
                        cb.onBitmapLoaded(bitmap);
                    }
                }
            } catch (Exception e) {
                // Exceptions thrown by the callback end here and are only logged.
                Log.e(TAG, "handleMessage(): " + e.getClass() + " thrown " + e.getMessage());
                Log.e(TAG, e.toString());
            }

        }
    };

    /**
     * The loader keeps this only through a weak reference in each task, so the requester must hold
     * its own strong reference until a result arrives.
     */
    public interface ImageCallback {
        /**
         * Invoked when the bitmap is loaded from the <code>resultHandler</code>
         *
         * @param bitmap the decoded bitmap
         */
        public void onBitmapLoaded(Bitmap bitmap);

        /**
         * Notifies the callback of decoding error
         *
         * @param errorCode one of ERROR_* codes above
         */
        public void onError(int errorCode);

        /**
         * Invoked to check if callback is valid
         *
         * @return true if callback is still valid
         */
        public boolean isValid();
    }

    private ImageLoader() {
        if (DEBUG)
            Log.i(TAG, "Creating ThreadPoolExecutor with threads max num = " + POOL_SIZE);
        // taskQueue is usable here although it is declared later, because field initializers run
        // before the constructor body.
        start();
    }

    /**
     * Thread-safe singleton accessor.
     *
     * @return ImageLoader singleton instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new ImageLoader();
        }
        return InstanceHolder.instance;
    }

    /**
     * Worked example: last take at t, a request at t + 25000 ms with 2 active threads gives idle
     * 25000 > 20000, so the timestamp is reset and start() moves the queued tasks to a fresh pool;
     * with 0 active threads nothing happens.
     */
    private void restartPoolIfIdle() {
        long now = System.currentTimeMillis();
        long idle = now - taskQueue.getLastAccessTime();
        int numActiveThreads = executor.getActiveCount();
        if (idle > IDLE_RESTART_MS && numActiveThreads > 0) {
            Log.w(TAG, "Restart decoding thread pool to keep it alive");
            // Resetting the timestamp before restarting keeps requests that arrive before any
            // worker takes a task from restarting the pool again.
            taskQueue.setLastAccessTime(now);
            start();
        }
    }

    /**
     * Queues an asynchronous fetch of an image; the result or an error code is
     * delivered to the callback.
     *
     * @param uri content, resource, file or http(s) URI, or a media browser item URI
     * @param requestHeaders optional HTTP headers
     * @param width of the value needed
     * @param height of the value needed
     * @param scaleType if the image is cropped or letter-boxed
     * @param urlFlags combination of {@link FetchFlags} values
     */
    public void loadImage(Context context, Uri uri, Map<String, String> requestHeaders, int width, int height, ScaleType scaleType,
            ImageCallback callback, MediaType2 mediaType, float sampleScale, int urlFlags) {
        try {
            // Both checks throw IllegalArgumentException, which the catch below turns into
            // ERROR_INVALID_ARGUMENT delivered synchronously on the caller's thread.
            if (uri == null) {
                throw new IllegalArgumentException("Uri must not be null");
            }

            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Width and height must be > 0");
            }

            if (DEBUG)
                Log.d(TAG, "Requested Bitmap Uri : " + uri);

            // For this authority, a first row whose thumbnail_status is 1 fails the request at
            // once with ERROR_GENERIC on the calling thread, and no task is queued; any other
            // status or an empty result goes on to submission.
            if ("com.fenmevik.data.thumbnailengine".equals(uri.getAuthority())) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        int thumbnailStatus = cursor.getInt(cursor.getColumnIndex("thumbnail_status"));
                        if (thumbnailStatus == 1) {
                            callback.onError(ERROR_GENERIC);
                            return;
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Runs before each submission, so a pool that has taken no work for the idle period is
            // replaced before this task is queued.
            restartPoolIfIdle();
            // Once all core threads exist, execute() hands the task to taskQueue.offer, which may
            // evict the oldest waiting task; an evicted task never runs and its callback never
            // hears back.
            executor.execute(new ImageFetchTask(context, uri, requestHeaders, resultHandler, width, height, scaleType, callback,
                    mediaType, sampleScale, urlFlags));
        } catch (IllegalArgumentException e) {
            if (callback != null && callback.isValid()) {
                callback.onError(ERROR_INVALID_ARGUMENT);
            }
        } catch (Exception e) {
            // Any other failure, including a RejectedExecutionException from the executor, is
            // logged and reported as ERROR_GENERIC.
            Log.e(TAG, e.toString());
            if (callback != null && callback.isValid()) {
                callback.onError(ERROR_GENERIC);
            }
        }
        if (DEBUG)
            Log.d(TAG, "Requested Bitmap of res id : " + uri);
    }

    /**
     * Bits combined with OR into urlFlags and tested by mask. Worked example: 0x5 sets
     * PRESERVE_ASPECT and THUMBNAIL but not FILL, so a content URI goes to decodeFromUri and the
     * aspect flags go unused.
     */
    public static class FetchFlags {
        public static final int DEFAULT = 0;
        public static final int FLAG_PRESERVE_ASPECT = 0x1;
        public static final int FLAG_FILL = 0x2;
        public static final int FLAG_THUMBNAIL = 0x4;
    }

    @Deprecated
    private int getLegacyZero() {
        return 0;
    }

    /**
     * Media types for content which may exist on this provider.
     */
    public enum MediaType2 {
        /**
         * Chooses the thumbnail creator for file and http(s) URIs; for a media browser item the
         * type stored in its row replaces the requested value.
         */
        IMAGE,
        /**
         * A video media type
         */
        VIDEO,
        AUDIO;
    }

    /**
     * How a thumbnail is scaled to the requested size.
     */
    public enum ScaleType {
        /**
         * CENTER_CROP is passed to the resize methods as true and FIT_CONTENT as false; it affects
         * only resource URIs and content URIs without FLAG_THUMBNAIL.
         */
        FIT_CONTENT,
        CENTER_CROP
    }

    /**
     * Runs once on a pool thread, fills bitmap or mErrorCode, then posts itself to resultHandler,
     * which reads the outcome through the getters.
     */
    public static class ImageFetchTask implements Runnable {

        /**
         * Longest wait, in milliseconds, for the ResourceManager handle before a video thumbnail
         * is skipped.
         */
        private static final int FETCH_TIMEOUT_MS = 15000;
        private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        static {
            // Matches item URIs with exactly three segments after item; run() reads them at
            // positions 1, 2 and 3, because position 0 is item itself.
            uriMatcher.addURI("com.fenmevik.data.mediabrowser", "item/*/*/*", 0);
        }

        private final Context mContext;

        /**
         * Not final, because run() may replace it with a local thumbnail URI or with the URL taken
         * from a media browser row.
         */
        private Uri mUri;

        /**
         * Replaced by the headers from a media browser row when that path is taken.
         */
        private Map<String, String> headers;

        /**
         * A new ThumbnailLoader per task, used only for content URIs; the other schemes use static
         * ThumbnailLoader methods.
         */
        private final ThumbnailLoader decoder;

        private final Handler resultHandler;

        private final ScaleType scaleType;

        /**
         * Boxed, and unboxed into the message arguments in run().
         */
        private final Integer height, width;

        private float sampleScale;

        private int mFlags;

        /**
         * Keep a weak reference to target callback
         */
        private WeakReference<ImageCallback> callbackRef;

        private Bitmap bitmap = null;

        /**
         * Every failure path in run() sets this before the message is sent.
         */
        private int mErrorCode = ERROR_NONE;

        /**
         * The constructor argument replaces this default, and a media browser row's type may
         * replace it again.
         */
        private MediaType2 mediaType = MediaType2.IMAGE;

        /**
         * The size parameter is the width. A null callback leaves callbackRef null, so the task
         * counts as invalid and run() fetches nothing.
         */
        public ImageFetchTask(Context context, Uri uri, Map<String, String> headers, Handler resultHandler, int size,
                int height, ScaleType scaleType, ImageCallback callback, MediaType2 mediaType, float sampleScale, int flags) {
            mContext = context;
            mUri = uri;
            this.headers = headers;
            this.resultHandler = resultHandler;
            this.height = height;
            width = size;
            this.scaleType = scaleType;
            decoder = new ThumbnailLoader(mContext);
            this.mediaType = mediaType;
            this.sampleScale = sampleScale;
            this.mFlags = flags;

            if (callback != null) {
                this.callbackRef = new WeakReference<ImageLoader.ImageCallback>(callback);
            }
        }

        @Override
        public void run() {
            // The message is built first and sent in finally, so every run, including early
            // returns and exceptions, posts exactly one message carrying this task.
            Message message = Message.obtain();
            message.obj = this;
            message.setTarget(resultHandler);
            // arg1 and arg2 carry the requested width and height; the handler reads the outcome
            // from the task itself.
            message.arg1 = width;
            message.arg2 = height;

            Cursor c = null;
            ResourceManager.ResourceHandle visionHandle = null;

            try {
                // Without a URI or a live callback nothing is fetched
                if (mUri != null && isCallbackValid()) {
                    if (DEBUG)
                        Log.d(TAG, "Fetch image with URI: " + mUri);

                    // Only media browser item URIs are rewritten here; any other URI goes straight
                    // to scheme dispatch.
                    int match = uriMatcher.match(mUri);
                    if (match != UriMatcher.NO_MATCH) {
                        List<String> pathSegments = mUri.getPathSegments();

                        // Looks for a locally stored media row with the item's source type, source
                        // id and item id; a hit lets the image come from the local thumbnail table
                        // instead of a remote URL.
                        c = mContext.getContentResolver().query(MediaDataContract.MediaContract.mediaSimpleUri,
                                new String[] {
                                    "_id"
                                },
                                "source_type = ? AND source_orig_id = ? AND orig_id = ?", new String[] {
                                    pathSegments.get(1), pathSegments.get(2), pathSegments.get(3)
                                }, null);

                        if (c != null && c.moveToFirst()) {
                            // Appending the row's _id to the thumbnail table URI yields a content
                            // URI for the content branch below; this cursor stays open until
                            // finally closes it.
                            mUri = Uri.withAppendedPath(ThumbnailContract.MediaTable.CONTENT_URI, c.getString(0));
                        } else {
                            if (c != null) {
                                c.close();
                            }

                            // With no local row, the item URI itself is queried for the media
                            // type, three URLs of different sizes and a headers string.
                            c = mContext.getContentResolver().query(mUri,
                                    new String[] {
                                            "type", "url", "preview_url",
                                            "thumbnail_url", "headers"
                                    }, null, null, null);

                            // A null or empty result ends the task with ERROR_GENERIC; finally
                            // still posts the message.
                            if (c == null || !c.moveToFirst()) {
                                mErrorCode = ERROR_GENERIC;
                                return;
                            }

                            // The smaller requested side picks the URL. Worked example: 400x300
                            // gives 300, not above 350 but above 70, so preview_url is used; 80x60
                            // gives 60 and thumbnail_url.
                            int minSize = Math.min(width, height);
                            String mediaUrl;

                            int type = c.getInt(c.getColumnIndex("type"));
                            String headersStr = c.getString(c.getColumnIndex("headers"));

                            if (minSize > 350) {
                                mediaUrl = c.getString(c.getColumnIndex("url"));
                            } else if (minSize > 70) {
                                mediaUrl = c.getString(c.getColumnIndex("preview_url"));
                            } else {
                                mediaUrl = c.getString(c.getColumnIndex("thumbnail_url"));
                            }

                            c.close();

                            // Codes 1, 2 and 3 map to audio, image and video; any other value
                            // fails with ERROR_INVALID_ARGUMENT, and because this runs before the
                            // URL check, an unknown type is reported even when the URL is missing.
                            switch (type) {
                                case 1:
                                    mediaType = MediaType2.AUDIO;
                                    break;
                                case 2:
                                    mediaType = MediaType2.IMAGE;
                                    break;
                                case 3:
                                    mediaType = MediaType2.VIDEO;
                                    break;
                                default:
                                    mErrorCode = ERROR_INVALID_ARGUMENT;
                                    return;
                            }

                            // A row that lacks the URL chosen by size fails even if its other URL
                            // columns are filled.
                            if (mediaUrl == null) {
                                mErrorCode = ERROR_GENERIC;
                                return;
                            }

                            // mUri and headers take what UrlRequest yields for the chosen URL and
                            // headers string, so that URL's scheme decides the branch below.
                            UrlRequest request = new UrlRequest(mediaUrl, headersStr);
                            mUri = request.getUrl();
                            headers = request.getHeaders();
                        }
                    }

                    String scheme = mUri.getScheme();

                    // A resource URI resolves to a resource id through ContentResolver and is
                    // decoded and resized; failures here are only logged, leaving bitmap null so
                    // the task ends with ERROR_GENERIC.
                    if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                        try {
                            ContentResolver r = mContext.getContentResolver();
                            ContentResolver.OpenResourceIdResult rip = r.getResourceId(mUri);
                            // Worked example of the mask tests: flags 0x3 pass true for
                            // preserve-aspect and true for fill; flags 0 pass false for both.
                            bitmap = ThumbnailLoader.resizeBitmapWithAspect(BitmapFactory.decodeResource(mContext.getResources(), rip.id), width,
                                    height, scaleType == ScaleType.CENTER_CROP, sampleScale,
                                    (mFlags & FetchFlags.FLAG_PRESERVE_ASPECT) > 0, (mFlags & FetchFlags.FLAG_FILL) > 0);
                        } catch (Exception e) {
                            Log.w(TAG, "Unable to open content: " + mUri, e);
                        }
                    } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                        // FLAG_THUMBNAIL selects a plain decode at the requested size that ignores
                        // scale type, sample scale and the aspect flags.
                        if ((mFlags & FetchFlags.FLAG_THUMBNAIL) > 0) {
                            bitmap = decoder.decodeFromUri(mUri, width, height);
                        } else {
                            bitmap = decoder.loadThumbnailWithAspect(mUri, width, height, scaleType == ScaleType.CENTER_CROP, sampleScale,
                                    (mFlags & FetchFlags.FLAG_PRESERVE_ASPECT) > 0, (mFlags & FetchFlags.FLAG_FILL) > 0);
                        }
                    } else if (ContentResolver.SCHEME_FILE.equals(scheme) || SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme)) {
                        // Each media type uses the smaller requested side as the target size.
                        if (mediaType == MediaType2.IMAGE) {
                            bitmap = ThumbnailLoader.createImageThumbnail(mUri.toString(), headers, Math.min(width, height));
                        } else if (mediaType == MediaType2.VIDEO) {
                            // A video thumbnail is made only with a ResourceManager handle
                            // acquired within FETCH_TIMEOUT_MS; with no handle, or on timeout, the
                            // bitmap stays null and the task ends with ERROR_GENERIC.
                            if (mContext != null && mContext.getApplicationContext() != null) {
                                ResourceManager resourceManager = ResourceManager.getInstance(mContext);
                                if (resourceManager != null) {
                                    visionHandle = resourceManager.newHandle(0, TAG, 10);
                                }
                            }
                            if (visionHandle != null && visionHandle.acquire(FETCH_TIMEOUT_MS)) {
                                bitmap = ThumbnailLoader.createVideoThumbnail(mUri.toString(), headers, Math.min(width, height));
                                // Released here on the normal path; if createVideoThumbnail
                                // throws, the handle is still set and finally releases it.
                                visionHandle.release();
                            }
                        } else if (mediaType == MediaType2.AUDIO) {
                            bitmap = ThumbnailLoader.createAudioThumbnail(mUri.toString(), headers, Math.min(width, height));
                        }
                    }
                }
                // Keep the finally block from releasing the handle
                visionHandle = null;
                if (DEBUG)
                    Log.i(TAG, "Fetch image with URI: " + mUri + " DONE");
                // A null bitmap from any branch, including an unmatched scheme or a skipped fetch,
                // becomes ERROR_GENERIC.
                if (bitmap == null) {
                    if (DEBUG)
                        Log.i(TAG, "Fetched null bitmap");
                    mErrorCode = ERROR_GENERIC;
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "run(): " + e.getClass() + " thrown " + e.getMessage());
                mErrorCode = ERROR_INVALID_ARGUMENT;
            } catch (FileNotFoundException e) {
                // Only a SocketException cause yields ERROR_NETWORK; any other cause, or none,
                // yields ERROR_GENERIC.
                Log.e(TAG, "run(): " + e.getClass() + " thrown " + e.getMessage());
                // Check if network exception occurred
                Throwable cause = e.getCause();
                if (cause != null && cause instanceof SocketException) {
                    mErrorCode = ERROR_NETWORK;
                } else {
                    mErrorCode = ERROR_GENERIC;
                }
            } catch (Throwable t) {
                // Throwable also covers errors such as OutOfMemoryError during decoding, which
                // therefore end as ERROR_GENERIC on the message instead of escaping run().
                Log.e(TAG, "run(): " + t.getClass() + " thrown " + t.getMessage());
                mErrorCode = ERROR_GENERIC;
            } finally {
                // Sent before the cleanup; bitmap and mErrorCode, the only results the handler
                // reads, are settled by this point.
                message.sendToTarget();
                if (visionHandle != null) {
                    visionHandle.release();
                }
                if (c != null) {
                    c.close();
                }
            }

        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return mUri;
        }

        public ImageCallback getCallback() {
            // Returns null when no callback was given, when it has been collected, or when
            // isValid() is false.
            return isCallbackValid() ? callbackRef.get() : null;
        }

        /**
         * Checked both before fetching and at delivery, so a callback that turns invalid in
         * between receives nothing.
         */
        private boolean isCallbackValid() {
            if (callbackRef == null) {
                return false;
            }

            ImageCallback callback = callbackRef.get();
            return (callback != null && callback.isValid());
        }

        public int getErrorCode() {
            return mErrorCode;
        }

    }

    /**
     * LIFO blocking queue backed by a deque. {@link #offer(Object)} drops the
     * oldest entries while more than {@link #MAX_SIZE} elements are queued.
     *
     * @param <T>
     */

    public final class LifoBlockingQueue<T> implements BlockingQueue<T> {

        /**
         * Applied only by offer(T); add, put, timed offer and addAll grow the deque without
         * trimming.
         */
        private static final int MAX_SIZE = 22;

        /**
         * Starts at construction time; take() updates it and restartPoolIfIdle resets it through
         * the setter.
         */
        private long lastAccessTime = System.currentTimeMillis();

        /**
         * The newest entries sit at the last end: inserts go last, retrievals take from last and
         * trimming drops from first, giving LIFO order with oldest-first eviction.
         */
        private final BlockingDeque<T> stack = new LinkedBlockingDeque<T>();

        public long getLastAccessTime() {
            return lastAccessTime;
        }

        public void setLastAccessTime(long lastAccessTime) {
            this.lastAccessTime = lastAccessTime;
        }

        /**
         * Drops entries from the oldest end until at most MAX_SIZE remain.
         */
        private void trimToMaxSize() {
            while (stack.size() > MAX_SIZE)
                stack.pollFirst();
        }

        @Override
        public boolean add(T o) {

            stack.addLast(o);
            return true;
        }

        @Override
        public boolean contains(Object o) {

            return stack.contains(o);
        }

        @Override
        public int drainTo(Collection<? super T> c) {

            return stack.drainTo(c);
        }

        @Override
        public int drainTo(Collection<? super T> c, int maxElements) {

            return stack.drainTo(c, maxElements);
        }

        @Override
        public boolean offer(T o) {
            // Trimming precedes the insert, so the queue can hold MAX_SIZE + 1 entries. Worked
            // example: with 22 queued nothing is dropped and the size becomes 23; the next offer
            // drops the oldest to return to 22, then adds, again reaching 23.
            trimToMaxSize();
            return stack.offerLast(o);
        }

        @Override
        public boolean offer(T o, long timeout, TimeUnit unit) throws InterruptedException {
            return stack.offerLast(o, timeout, unit);
        }

        @Override
        public T poll(long timeout, TimeUnit unit) throws InterruptedException {
            // Also takes the newest entry, but does not touch lastAccessTime.
            return stack.pollLast(timeout, unit);
        }

        @Override
        public void put(T o) throws InterruptedException {
            stack.putLast(o);
        }

        @Override
        public int remainingCapacity() {

            return stack.size();
        }

        @Override
        public boolean remove(Object o) {

            return stack.remove(o);
        }

        @Override
        public T take() throws InterruptedException {
            // Because core threads never time out, workers fetch through this blocking take, so
            // lastAccessTime marks the last time any worker picked up a task.
            lastAccessTime = System.currentTimeMillis(); // update last access
                                                         // time
            return stack.takeLast();
        }

        @Override
        public T element() {
            if (stack.isEmpty())
                throw new NoSuchElementException("empty stack");
            return stack.pollLast();
        }

        @Override
        public T peek() {

            return stack.peekLast();
        }

        @Override
        public T poll() {
            return stack.pollLast();
        }

        @Override
        public T remove() {
            // Throws on an empty queue; otherwise removes and returns the newest entry.
            if (stack.isEmpty())
                throw new NoSuchElementException("empty stack");
            return stack.pollLast();
        }

        @Override
        public boolean addAll(Collection<? extends T> arg0) {
            // Appends in the collection's order, so its last element is taken first, and nothing
            // is trimmed; stop() uses this to requeue the tasks returned by shutdownNow.
            for (T t : arg0)
                stack.add(t);

            return true;
        }

        @Override
        public void clear() {
            stack.clear();

        }

        @Override
        public boolean containsAll(Collection<?> arg0) {

            return stack.containsAll(arg0);
        }

        @Override
        public boolean isEmpty() {
            return stack.isEmpty();

        }

        @Override
        public Iterator<T> iterator() {
            // Iterates newest first, matching the retrieval order.
            return stack.descendingIterator();
        }

        @Override
        public boolean removeAll(Collection<?> arg0) {

            return stack.removeAll(arg0);
        }

        @Override
        public boolean retainAll(Collection<?> arg0) {
            return stack.retainAll(arg0);
        }

        @Override
        public int size() {

            return stack.size();
        }

        @Override
        public Object[] toArray() {
            return stack.toArray();

        }

        @Override
        public <T> T[] toArray(T[] array) {
            return stack.toArray(array);

        }

    }

    /**
     * Two threads per available processor, at least one.
     */
    private static int computePoolSize() {
        // Worked example: 4 processors give 4 << 1 = 8; the guard covers a non-positive result.
        int poolSize = Runtime.getRuntime().availableProcessors() << 1;
        return poolSize > 0 ? poolSize : 1;
    }

    /**
     * Append size parameters to the URI in order to identify image flavour
     * (i.e: thumbnail, preview, full).
     */
    private static Uri appendSizeParams(Uri uri, int width, int height) {
        String path = "//width=" + width;
        uri = Uri.withAppendedPath(uri, path);
        path = "//height=" + height;
        uri = Uri.withAppendedPath(uri, path);
        return uri;
    }

    /**
     * For the thumbnail provider authority, returns the thumbnail_path column of the first row;
     * with no row, or for any other URI, falls back to the URI string, and a null URI gives null.
     */
    public static String getThumbnailPath(Context context, Uri uri) {
        if (uri != null && "com.fenmevik.data.thumbnailengine".equals(uri.getAuthority())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("thumbnail_path"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri != null ? uri.toString() : null;
    }

}
