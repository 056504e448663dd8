/*
 * Resolves the service address or addresses for a sid, first mapping the sid through the DataCache
 * store. resolveAddress then tries a cached address whose TTL has not run out, then queries the
 * lds address service, and finally falls back to a static UrlData entry. A successful
 * single-address lookup is written to the UrlCache store as url, ttl and fetch time in seconds,
 * which resolveAddress reads on its next call. Both resolvers share one HTTP client and record the
 * status of their latest attempt in lastStatusCode.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.text.format.Time;

import java.io.Reader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UrlResolver {
	private static HttpClient2 httpFetcher = new HttpClient2(false);
	/**
	 * Holds the HTTP code of the most recent fetch attempt by either resolver; it is null until
	 * the first fetch.
	 */
	private static String lastStatusCode = null;

	public static String resolveAddress(Context context, String sid) {
		//from config
		String sidTrue = PrefsStore.getValue(context,
				"DataCache", sid);

		if (sidTrue != null)
			sid = sidTrue;
		
		//from cache
		try {
			String addr = PrefsStore.getValue(context, "UrlCache", sid + "url");
			if (addr != null) {
				String ts = PrefsStore.getValue(context, "UrlCache", sid
						+ "time");
				String ttl = PrefsStore.getValue(context, "UrlCache", sid
						+ "ttl");
				
				// If the time or ttl entry is missing, Long.valueOf throws. The catch then skips
				// the cache and the server is asked instead.
				long t = Long.valueOf(ts);
				long l = Long.valueOf(ttl);
				
				t += l;
				// The entry counts as expired 60 seconds before its TTL ends. Stored at second
				// 1000 with TTL 3600, it is used only while the current second is below 4540.
				t -= 60;
				
				Time time = new Time();
				time.setToNow();
				long c = time.toMillis(false) / 1000;
				
				if (c < t) {
					return addr;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//from server
		if (DeviceInfo.getDeviceId(context) == null)
			return PrefsStore.getValue(context, "UrlData", sid);

		// Reached only when a device id exists. The query is the lds base plus sid, network type
		// and device id, with pid and uid added only when the two stored user names are non-empty.
		String base = PrefsStore.getValue(context,
				"DataCache", "lds");

		String url = base + "addr/1.0/query?" + "sid=" + sid + "&didt="
				+ DeviceInfo.getNetworkType(context) + "&did=" + DeviceInfo.getDeviceId(context);

		String pushUsername = PrefsStore.getValue(context, "PushUser", "UserName");
		if (pushUsername != null && pushUsername.length() != 0)
			url += "&pid=" + pushUsername;

		String lenovoUserId = PrefsStore.getValue(context, "LenovoUser", "UserName");
		if (lenovoUserId != null && lenovoUserId.length() != 0)
			url += "&uid=" + lenovoUserId;
		
		// Makes up to three attempts, sleeping 1 s after the first failure and 2 s after the
		// second, with no wait after the last; an interrupt only cuts a wait short. A 200 reply is
		// parsed at once, and after three non-200 replies the UrlData value is returned.
		for (int k = 0; k < 3; k++) {
			HttpResponse2 response = httpFetcher.fetch(context, url);
			lastStatusCode = String.valueOf(response.code);

			if (response.code == 200) {
				return parseAddressResponse(context, response.reader, sid);
			}

			if (k != 2) {
				try {
					Thread.sleep((k + 1) * 1000);
				} catch (InterruptedException e) {
				}
			}
		}

		return PrefsStore.getValue(context,
				"UrlData", sid);
	}

	private static String parseAddressResponse(Context context, Reader reader, String sid) {
		String url = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);
			String ttl = null;

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// If several Address or TTL elements appear, the last one of each wins.
					if (xpp.getName().equalsIgnoreCase("Address")) {
						url = xpp.nextText();
					} else if (xpp.getName().equalsIgnoreCase("TTL")) {
						ttl = xpp.nextText();
					}
				}
				eventType = xpp.next();
			}

			// Caching needs both values. An address without a TTL is still returned but not
			// stored, so the next call queries the server again.
			if (url != null && ttl != null) {
				Time time = new Time();
				time.setToNow();
				long t = time.toMillis(false);
				// Stored in seconds to match the TTL arithmetic in resolveAddress.
				t /= 1000;
				String s = String.valueOf(t);

				PrefsStore.putValue(context, "UrlCache", sid + "url", url);
				PrefsStore.putValue(context, "UrlCache", sid + "ttl", ttl);
				PrefsStore.putValue(context, "UrlCache", sid + "time", s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (url == null) {
			return PrefsStore.getValue(context, "UrlData", sid);
		}

		return url;
	}
	
	/**
	 * Uses the same sid mapping, query and retry loop as resolveAddress, but never reads or writes
	 * UrlCache and returns every Address in the reply. Each fallback wraps the UrlData value in a
	 * one-element vector, or returns null when that value is absent.
	 */
	public static Vector<String> resolveAddresses(Context context, String sid) {
		
		String sidTrue = PrefsStore.getValue(context,
				"DataCache", sid);

		if (sidTrue != null)
			sid = sidTrue;

		if (DeviceInfo.getDeviceId(context) == null) {
			String rt = PrefsStore.getValue(context, "UrlData", sid);
			if (rt == null)
				return null;

			Vector<String> vec = new Vector<String>();
			vec.add(rt);
			return vec;
		}

		String base = PrefsStore.getValue(context,
				"DataCache", "lds");

		String url = base + "addr/1.0/query?" + "sid=" + sid + "&didt="
				+ DeviceInfo.getNetworkType(context) + "&did=" + DeviceInfo.getDeviceId(context);

		String pushUsername = PrefsStore.getValue(context, "PushUser", "UserName");
		if (pushUsername != null && pushUsername.length() != 0)
			url += "&pid=" + pushUsername;

		String lenovoUserId = PrefsStore.getValue(context, "LenovoUser", "UserName");
		if (lenovoUserId != null && lenovoUserId.length() != 0)
			url += "&uid=" + lenovoUserId;
		
		for (int k = 0; k < 3; k++) {
			HttpResponse2 response = httpFetcher.fetch(context, url);
			lastStatusCode = String.valueOf(response.code);

			if (response.code == 200) {
				return parseAddressList(context, response.reader, sid);
			}

			if (k != 2) {
				try {
					Thread.sleep((k + 1) * 1000);
				} catch (InterruptedException e) {
				}
			}
		}
		
		String rt = PrefsStore.getValue(context, "UrlData", sid);
		if (rt == null)
			return null;

		Vector<String> vec = new Vector<String>();
		vec.add(rt);
		return vec;
	}
	
	private static Vector<String> parseAddressList(Context context, Reader reader, String sid) {
		Vector<String> vec = new Vector<String>();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase("Address")) {
						// Addresses keep document order. If parsing fails midway, the ones already
						// read are kept and returned.
						vec.add(xpp.nextText());
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty list is replaced by the UrlData fallback.
		if (vec.isEmpty()) {
			String rt = PrefsStore.getValue(context, "UrlData", sid);
			if (rt == null)
				return null;

			vec.add(rt);
			return vec;
		}

		return vec;
	}

	/**
	 * Reflects whichever resolver fetched last, and only its final attempt, such as "200" or a
	 * failure code.
	 */
	public static String getLastStatusCode() {
		return lastStatusCode;
	}
}
