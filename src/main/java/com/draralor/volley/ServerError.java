package com.draralor.volley;

public class ServerError extends VolleyError {
	public ServerError(NetworkResponse response) {
		super(response);
	}
}
