package com.fenmevik.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps per-domain metadata (status and link target path) for thumbnail files in a ThumbnailStore,
 * and tracks which ids in the same domain link to another id so they can be marked broken when it
 * goes away. All map access is guarded by the lock on entries.
 */
public abstract class ThumbnailCache {
	private static final boolean DEBUG = false;
	private final static String TAG = ThumbnailCache.class.getSimpleName();

	protected final ThumbnailStore store;
	private final String domain;

	/** JPEG quality */
	public final static int JPEG_QUALITY = 50;

	/** PNG quality */
	public final static int PNG_QUALITY = 100;

	/** Pixel limit above which bitmaps are converted to JPEG rather than PNG */
    public final static int ALPHA_PIXEL_LIMIT = 256 * 256;

    /** Size used for large thumbnails */
	public final static int LARGE_THUMBNAIL_SIZE = 350;

	/** Size used for small thumbnails */
	public final static int SMALL_THUMBNAIL_SIZE = LARGE_THUMBNAIL_SIZE / 5;

	/**
	 * Keyed by thumbnail id. A missing entry reads as STATUS_ERROR in getStatus, so lookups before
	 * the loader thread finishes report errors.
	 */
	private final Map<Long, Entry> entries = new LinkedHashMap<Long, ThumbnailCache.Entry>();
	/**
	 * Maps a target id to the ids in this domain whose files link to it. Cross-domain links are
	 * kept in the store instead.
	 */
	private final Map<Long, Set<Long>> dependents = new LinkedHashMap<Long, Set<Long>>();

	public ThumbnailCache(String domain, ThumbnailStore store) {
		this.domain = domain;
		this.store = store;
		// Registration happens before the loader thread starts, so the store can already reach
		// this cache while entries is still being filled.
		this.store.registerCache(this);
        // Initialise the cache with metadata from all stored thumbnails
		new Thread() {

			@Override
			public void run() {
				// Holding the lock for the whole scan makes getStatus and the other readers block
				// until the initial load completes.
				synchronized (entries) {                
					for (ThumbnailStore.ThumbnailIterator thumbnails = store.listIds(domain); thumbnails.hasNext();) {
						Long id = thumbnails.next();
						// next() returns null once the iterator is exhausted, so this ends the
						// scan.
						if (id == null) {
							break;
						}
						File file = store.getFile(domain, id);
						Entry entry = new Entry();
						// A non-null result means the file resolves somewhere else, for example
						// through a symbolic link. The status then comes from the target, not the
						// link.
						String canonical = resolveCanonicalPath(file);
						if (canonical != null) {
							File target = new File(canonical);
							if (!target.exists()) {
								entry.status = ThumbnailContract.StatusCodes.STATUS_ERROR;
							} else {
								entry.path = canonical;
								String targetDomain = ThumbnailStore.getDomainFromPath(entry.path);
								long targetId = ThumbnailStore.parseIdFromPath(entry.path);
								if (ThumbnailCache.this.domain.equals(targetDomain)) {
									// For a path such as root/media/2/3/123.thm, parseIdFromPath
									// gives 123, and that is the id recorded as the link target
									// here.
									ThumbnailCache.this.addDependent(id, ThumbnailStore.parseIdFromPath(entry.path));
								} else {
									store.addDependency(ThumbnailCache.this.domain, id, targetDomain, targetId);
								}
								if (target.length() > 0) {
									entry.status = ThumbnailContract.StatusCodes.STATUS_AVAILABLE;
								} else {
									entry.status = ThumbnailContract.StatusCodes.STATUS_ERROR;
								}
							}
						} else if (file.length() > 0) {
							entry.status = ThumbnailContract.StatusCodes.STATUS_AVAILABLE;
						} else {
							entry.status = ThumbnailContract.StatusCodes.STATUS_MISSING;
						}
						entries.put(id, entry);
					}
				}
			};

		}.start();
	}

