package com.draralor.volley;

/**
 * The request address could not be parsed as a URL.
 */
public class InvalidUrlError extends VolleyError {
	public InvalidUrlError(Throwable cause) {
		super(cause);
	}
}
