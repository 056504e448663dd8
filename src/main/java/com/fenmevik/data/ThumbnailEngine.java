/*
 * Serves thumbnail files and status through a content provider and keeps a process-wide registry
 * of thumbnail caches. Each request picks a cache by the last label of the URI authority and reads
 * the entry id from the last path segment; insert and update always throw. Static helpers walk the
 * shared sDomains list to register caches, regenerate them and hand out quota. Opens for ids with
 * a media row go through mLock and the static disable flag.
 */
package com.fenmevik.data;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * This service is responsible for providing
 * thumbnails for various types of media
 *
 */
public class ThumbnailEngine extends ContentProvider {

    private static final String TAG = "ThumbnailEngine";
    private static final boolean DEBUG = false;

    /**
     * Serializes openFile for ids with a media row, so sThumbnailsDisabled is checked again once
     * the lock is held.
     */
    private Object mLock = new Object();

    private ThumbnailStore mStorage;

    public ThumbnailEngine() {
    }

    /**
     * An authority with no dots yields itself as the name; a null result is rejected by delete and
     * openFile and answered with a null cursor by query.
     */
    private ThumbnailCache getDomainFor(Uri uri) {
        // The cache is chosen by the last dot-separated label of the authority. For example,
        // "com.fenmevik.data.thumbnailengine.video" selects "video".
        String[] domainsplit = uri.getAuthority().split("[.]");
        if (domainsplit.length > 0) {
            return mStorage.getCache(domainsplit[domainsplit.length - 1]);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        if (uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine") == false) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        ThumbnailCache domain = getDomainFor(uri);
        if (domain == null) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        // The last path segment must be a decimal id, or Long.parseLong throws
        // NumberFormatException to the caller.
        long fileId = Long.parseLong(uri.getLastPathSegment());

        boolean success = domain.deleteThumbnail(fileId);
        return success ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        /* NOTE: Android specific type requirement */
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException("Unsupported insert on URI" + uri);
    }

    @Override
    public boolean onCreate() {
        mStorage = ThumbnailStore.getInstance(getContext().getApplicationContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        if (uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine") == false) {
            throw new IllegalArgumentException("Unsupported URI " + uri);
        }

        ThumbnailCache domain = getDomainFor(uri);
        if (domain != null) {

            String[] projections2 = projection;

            // A null projection selects the two known columns in the order status, path.
            if (projection == null) {
                projections2 = new String[2];

                projections2[0] = "thumbnail_status";
                projections2[1] = "thumbnail_path";
            }

            MatrixCursor mc = new MatrixCursor(projections2);
            long rowid = Long.parseLong(uri.getLastPathSegment());

            // The cursor always holds one row; for example, projection {"thumbnail_path", "size"}
            // yields the cache path and null.
            MatrixCursor.RowBuilder rb = mc.newRow();

            for (String column : projections2) {
                if ("thumbnail_status".equals(column)) {
                    rb.add(domain.getStatus(rowid));
                } else
                if ("thumbnail_path".equals(column)) {
                    rb.add(domain.getPath(rowid));
                } else {
                    rb.add(null);
                }
            }
            return mc;
        }

        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throw new IllegalArgumentException("Unsupported update on URI" + uri);
    }

    /**
     * Until setAppContext is called, hasMediaRow returns false, so every open takes the unlocked
     * path.
     */
    private static Context sAppContext = null;

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    /* Checks whether an image row with the given id exists in the media items */
    private boolean hasMediaRow(long entryId) {

        if (sAppContext == null) {
            return false;
        }

        ContentResolver contentResolver = sAppContext.getContentResolver();
        // Matches both the id and a media_type of 3; only existence matters, so just _id is
        // projected.
        String selection = "_id = ? AND media_type = ? ";

        String[] selectionArgs = new String[] {
                String.valueOf(entryId),
                String.valueOf(3)
        };

        String[] projection = new String[] {
                "_id"
        };

        Uri uri = MediaDataContract.MediaItemsContract.CONTENT_URI;

        Cursor cursor = contentResolver.query(uri, projection, selection,
                selectionArgs, null);

        boolean found = false;

        // moveToFirst is false for an empty result, so an empty or null cursor both count as not
        // found.
        if (cursor != null && cursor.moveToFirst()) {
            found = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return found;
    }

    /**
     * When set, thumbnails for known media rows are not served
     */
    private static boolean sThumbnailsDisabled = false;

    public static boolean isThumbnailsDisabled() {
        return sThumbnailsDisabled;
    }

    public static void setThumbnailsDisabled(boolean disabled) {
        sThumbnailsDisabled = disabled;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        // The mode argument is never read: files always open read-only, and every unserved case
        // ends in the final FileNotFoundException.
        if (uri.getAuthority().startsWith("com.fenmevik.data.thumbnailengine") == true) {

            ThumbnailCache domain = getDomainFor(uri);
            if (domain == null) {
                throw new FileNotFoundException("Unsupported URI " + uri);
            }

            long entryId = Long.parseLong(uri.getLastPathSegment());

            /* Known media rows are served one at a time; other entries directly */
            if (hasMediaRow(entryId)) {

                // Checked before and again inside the lock, so a flag set while waiting is still
                // honoured.
                if (sThumbnailsDisabled) {
                    throw new FileNotFoundException("Thumbnail not found ");
                }

                synchronized (mLock) {
                    if (sThumbnailsDisabled) {
                        throw new FileNotFoundException("Thumbnail not found ");
                    }

                    File tnFile = domain.getThumbnailFile(entryId);

                    if (tnFile != null) {
                        return ParcelFileDescriptor.open(tnFile,
                                ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                }
            } else {
                // Ids without a media row skip both the lock and the disable flag.
                File tnFile = domain.getThumbnailFile(entryId);
                if (tnFile != null) {
                    return ParcelFileDescriptor.open(tnFile,
                            ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        }

        throw new FileNotFoundException("Thumbnail not found");
    }

    /**
     * Process-wide list read by all static helpers, including the runCleanup and distributeQuota
     * calls of MaintenanceScheduler's hourly task.
     */
    private static ArrayList<ThumbnailCache> sDomains = new ArrayList<ThumbnailCache>();

    public static void registerDomain(Context c, ThumbnailCache cache) {

        // Names stay unique: a later cache with an existing domain name is ignored, so the first
        // registered one wins.
        for (ThumbnailCache check : sDomains) {
            if (check.getDomain().equals(cache.getDomain())) {
                return;
            }
        }

        sDomains.add(cache);
    }

    public static void distributeQuota(Context context,
                                       long usedAmount,
                                       long quota) {
        // Nothing is handed out once usedAmount exceeds quota; equal values pass but give each
        // cache zero extra.
        if (usedAmount > quota) {
            return;
        }

        /* Build a list of caches that we can use */

        ArrayList<ThumbnailCache> cacheList = new ArrayList<ThumbnailCache>();

        for (ThumbnailCache c : sDomains) {
            if (c.isCacheable()) {
                cacheList.add(c);
            }
        }

        int count = cacheList.size();

        /* Only when there are caches to share the quota */
        if (count > 0) {

            /* Space left up to the quota */
            long quotaLeft = quota - usedAmount;

            // Integer division drops the remainder: used 100, quota 401 and 3 caches give
            // quotaLeft 301, 100 per cache and 1 unit unassigned.
            long amountPerCache = quotaLeft / count;

            long expectedUsage = usedAmount;

            // Each cache gets a cumulative target, not its share: with used 100 and 100 per cache,
            // the targets are 200, 300 and 400.
            for (ThumbnailCache cache : cacheList) {
                cache.generateThumbnail(expectedUsage + amountPerCache);
                expectedUsage += amountPerCache;
            }
        }
    }

    public static void runCleanup(Context context) {
        // Every registered cache is regenerated, cacheable or not.
        for (ThumbnailCache cache : sDomains) {
            cache.regenerateAll();
        }
    }

    /**
     * Matching is by exact name; since registerDomain keeps names unique, at most one cache is
     * regenerated.
     */
    public static void cleanDomain(Context context, String domain) {
        for (ThumbnailCache cache : sDomains) {
            if (cache.getDomain().equals(domain)) {
                cache.regenerateAll();
            }
        }
    }

    public static void clearDomain(Context context, String domain) {
        for (ThumbnailCache cache : sDomains) {
            if (cache.getDomain().equals(domain)) {
                cache.regenerateAll();
            }
        }
    }

}
