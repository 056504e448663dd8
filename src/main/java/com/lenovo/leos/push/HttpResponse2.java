/*
 * Carries one HTTP result: the status code, left at -1 until set, and an optional body, reader or
 * stream.
 */
package com.lenovo.leos.push;

import java.io.InputStream;
import java.io.Reader;

public class HttpResponse2 {
	public int code;
	public String body;
	public Reader reader;
	public InputStream stream;
	
	public HttpResponse2() {
		code = -1;
		body = null;
		reader = null;
		stream = null;
	}
}
