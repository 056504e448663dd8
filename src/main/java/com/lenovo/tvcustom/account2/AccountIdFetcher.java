/*
 * Looks up an account id for a session value and realm by sending a GET to the resolved "uss"
 * address on a new thread, then reports the outcome through AccountIdCallback. A 200 reply is
 * parsed for the text of the first Username element, and a 4xx reply for the first Code element.
 * Both private parsers walk the pull-parser events the same way and return null when the tag is
 * absent or the XML fails to parse. The callback runs on the worker thread, not the caller's.
 */
package com.lenovo.tvcustom.account2;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.lenovo.leos.push.HttpClient2;
import com.lenovo.leos.push.HttpResponse2;
import com.lenovo.leos.push.UrlResolver;

import java.io.StringReader;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

public class AccountIdFetcher {
	/**
	 * Shared by every fetch, so concurrent calls on separate threads use this one client.
	 */
	private static HttpClient2 httpClient = new HttpClient2(true);
	
	public static interface AccountIdCallback {
		void onResult(boolean success, String accountId);
	}
	
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	
	/**
	 * Returns at once and the result arrives later on the background thread; lpsust and realm are
	 * appended to the query string as given.
	 */
	public static void fetchAccountId(final Context context, final String lpsust, final String realm, final AccountIdCallback callback) {
		new Thread() {
			public void run() {
				String accountUrl = UrlResolver.resolveAddress(context, "uss")
									 + "interserver/authen/1.2/" + "getaccountid"
									 + "?lpsust=" + lpsust + "&realm=" + realm;
				try {
					HttpResponse2 response = httpClient.doGet(context, accountUrl);
					if (response.code == HttpURLConnection.HTTP_OK) { //成功
						String accountId = parseUsername(response.body);
						// accountId is null if the body has no Username element or cannot be
						// parsed.
						callback.onResult(true, accountId);
					} else if (response.code/100 == 4) { //认证失败
						String errorCode = parseErrorCode(response.body);
						// parseErrorCode can return null; any other code is reported as the HTTP code.
						if ("USS-0540".equals(errorCode)) {
							callback.onResult(false, "USS-0540");
						} else if ("USS-0121".equals(errorCode)) {
							callback.onResult(false, "USS-0121");
						} else {
							callback.onResult(false, response.code+"");
						}
					} else if (response.code == -1) { //网络错误
						callback.onResult(false, "USS-0-1");
					} else { //其他未知错误
						callback.onResult(false, response.code+"");
					}
				} catch (Exception e) {
					Log.i("getExamplecorpAccount", e.toString());
					// Any exception thrown in the try block is reported the same way as code -1.
					callback.onResult(false, "USS-0-1");
				}
			}
		}.start();
	}
	
	private static String parseUsername(String xmlData) {
		StringReader reader = new StringReader(xmlData);
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(reader);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("Username")) {
							// nextText reads this element's text and the loop stops at the first
							// match, so later Username elements are ignored.
							return parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private static String parseErrorCode(String xmlData) {
		StringReader reader = new StringReader(xmlData);
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(reader);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("Code")) {
							return parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
