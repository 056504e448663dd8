/*
 * Volley HTTP stack that gives every https connection a socket factory from a TLS context with
 * default trust managers, plus the platform's default hostname verifier, and passes other schemes
 * to HurlStack unchanged. The constructor builds both once per instance, and createConnection
 * applies them to each https connection it opens.
 */
package com.pridelix.wspay.model.volley;

import com.android.volley.toolbox.HurlStack;
import com.pridelix.wspay.model.util.AppLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsHurlStack extends HurlStack {

	/**
	 * Both fields stay null if the constructor's setup throws, because that error is only logged.
	 */
	private HostnameVerifier hostnameVerifier;
	private SSLSocketFactory sslSocketFactory;

	public HttpsHurlStack() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// default trust managers validate the server certificate chain
			sslContext.init(null, null, new SecureRandom());
			sslSocketFactory = sslContext.getSocketFactory();
			hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		} catch (Exception e) {
			AppLogger.error(this.getClass().getName(), e.getMessage());
		}
	}

	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException {
		// The comparison is case-sensitive and matches only the lowercase scheme.
		if ("https".equals(url.getProtocol())) {
			HttpsURLConnection connection = (HttpsURLConnection) url
					.openConnection();
			// Redirects are not followed, so a 3xx response is returned as it is rather than
			// chased to a new location.
			connection.setInstanceFollowRedirects(false);
			try {
				connection.setSSLSocketFactory(sslSocketFactory);
				connection.setHostnameVerifier(hostnameVerifier);
			} catch (Exception e) {
				AppLogger.error(this.getClass().getName(), e.getMessage());
			}
			return connection;
		} else {
			return super.createConnection(url);
		}
	}
}
