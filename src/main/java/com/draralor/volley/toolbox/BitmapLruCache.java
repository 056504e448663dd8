package com.draralor.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache for {@link ImageLoader}, bounded by the bitmaps' byte size.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {

	public BitmapLruCache(int maxSizeInBytes) {
		super(maxSizeInBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
