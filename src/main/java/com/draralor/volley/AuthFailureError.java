package com.draralor.volley;

public class AuthFailureError extends VolleyError {
	public AuthFailureError(NetworkResponse response) {
		super(response);
	}
}
