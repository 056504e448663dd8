/*
 * Sends payment order and verification requests to a resolved server address on background
 * threads, and reports each outcome as a string to an IPayObserver. createOrder and queryPayInfo
 * each store the observer in the shared static field and check for a session token. They then
 * register the device to get a client id and send the request. returnResult hands either the
 * extracted result or an LPW error code to the observer on yet another thread. createOrder expects
 * a Base64-encoded XML reply with Flag and Body fields, while queryPayInfo flattens the XML reply
 * into name=value pairs.
 */
package com.lenovo.leos.payclient;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;

import com.lenovo.leos.pay.IPayObserver;
import com.lenovo.leos.push.LpsSessionManager;
import com.lenovo.leos.push.DeviceInfo;
import com.lenovo.leos.push.HttpClient2;
import com.lenovo.leos.push.HttpResponse2;
import com.lenovo.leos.push.UrlResolver;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class InternalPayHelper {

	private static final String TAG = "PK_PAYMENT";
	/**
	 * Shared by every call: each createOrder or queryPayInfo overwrites it, and returnResult
	 * reports to whichever observer was stored last.
	 */
	private static IPayObserver observer;
	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
	/**
	 * One client instance reused for all requests, including client registration.
	 */
	private static HttpClient2 httpClient = new HttpClient2(true);
	private static final String HOST = "appstore.lps.lenovo.com";
	
	

	private static String getBaseUrl(Context context) {
		return UrlResolver.resolveAddress(context, "rapp001");
	}
	
	/**
	 * Returns at once because the work runs on a new thread, so this body itself never throws the
	 * declared RemoteException.
	 */
	public static void createOrder(final Context context,
			final String params, final IPayObserver payObserver) throws RemoteException {
		Thread tempThread = new Thread(new Runnable() {
			public void run() {
				Log.i(TAG, "start IInternalPayService.createOrder()");
				observer = payObserver;
				// Without a session token no request is made and the observer gets LPW-0002.
				if (LpsSessionManager.getSessionToken(context, HOST, true) != null) {
					String reply;
					// Parameters that name a package go to the in-app endpoint with an explicit
					// charset; all others go to the plain pay endpoint.
					if (params.contains("packagename")) {
						reply = postWithClientId(context, getBaseUrl(context)
								+ "ams/3.0/appinternalpay.do?lang="
								+ DeviceInfo.getLanguage(context) + "&lpsust="+LpsSessionManager.getSessionToken(context, HOST, false)
								+ "&input_charset=utf-8", context, params);
					}else {
						reply = postWithClientId(context, getBaseUrl(context)
								+ "ams/3.0/apppay.do?lang="
								+ DeviceInfo.getLanguage(context) + "&lpsust="+LpsSessionManager.getSessionToken(context, HOST, false), context, params);
					}
					
						
					Log.i(TAG, "InternalPay createOrder return: " + reply);
					// a reply starting with "ams" is a server error, anything else is Base64 encoded XML
					if (reply != null && !"ams".equalsIgnoreCase(reply.substring(0, 3))) {
						String decodedXml = decodeBase64String(reply);		
						HashMap map = parseResponseFields(decodedXml);
						// Only a Flag of T counts as success, and then the Body text is the
						// result; any other Flag yields LPW-0003.
						if (map != null && "T".equals(map.get("Flag"))) {
							returnResult(map.get("Body").toString());
						} else {
							returnResult("LPW-0003");
						}
					} else {
						// Reached for a null reply, which postWithClientId returns when
						// registration or the request fails, as well as for a reply starting with
						// ams.
						returnResult("LPW-0001");
					}
				} else {
					returnResult("LPW-0002");
				}

			}
		});
		tempThread.start();
	}
	
	
	public static void queryPayInfo(final Context context,
			final String params, final IPayObserver payObserver)
			throws RemoteException {
		Thread tempThread = new Thread(new Runnable() {
			public void run() {
				Log.i(TAG, "start IInternalPayService.queryPayInfo()");
				String result = null;
				observer = payObserver;
				Log.i(TAG, "paramString=" + params);
				if (LpsSessionManager.getSessionToken(context, HOST, false) != null) {
					// Same endpoint choice as createOrder, but using the verify endpoints.
					if (params.contains("packagename")) {
						result = postAndParseXml(context, getBaseUrl(context) + "ams/3.0/appinternalpayverify.do?lang="
								+ DeviceInfo.getLanguage(context)+"&lpsust="+LpsSessionManager.getSessionToken(context, HOST, false), context, params);
					}else{
						result = postAndParseXml(context, getBaseUrl(context) + "ams/3.0/apppayverify.do?lang="
								+ DeviceInfo.getLanguage(context)+"&lpsust="+LpsSessionManager.getSessionToken(context, HOST, false), context, params);
					}
					Log.i(TAG, "InternalPay queryPayInfo return: " + result);
					// postAndParseXml returns null only when registration fails or an exception is
					// thrown; an empty parse still gives a non-null string, which is passed on as
					// the result.
					if (result != null) {
						returnResult(result);
					} else {
						returnResult("LPW-0001");
					}
				} else {
					returnResult("LPW-0002");
				}
			}
		});
		tempThread.start();
	}

	/**
	 * Does nothing when no observer has been stored. The callback runs on its own thread, so a
	 * slow observer holds neither this lock nor the caller's thread, and exceptions from payResult
	 * are only logged.
	 */
	public synchronized static void returnResult(final String result) {
		Log.i(TAG, "start IInternalPayService.returnResult()");
		if (observer != null) {
			Thread tempThread = new Thread() {
				public void run() {
					try {
						observer.payResult(result);
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					
				}
			};
			tempThread.start();
		}
	}

	/**
	 * Each value is URL-encoded as UTF-8 and fields are joined as dv=...&db=...&...&s=... . If a
	 * getter or the encoding throws (URLEncoder.encode throws on a null value), appending stops
	 * and the query is returned cut off at that field.
	 */
	private static String buildDeviceQuery(Context context) {
		StringBuffer localStringBuffer = new StringBuffer();
		try {
			localStringBuffer.append("dv=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getDeviceVendor(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("db=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getDeviceBrand(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("dm=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getDeviceModel(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("l=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getLanguage(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("os=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getOsName(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("ov=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getOsVersion(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("ol=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getOsLevel(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("r=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getResolution(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("dit=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getDeviceIdType(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("di=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getDeviceId(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("cv=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getClientVersion(context),"UTF-8"));
			localStringBuffer.append("&");
			localStringBuffer.append("s=");
			localStringBuffer.append(URLEncoder.encode(DeviceInfo.getSource(context),"UTF-8"));
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return localStringBuffer.toString();
	}

	/**
	 * Sends the device query to the registration endpoint. The clientid string is returned only
	 * for an HTTP 200 JSON reply without an error member; a non-200 code, an error member or any
	 * exception leaves the sentinel value error.
	 */
	private static String registerClient(Context context, String params) {
		String clientId = "error";
		Log.i(TAG, "sendclientInfo=" + params);
		try {
			String url = UrlResolver.resolveAddress(context, "rapp001") + "ams/3.0/registclientinfo.do?"
					+ params;
			HttpResponse2 response = httpClient.request(context, url);
			if(response.code == 200){
				JSONObject localJSONObject = new JSONObject(response.body);
				if (localJSONObject.isNull("error")) {
					clientId = localJSONObject.getString("clientid");
				}else{
					clientId = "error";
				}
					
			}
		}catch (Exception e){
			Log.e(TAG, e.toString());
		}
		return clientId;
	}

	/**
	 * Registers the client again on every call, then appends params and the client id to url and
	 * returns the raw reply body. Returns null when registration yields error or the request
	 * throws.
	 */
	private static String postWithClientId(Context context, String url,
			Context context2, String params) {
		String body = null;
		try {
			String clientId = registerClient(context, buildDeviceQuery(context));
			if ("error".equalsIgnoreCase(clientId)) {
				body = null;
			} else {
				// url already carries a query string, so the extra fields are joined with &.
				url +="&" + params + "&clientid=" + clientId;			
				HttpResponse2 response = httpClient.request(context, url);
				body = response.body;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return body;
	}

	/**
	 * Uses the same registration and URL building as postWithClientId, but returns the reply
	 * flattened by parseXmlToParams instead of the raw body.
	 */
	private static String postAndParseXml(Context context, String url, Context context2,
			String params) {
		String result = null;
		try {
			String clientId = registerClient(context, buildDeviceQuery(context));
			if ("error".equalsIgnoreCase(clientId)) {
				result = null;
			} else {
				url +="&"+ params + "&clientid=" + clientId;
				HttpResponse2 response = httpClient.request(context, url);
			
				Log.i(TAG, "InternalPay queryPayInfo return XML: " + response.body);
				// Parses response.reader, not the body string logged above.
				result = parseXmlToParams(response.reader);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return result;
	}

	// Joins the elements up to the first end tag into "name=value&name=value"
	public static String parseXmlToParams(Reader reader) {
		StringBuffer resultBuffer = new StringBuffer();
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(reader);
			// nextText reads an element's text and leaves the parser on that element's END_TAG, so
			// next() moves past it. The END_TAG case therefore sees only end tags reached through
			// next(), such as that of an enclosing element.
			for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
					.next()) {
				if (eventType != XmlPullParser.START_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						resultBuffer.append(tagName + "=");
						String text = xmlPullParser.nextText();
						resultBuffer.append(text + "&");
						break;
					case XmlPullParser.END_TAG:
						// Drops the trailing & and returns at the first such end tag, so a=1&b=2&
						// becomes a=1&b=2 and later content is ignored.
						if (resultBuffer.length() > 0) {
							resultBuffer.deleteCharAt(resultBuffer.length() - 1);
							return resultBuffer.toString();
						}
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// Reached at the end of the document or after an error; in that case the trailing & is
		// kept.
		return resultBuffer.toString();

	}

	/**
	 * Collects the text of the Flag, ResultCode, Body, Detail and Sign elements and skips all
	 * other tags. A repeated tag keeps its last value, and a parse error returns whatever was
	 * collected so far, so the map is never null.
	 */
	public static HashMap parseResponseFields(String xml) {
		HashMap map = new HashMap();
		try {
			StringReader stringReader = new StringReader(xml);
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(stringReader);

			for (int eventType = xmlPullParser.getEventType(); eventType != xmlPullParser.END_DOCUMENT; eventType = xmlPullParser
					.next()) {
				if (eventType != XmlPullParser.START_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("Flag".equals(xmlPullParser.getName())
								|| "ResultCode".equals(xmlPullParser.getName())
								|| "Body".equals(xmlPullParser.getName())
								|| "Detail".equals(xmlPullParser.getName())
								|| "Sign".equals(xmlPullParser.getName())) {
							map.put(xmlPullParser.getName(),
									xmlPullParser.nextText());
						}
						break;
					}
				}
			}
		} catch (Exception localException) {
			Log.e(TAG, localException.toString());
		}
		return map;

	}

	/**
	 * Decodes the Base64 text and builds the string with the platform default charset; null comes
	 * back only if UTF-8 is unsupported.
	 */
	public static String decodeBase64String(String base64Text) {
		try {
			return new String(
					android.util.Base64.decode(base64Text.getBytes("UTF-8"), android.util.Base64.DEFAULT));

		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			Log.e(TAG, localUnsupportedEncodingException.toString());
		}
		return null;
	}
}
