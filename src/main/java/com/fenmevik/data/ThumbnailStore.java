package com.fenmevik.data;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The class represents the entire thumbnail document database.
 *
 */
public class ThumbnailStore {

    private static final String TAG = "ThumbnailStore";

    private static final boolean DEBUG = false;
    public static final String DIR_NAME = "thumbnails";

    /**
     * One store per thumbnails directory, so every caller with the same context directory shares
     * the same caches and dependencies.
     */
    private static final Map<File, ThumbnailStore> STORES = new HashMap<File, ThumbnailStore>();

    private final  String rootDir;
    private final Map<String, ThumbnailCache> caches = new HashMap<String, ThumbnailCache>();

    // Maps a source thumbnail key ("domain:id") to the keys of the thumbnails
    // in other domains that depend on it
    private final Map<String, Set<String>> dependencies = new HashMap<String, Set<String>>();

    private ThumbnailStore(String path) {
        this.rootDir = path;
    }

    /**
     * A thumbnail store
     *
     * @param context an activity context
     * @return A thumbnail store
     */
    public static synchronized ThumbnailStore getInstance(Context context) {
        // Private to the app: platforms since API 24 refuse world-readable directories, and other
        // processes read the thumbnails through ThumbnailEngine.openFile.
        File dir = context.getDir(DIR_NAME, Context.MODE_PRIVATE);
        if (!STORES.containsKey(dir)) {
            ThumbnailStore store = new ThumbnailStore(dir.getAbsolutePath());
            STORES.put(dir, store);
            return store;
        }
        return ThumbnailStore.STORES.get(dir);
    }

    /**
     * Registers a {@link ThumbnailCache} for its domain
     */
    public void registerCache(ThumbnailCache cache) {
        // One cache per domain. A later cache with the same domain replaces the earlier one.
        caches.put(cache.getDomain(), cache);
    }

    /**
     * @return Returns the {@link ThumbnailCache} for the given domain
     */
    public ThumbnailCache getCache(String domain) {
        return caches.get(domain);
    }

    /**
     * List all thumbnail file IDs stored for the given domain
     *
     * @param domain The domain to list
     * @return An iterator for the domain's cached thumbnails
     */
    public ThumbnailIterator listIds(String domain) {
        return new ThumbnailIterator(domain);
    }

    /**
     * Gets the thumbnail file representing a domain entry
     *
     * @param domain The domain file namespace
     * @param id The unique identifier for the thumbnail file
     * @return A file reference for the thumbnail, or null if its directory cannot be created
     */
    public File getFile(String domain, long id) {
        String path = buildDirPath(domain, id);
        File thumbnail = new File(path);
        if (!thumbnail.exists()) {
            // mkdirs failure returns null. Callers such as ThumbnailCache.getPath and
            // removeDependents dereference the result without checking.
            if (!thumbnail.mkdirs()) {
                return null;
            }
        }
        // The returned file deletes through ThumbnailFile.delete, which also triggers cache
        // invalidation.
        return new ThumbnailFile(domain, id);
    }

    /**
     * Get the thumbnail total storage capacity
     *
     * @return total capacity
     */
    public long getTotalSpace() {
        try {
            StatFs fs = new StatFs(rootDir);
            // Casting to long before multiplying keeps large volumes from overflowing int.
            return (long)fs.getBlockCount() * (long)fs.getBlockSize();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in getTotalSpace", e);
        }
        return 0;
    }

    /**
     * Get the thumbnail available storage space
     * @return available space
     */
    public long getFreeSpace() {
        try {
            StatFs fs = new StatFs(rootDir);
            return (long)fs.getAvailableBlocks() * (long)fs.getBlockSize();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in getTotalSpace", e);
        }
        return 0;
    }

    /**
     * Create the directory reference for the thumbnail entry identifier
     *
     * @param domain The initial top-level directory
     * @param id A unique 64-bit long identifier
     * @return A fully qualified reference to the containing directory
     */
    private String buildDirPath(String domain, long id) {
        // Files are bucketed by the last two decimal digits. Id 1234 goes to domain/3/4, and id 7
        // goes to domain/0/7.
        String sid = Long.toString(id);
        int len = sid.length();
        String end = sid.substring(len - 1);
        String start = len > 1 ? sid.substring(len - 2, len - 1) : "0";
        return rootDir + "/" + domain + "/" + start + "/" + end;
    }

    /**
     * @param domain The domain namespace
     * @param id The unique identifier
     * @return A {@link String} representing the thumbnail {@link File} absolute path
     */
    private String buildFilePath(String domain, long id) {
        String sid = Long.toString(id);
        String dirPath = buildDirPath(domain, id);
        return dirPath + "/" + sid + ".thm"; 
    }

    @Override
    public String toString() {
        return "ThumbnailStore at " + rootDir;
    }

