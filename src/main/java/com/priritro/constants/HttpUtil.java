/*
 * Posts form-encoded parameters to a URL and returns the response body as text. Both public
 * methods share one flow: build a client with 20-second connect and read timeouts, encode the
 * params as UTF-8 form fields, copy any Cookie entry into a JSESSIONID header and ask for gzip.
 * The body is then read through readGzipBody when the response says gzip, or through EntityUtils
 * otherwise. The two methods differ only in whether the values are strings or any objects, and
 * each call creates its own client, so no state is shared.
 */
package com.priritro.constants;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Both timeouts are in milliseconds, so 20000 means 20 seconds.
	 */
	private static final int SO_TIMEOUT = 20000; //超时响应

	private static final int CONNECT_TIMEOUT = 20000;

	/**
	 * Returns null when the status is not 200 or the body fails to read; failures inside execute
	 * itself are thrown to the caller.
	 */
	static public String request(String strUrl, String Charset, Map<String, String> params) throws Exception {
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置超时响应
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost request = new HttpPost(strUrl);
		String value = null;
		String cookieValue = null;
		// With null or empty params the POST goes out with no body and without the Cookie and
		// Accept-Encoding headers.
		if (null != params && params.size() > 0) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			Iterator iter = params.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();

				// The Cookie entry is copied into the header and is still sent as an ordinary form
				// field as well.
				if (TextUtils.equals("Cookie", (String) entry.getKey()))
					cookieValue = (String) entry.getValue();
				list.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
			}

			request.setEntity(new UrlEncodedFormEntity(list,HTTP.UTF_8));
			// The header text is the prefix plus the value; e.g. the value abc gives JSESSIONID
			// =abc.
			request.setHeader("Cookie", "JSESSIONID =" + cookieValue);
			request.setHeader("Accept-Encoding", "gzip");
		}
		HttpResponse response = httpClient.execute(request);
		int ret = response.getStatusLine().getStatusCode();
		if (ret == HttpStatus.SC_OK) {
			HttpEntity entity = response.getEntity();
			// 这个值是在应答头header那里定义的
			Header header[] = response.getHeaders("Content-Encoding");
			boolean bIsGzip = false;
			// Only an exact header value of gzip turns on decompression; e.g. GZIP or gzip, br is
			// read as plain text.
			for (int i = 0; i < header.length; i++) {
				if ("gzip".equals(header[i].getValue())) {
					bIsGzip = true;
					break;
				}
			}
			// A read failure is printed and leaves value null, so the caller sees the same result
			// as for a non-200 status.
			try {
				// 判断是否使用了gzip，是的话解压
				if (bIsGzip) {
					// 解压缩
					value = readGzipBody(entity);
				} else {
					// 这个方法类已经封装好了
					value = EntityUtils.toString(entity);
				}
			}  catch (Exception e) {
			    System.out.println(e.getMessage());
			}

			if (entity != null) {
				// Releases whatever remains of the body stream after reading.
				entity.consumeContent();
			}
		} else {
			System.out.println("http返回值：" + response.getStatusLine().getStatusCode());
			System.out.println( "url：" + strUrl);
			if (params != null) {
				// 不输出会话 Cookie
				Map<String, String> loggedParams = new HashMap<String, String>(params);
				loggedParams.remove("Cookie");
			    System.out.println("params:" + loggedParams.toString());
			}
		}
		return value;
	}

	//POST请求
	static public String requestWithObjectParams(String strUrl, String Charset, Map<String,Object> params) throws Exception {
		// Same flow as request, but values may be any object and are sent as their toString()
		// text.
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置超时响应
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpPost request = new HttpPost(strUrl);
		String value = null;
		String cookieValue = null;
		if (null != params && params.size() > 0) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			Iterator iter = params.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (TextUtils.equals("Cookie", (String) entry.getKey()))
					cookieValue = entry.getValue().toString();
				// Each value must be non-null, since toString is called on it; e.g. Integer 5 is
				// sent as the text 5.
				list.add(new BasicNameValuePair((String) entry.getKey(), entry.getValue().toString()));
			}

			request.setEntity(new UrlEncodedFormEntity(list,HTTP.UTF_8));
			request.setHeader("Cookie", "JSESSIONID =" + cookieValue);
			request.setHeader("Accept-Encoding", "gzip");
		}
		HttpResponse response = httpClient.execute(request);
		int ret = response.getStatusLine().getStatusCode();
		if (ret == HttpStatus.SC_OK) {
			HttpEntity entity = response.getEntity();
			// 这个值是在应答头header那里定义的
			Header header[] = response.getHeaders("Content-Encoding");
			boolean bIsGzip = false;
			for (int i = 0; i < header.length; i++) {
				if ("gzip".equals(header[i].getValue())) {
					bIsGzip = true;
					break;
				}
			}
			try {
				// 判断是否使用了gzip，是的话解压
				if (bIsGzip) {
					// 解压缩
					value = readGzipBody(entity);
				} else {
					// 这个方法类已经封装好了
					value = EntityUtils.toString(entity);
				}
			}  catch (Exception e) {
				System.out.println(e.getMessage());
			}

			if (entity != null) {
				entity.consumeContent();
			}
		} else {
			System.out.println("http返回值：" + response.getStatusLine().getStatusCode());
			System.out.println( "url：" + strUrl);
			if (params != null) {
				// 不输出会话 Cookie
				Map<String, Object> loggedParams = new HashMap<String, Object>(params);
				loggedParams.remove("Cookie");
				System.out.println("params:" + loggedParams.toString());
			}
		}
		return value;
	}

	/**
	 * Decompresses the body as UTF-8 and rebuilds it line by line with \n after each line, so \r\n
	 * endings become \n and a newline follows the last line; e.g. a\r\nb becomes a\nb\n.
	 */
	private static String readGzipBody(HttpEntity entity) throws Exception {
		InputStream instream = entity.getContent();
		GZIPInputStream ungzip = new GZIPInputStream(instream);
		BufferedReader br = new BufferedReader(new InputStreamReader(ungzip, "UTF-8"));
		StringBuffer buffer = new StringBuffer();
		String line;
		while ((line = br.readLine()) != null) {
			buffer.append(line).append("\n");
		}
		return buffer.toString();
	}
}
