package com.draralor.volley.toolbox;

import com.draralor.volley.RequestQueue;

/**
 * Volley's image loader over this library's queue and bitmap cache.
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

	public ImageLoader(RequestQueue queue, BitmapLruCache cache) {
		super(queue, cache);
	}
}
