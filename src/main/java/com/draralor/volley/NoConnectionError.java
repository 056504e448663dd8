package com.draralor.volley;

public class NoConnectionError extends VolleyError {
	public NoConnectionError() {
	}

	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
