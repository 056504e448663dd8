package com.draralor.volley;

/**
 * Base of the errors handed to {@link Response.ErrorListener}. networkResponse is set only when
 * the server answered.
 */
public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}

	/**
	 * Turns an error of the underlying Volley library into the matching error of this package.
	 */
	static VolleyError from(com.android.volley.VolleyError error) {
		NetworkResponse response = NetworkResponse.from(error.networkResponse);
		if (error instanceof com.android.volley.NoConnectionError) {
			return new NoConnectionError(error);
		} else if (error instanceof com.android.volley.TimeoutError) {
			return new TimeoutError(error);
		} else if (error instanceof com.android.volley.ParseError) {
			return new ParseError(error);
		} else if (error instanceof com.android.volley.AuthFailureError) {
			return new AuthFailureError(response);
		} else if (error instanceof com.android.volley.ServerError) {
			return new ServerError(response);
		}
		for (Throwable t = error.getCause(); t != null; t = t.getCause()) {
			if (t instanceof java.net.MalformedURLException) {
				return new InvalidUrlError(error);
			}
		}
		return response != null ? new VolleyError(response) : new VolleyError(error);
	}
}