    /**
     * Extracts a thumbnail identifier from a fully qualified path.
     *
     * @param path The path to extract the value from
     * @return The thumbnail entry identifier
     */
    public static long parseIdFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        long id = 0L;
        // A name without a dot, or with one only at position 0, gives 0, which is treated as "no
        // id". A non-numeric prefix throws NumberFormatException.
        if (dot > 0) {
            id = Long.valueOf(name.substring(0, dot)).longValue();
        }
        return id;
    }

    /**
     * Extracts a domain name from a fully qualified path. We know that the domains are at the
     * root of the thumbnail data structure.
     *
     * @param path The path to extract the domain from
     * @return The domain
     */
    public static String getDomainFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String[] parts = path.split(Pattern.quote(File.separator));
        String domain = null;
        // Expects root/.../domain/d1/d2/id.thm, so the domain is the fourth segment from the end.
        // Short paths give null.
        if (parts.length > 4) {
            domain = parts[parts.length - 4];
        }
        return domain;
    }

    /**
     * Adds a new thumbnail cached entry dependency for which the {@link ThumbnailCache} relies
     * on another domain's cached data for updates.
     *
     * @param domain The domain to listen for updates in the source domain
     * @param id The id in the target domain needed to store dependency
     * @param sourceDomain The domain we need to listen for updates on
     * @param sourceId The id of the data we need to listen for updates on
     */
    public void addDependency(String domain, long id, String sourceDomain, long sourceId) {
        // Only links between two registered domains with positive ids are recorded. Other calls
        // are ignored.
        if (!caches.containsKey(domain) || !caches.containsKey(sourceDomain)
                || id <= 0L || sourceId <= 0L) {
            return;
        }
        // Keys take the form "domain:id", such as "media:123". Domain names containing ':' would
        // break the split in removeDependents.
        String key = sourceDomain + ":" + sourceId;
        Set<String> dependents = dependencies.get(key);
        if (dependents == null) {
            dependents = new HashSet<String>();
        }
        dependents.add(domain + ":" + id);
        dependencies.put(key, dependents);
    }

    /**
     * Removes a thumbnail cache dependency
     *
     * @param domain The domain to listen for updates in the source domain
     * @param id The id in the target domain needed to store dependency
     * @param sourceDomain The domain we need to listen for updates on
     * @param sourceId The id of the data we need to listen for updates on
     */
    public void removeDependency(String domain, long id, String sourceDomain, long sourceId) {
        if (!caches.containsKey(domain) || !caches.containsKey(sourceDomain)
                || id <= 0L || sourceId <= 0L) {
            return;
        }
        String key = sourceDomain + ":" + sourceId;
        Set<String> dependents = dependencies.get(key);
        if (dependents != null) {
            dependents.remove(domain + ":" + id);
            if (dependents.isEmpty()) {
                dependencies.remove(key);
            }
        }
    }

    /**
     * Remove all dependent thumbnails when a parent cached item is deleted
     *
     * @param domain The domain associated with the thumbnail
     * @param id The unique identifier for the thumbnail
     */
    private void removeDependents(String domain, long id) {
        String key = domain + ":" + id;
        // Removing the key before deleting dependents means each dependent's own delete cannot
        // find this key again.
        Set<String> dependents = dependencies.remove(key);
        if (dependents != null) {
            for (String dependent : dependents) {
                String[] items = dependent.split(":");
                File file = getFile(items[0], Long.valueOf(items[1]));
                // Each dependent's delete cascades again through ThumbnailFile.delete,
                // invalidating its cache and removing its own dependents.
                file.delete();
            }
        }
    }

    /**
     * A thumbnail file that invalidates its cache entry and dependents when deleted
     */
    private class ThumbnailFile extends File {

        private final String domain;
        private final long mId;

        public ThumbnailFile(String domain, long id) {
            super(buildFilePath(domain, id));
            this.domain = domain;
            this.mId = id;
        }

        @Override
        public boolean delete() {
            boolean success = super.delete();
            // Cleanup only runs if the file was actually removed and a cache is registered for the
            // domain.
            if (success) {
                ThumbnailCache cache = caches.get(domain);
                if (cache != null) {
                    cache.invalidate(mId);
                    removeDependents(domain, mId);
                }
            }
            return success;
        }

    }

    /**
     * An iterator over the folders and files in the {@link ThumbnailStore}
     */
    public class ThumbnailIterator implements Iterator<Long> {

        int position = 0;
        LinkedList<Long> ids;
        LinkedList<String> pendingDirs;
        Long current;
        final String domain;

        /**
         * New ThumbnailIterator for a domain
         * @param domain A String representing top level folder
         */
        ThumbnailIterator(String domain) {
            this.domain = domain;
            this.ids = new LinkedList<Long>();
            this.pendingDirs = new LinkedList<String>();
            this.pendingDirs.add(rootDir + "/" + domain);
        }

        @Override
        public boolean hasNext() {
            fillBuffer();
            return (!ids.isEmpty());
        }

        @Override
        public Long next() {
            fillBuffer();
            // current is kept so that remove() deletes the id that was returned last.
            current = ids.isEmpty() ? null : ids.removeFirst();
            return current;
        }

        @Override
        public void remove() {
            if (current != null) {
                File thm = new ThumbnailFile(domain, current);
                thm.delete();
            }
        }

        /**
         * Walks the directory structure to fill the buffer of containing file ids
         */
        private void fillBuffer() {
            // Directories are read lazily, only until at least one id is buffered, so large trees
            // are never listed in full up front.
            if (!ids.isEmpty()) {
                return;
            }
            // There are still no new ids, continue walking
            while (!pendingDirs.isEmpty() && ids.isEmpty()) {
                String p = pendingDirs.removeFirst();
                File dir = new File(p);
                String[] files = dir.list();
                if (files == null) {
                    Log.e(TAG, "Unable to read " + p);
                    continue;
                }
                for (String f: files) {
                    File thm = new File(p, f);

                    if (thm.isDirectory()) {
                        pendingDirs.add(thm.getPath());
                    } else {
                        long id = parseIdFromPath(f);
                        if (id > 0L) {
                            ids.add(id);
                        }
                    }
                }
            }
        }
    }

    public void stop() {
    }

}
