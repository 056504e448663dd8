package com.draralor.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.draralor.volley.RequestQueue;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

public class Volley {

	/**
	 * Creates and starts a queue whose disk cache lives in cacheDir under the app's cache folder,
	 * holds at most maxCacheSizeInBytes and, when maxFileCount is above 0, at most that many
	 * entries (the oldest go first). Volley runs a single cache dispatcher; networkThreads
	 * dispatchers fetch from the network.
	 */
	public static RequestQueue newRequestQueue(Context context, String cacheDir, int maxCacheSizeInBytes,
			int cacheThreads, int networkThreads, int maxFileCount) {
		File dir = new File(context.getCacheDir(), cacheDir);
		RequestQueue queue = new RequestQueue(new CountedDiskCache(dir, maxCacheSizeInBytes, maxFileCount),
				new BasicNetwork(new HurlStack()), Math.max(1, networkThreads));
		queue.start();
		return queue;
	}

	private static class CountedDiskCache extends DiskBasedCache {
		private final int maxFileCount;
		private final Set<String> keys = new LinkedHashSet<String>();

		CountedDiskCache(File dir, int maxBytes, int maxFileCount) {
			super(dir, maxBytes);
			this.maxFileCount = maxFileCount;
		}

		@Override
		public synchronized void put(String key, Entry entry) {
			super.put(key, entry);
			keys.remove(key);
			keys.add(key);
			if (maxFileCount > 0) {
				Iterator<String> oldest = keys.iterator();
				while (keys.size() > maxFileCount && oldest.hasNext()) {
					String old = oldest.next();
					oldest.remove();
					super.remove(old);
				}
			}
		}

		@Override
		public synchronized void remove(String key) {
			keys.remove(key);
			super.remove(key);
		}

		@Override
		public synchronized void clear() {
			keys.clear();
			super.clear();
		}
	}
}
