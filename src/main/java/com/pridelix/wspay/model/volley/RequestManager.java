/*
 * Process-wide holder of a single started Volley request queue with no response cache, whose
 * network runs on HttpsHurlStack; callers add requests and cancel them by tag through getInstance.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

class RequestManager {
	private static volatile RequestManager instance;
	private RequestQueue requestQueue;

	private RequestManager(Context context) {
		requestQueue = createRequestQueue(context, new HttpsHurlStack());
	}

	private RequestQueue createRequestQueue(final Context ctx, HurlStack stack) {
		// null Cache;
		NoCache cache = new NoCache();
		BasicNetwork network = new BasicNetwork(stack);
		RequestQueue queue = new RequestQueue(cache, network);
		// start() launches the queue's dispatcher threads; without it, added requests would never
		// run.
		queue.start();
		return queue;

	}

	/**
	 * Double-checked locking on the volatile field builds exactly one instance. Keeping the
	 * application context means no caller's short-lived context is held, and later calls ignore
	 * their context argument.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager(context
							.getApplicationContext());

				}
			}
		}
		return instance;
	}

	public void addRequest(Request<?> request) {
		requestQueue.add(request);
	}

	public void cancelAll(Object tag) {
		requestQueue.cancelAll(tag);
	}

}
