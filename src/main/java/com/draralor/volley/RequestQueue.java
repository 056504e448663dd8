package com.draralor.volley;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.draralor.cache.CacheManager;

import java.util.Map;

/**
 * Volley's queue with two rules of this library: while {@link CacheManager} or its disk cache
 * (Options.isDiskEnabled) is disabled nothing is read from or written to the cache, and a request
 * carrying the header "Update-Cache: Yes" skips its cached copy and goes to the network.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

	public RequestQueue(Cache cache, Network network, int threadPoolSize) {
		super(cache, network, threadPoolSize);
	}

	@Override
	public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
		if (!CacheManager.isEnabled() || !CacheManager.Options.isDiskEnabled()) {
			request.setShouldCache(false);
		} else {
			try {
				Map<String, String> headers = request.getHeaders();
				if (headers != null && "Yes".equalsIgnoreCase(headers.get("Update-Cache"))) {
					getCache().invalidate(request.getCacheKey(), true);
				}
			} catch (com.android.volley.AuthFailureError ignored) {
			}
		}
		return super.add(request);
	}
}