    /**
     * Get the thumbnail status from a thumbnail id
     * @param id The thumbnail id
     * @return The thumbnail status, or {@link ThumbnailContract.StatusCodes#STATUS_ERROR} if the id is unknown
     */
	public int getStatus(long id) {
		synchronized (entries) {
			Entry entry = entries.get(id);
			return entry == null ? ThumbnailContract.StatusCodes.STATUS_ERROR : entry.status;
		}
	}

    /**
     * Get the path from a thumbnail id
     * @param id The thumbnail id
     * @return The path to the thumbnail file
     */
	public String getPath(long id) {
		synchronized(entries) {
			Entry entry = entries.get(id);
			// Without an entry or a link path this falls back to the store's own file path. The
			// lookup can create the directory, and it throws if getFile returns null.
			return entry != null && entry.path != null ? entry.path : store.getFile(getDomain(), id).getPath();
		}
	}

    /**
     * Checks that a thumbnail file is usable: it must exist, and if it is empty and a link to
     * another location, the link target must exist.
     *
     * @param file The thumbnail file to check
     * @return True if the thumbnail file is usable
     */
	protected boolean isValid(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.length() == 0) {

			String canonical = null;
			try {
				canonical = file.getCanonicalPath();
			} catch (IOException e) {
				Log.w(TAG, "Unable to extract canonical path from file " + file.getPath(), e);
			}
			// When getCanonicalPath fails, canonical is null and never equals the absolute path,
			// so new File(null) below throws NullPointerException.
			if (!file.getAbsolutePath().equals(canonical)) {
				File target = new File(canonical);
				return target.exists();
			}
		}
		return true;
	}

    /**
     * Attempts to determine whether a {@link File} is a link to another location and, if so, returns
     * its canonical path.
     *
     * @param file The file to resolve
     * @return The canonical path, or null if it matches the absolute path
     */
	private String resolveCanonicalPath(File file) {
		String canonical = null;
		try {
			canonical = file.getCanonicalPath();
		} catch (IOException e) {
			Log.w(TAG, "Unable to extract canonical path from file " + file.getPath(), e);
		}
		// A failed canonical lookup also returns null here, so it reads the same as "not a link".
		if (!file.getAbsolutePath().equals(canonical)) {
			return canonical;
		}
		return null;
	}

    /**
     * Clears all entries from the cache.
     */
	public void clear() {
		synchronized(entries) {
			for (ThumbnailStore.ThumbnailIterator thumbnails = store.listIds(domain); thumbnails.hasNext();) {
				Long id = thumbnails.next();
				if (id == null) {
					continue;
				}
				// The file is a ThumbnailFile, so a successful delete also calls invalidate, which
				// takes the entries lock again. That nested lock works because Java monitors are
				// reentrant.
				store.getFile(domain, id).delete();
			}
			entries.clear();
			dependents.clear();
		}
	}

    /**
     * Get the domain of the cache
     * @return The domain
     */
	public String getDomain() {
		return domain;
	}

    /**
     * Deletes a thumbnail file.
     * @param id The id of the thumnail to delete
     * @return true if the thumbnail was deleted
     */
	public boolean deleteThumbnail(long id) {
		File thm = store.getFile(domain, id);
		return thm != null && thm.exists() && thm.delete();
	}

    /**
     * Invalidates the cache entry for the specified id
     * @param id The id to invalidate
     */
	public void invalidate(long id) {
		synchronized (entries) {
			Entry entry = entries.remove(id);
			if (entry != null) {
				// entry.path is null for non-link entries, so both parses give 0 and null. The
				// dependents lookup then finds nothing, and the domain check leads to a
				// removeDependency call that the store rejects because the id is 0.
				long targetId = ThumbnailStore.parseIdFromPath(entry.path);
				String targetDomain = ThumbnailStore.getDomainFromPath(entry.path);
				Set<Long> deps = dependents.get(targetId);
				if (deps != null) {
					deps.remove(id);
					if (deps.isEmpty()) {
						dependents.remove(targetId);
					}
				}
				if (!domain.equals(targetDomain)) {
					store.removeDependency(domain, id, targetDomain, targetId);
				}
			}
			// Any thumbnail linking to the removed id is left pointing at nothing, so it is marked
			// as an error and its path is dropped.
			Set<Long> deps = dependents.remove(id);
			if (deps != null) {
                for (Long dependentId : deps) {
					Entry dependent = entries.get(dependentId);
					if (dependent != null) {
						dependent.status = ThumbnailContract.StatusCodes.STATUS_ERROR;
						dependent.path = null;
						entries.put(dependentId, dependent);
					}
                }
			}
		}
	}

	public abstract File getThumbnailFile(long key) throws FileNotFoundException;

    /**
     * Writes a {@link Bitmap} to a file in the store using JPEG or PNG compression depending on pixel size.
     *
     * @param file The thumbnail file to create
     * @param bitmap The bitmap data to write
     * @return true if successful
     */
	public boolean saveBitmap(File file, Bitmap bitmap) {
		return saveBitmap(file, bitmap, 0);
	}

    /**
     * Writes a Bitmap to a file in the store.
     *
     * @param file The thumbnail file to create
     * @param bitmap The bitmap data to write
     * @param format Pass 1 to force PNG compression. Otherwise PNG is only used for bitmaps
     *               with alpha data and fewer than {@link ALPHA_PIXEL_LIMIT} pixels, JPEG for the rest.
     * @return true if successful
     */
	public boolean saveBitmap(File file, Bitmap bitmap, int format) {
		if (bitmap == null) {
			return createPlaceholder(file);
		}
        // Under || and && precedence, PNG is chosen when format is 1, or when the bitmap has alpha
        // and has fewer than 65536 (256*256) pixels. A 200x200 bitmap with alpha gets PNG, while a
        // 300x300 one gets JPEG.
        boolean useAlpha = bitmap.getHeight() * bitmap.getWidth() < ALPHA_PIXEL_LIMIT && bitmap.hasAlpha()
				|| format == 1;
		boolean success = false;
		try {
			FileOutputStream output = new FileOutputStream(file);
			if (useAlpha) {
				success = bitmap.compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, output);
			} else {
				// The quality values are 50 and 100, so this always picks JPEG unless the two
				// constants are made equal.
				success = bitmap.compress(JPEG_QUALITY == PNG_QUALITY ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
			}
			output.close();
		} catch (Exception e) {
			Log.e(TAG, "Unable to write " + file.getPath() + " : " + e.getMessage());
			return false;
		}
		if (success) {
			// Ids come from names such as 123.thm. Files whose names give 0 update nothing in the
			// cache.
			long id = ThumbnailStore.parseIdFromPath(file.getName());
			if (id > 0) {
				synchronized (entries) {
					Entry entry = entries.get(id);
					if (entry == null) {
						entry = new Entry();
					}
					entry.status = ThumbnailContract.StatusCodes.STATUS_AVAILABLE;
					entries.put(id, entry);
				}
			}
		}
		return success;
	}

    /**
     * Writes a zero-length entry to a file in the store.
     *
     * @param file The thumbnail file to create
     * @return true if successful
     */
	public boolean createPlaceholder(File file) {
		try {
			boolean success;
			// An existing file counts as success even if it has content, yet its status is still
			// set to MISSING.
			if (file.exists() || file.createNewFile()) {
				success = true;
			} else {
				success = false;
			}
			if (success) {
				long id = ThumbnailStore.parseIdFromPath(file.getName());
				if (id > 0) {
					synchronized (entries) {
						Entry entry = entries.get(id);
						if (entry == null) {
							entry = new Entry();
						}
						entry.status = ThumbnailContract.StatusCodes.STATUS_MISSING;
						entries.put(id, entry);
					}
				}
			}
			return success;
		} catch (Exception e) {
			Log.e(TAG, "Unable to write " + file.getPath() + " : " + e.getMessage());
		}
		return false;
	}

    /**
     * Copies a thumbnail file to a store.
     *
     * @param to The target thumbnail file
     * @param from The thumbnail file want to copy
     * @return true if the copy succeeded
     */
	private boolean copyFile(File to, File from) {
		FileChannel input = null;
		FileChannel output = null;
		try {
			input = new FileInputStream(from).getChannel();
			output = new FileOutputStream(to).getChannel();

			// Copies the whole source file starting at offset 0. A failure anywhere, including a
			// missing source, leaves the status unchanged and returns false.
			output.transferFrom(input, 0, input.size());
			long id = ThumbnailStore.parseIdFromPath(to.getName());
			if (id > 0) {
				synchronized (entries) {
					Entry entry = entries.get(id);
					if (entry == null) {
						entry = new Entry();
					}
					entry.status = ThumbnailContract.StatusCodes.STATUS_AVAILABLE;
					// The copy is a real file, so any earlier link path is cleared. The dependents
					// map is not updated here.
					entry.path = null;
					entries.put(id, entry);
				}
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Unable to copy to " + to.getPath(), e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "Error while closing file channels", e);
			}
		}
		return false;
	}

	/**
	 * Import an existing file into the cache.
	 * 
	 * @param target The thumbnail file to write
	 * @param sourcePath The path of the existing file to copy
	 * @param generate Not used
	 * @return true if import was successful
	 */
	public boolean importFile(File target, String sourcePath, boolean generate) {
		if (target == null || TextUtils.isEmpty(sourcePath)) {
			return false;
		}
		return copyFile(target, new File(sourcePath));
	}

    /**
     * Removes thumbnails from the store whose ids can no longer be found in the given
     * content provider.
     *
     * @param resolver The source {@link ContentResolver}
     * @param idColumn The id column for the source {@link ContentProvider}
     * @param contentUri The base URI for the {@link ContentProvider}
     */
	protected void pruneMissing(ContentResolver resolver, String idColumn, Uri contentUri) {
		System.currentTimeMillis();
		// Each stored id is checked against contentUri/<id>. A null cursor or an empty cursor
		// deletes the thumbnail through the iterator, which also invalidates the cache entry.
		for (ThumbnailStore.ThumbnailIterator miter = store.listIds(domain); miter.hasNext();) {
			Long id = miter.next();
			if (id == null) {
				break;
			}
			Cursor cursor = resolver.query(Uri.withAppendedPath(contentUri, id.toString()), new String[] {idColumn}, null, null, null);
			if (cursor == null || cursor.getCount() <= 0) {
				miter.remove();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
     * Records that a thumbnail in this domain links to another thumbnail in this domain.
	 * 
	 * @param dependentId The id of the linking thumbnail
	 * @param targetId The id of the thumbnail it links to
	 */
	private void addDependent(long dependentId, long targetId) {
		// Stores the dependent set against the target id. Callers must hold the entries lock.
		Set<Long> deps = dependents.get(targetId);
		if (deps == null) {
			deps = new HashSet<Long>();
		}
		deps.add(dependentId);
		dependents.put(targetId, deps);
	}

	/**
	 * Regenerate the thumbnail for an id. If the file does not already exist
	 * then a new one will be generated, otherwise it will be updated
	 * 
	 * @param id The id of the thumbnail that we want to update. If the file already exists
	 */
	public abstract void generateThumbnail(long id);

	/**
	 * Regenerates all thumbnails in the cache and create new ones as required
	 */
	public abstract void regenerateAll();

	/**
	 * @return true if the thumbnails are internally cached. Remote thumbnails
	 *         should return false
	 */
	public boolean isCacheable() {
		return true;
	}

	private final static class Entry {
		int status;
		String path;
	}

}
