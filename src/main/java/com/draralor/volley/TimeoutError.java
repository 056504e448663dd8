package com.draralor.volley;

public class TimeoutError extends VolleyError {
	public TimeoutError() {
	}

	public TimeoutError(Throwable cause) {
		super(cause);
	}
}
