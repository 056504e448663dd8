package com.draralor.volley;

public class ParseError extends VolleyError {
	public ParseError() {
	}

	public ParseError(Throwable cause) {
		super(cause);
	}
}
