/*
 * Calls a user service whose host is resolved from the "uss" key, in order to delete a third-party
 * binding, fetch the stored token or upload a new token. Each method builds a form body from the
 * session ticket, device source and language, and posts it through one shared static client. A
 * secure post is retried once if it reports code -1, and only HTTP 200 counts as success.
 * Exceptions inside the request step are caught and logged; the two methods with results return
 * false or "-1" when they fail.
 */
package com.lenovo.leos.weibo;

import android.content.Context;
import android.util.Log;

import com.lenovo.leos.push.DeviceInfo;
import com.lenovo.leos.push.HttpClient2;
import com.lenovo.leos.push.HttpResponse2;
import com.lenovo.leos.push.UrlResolver;
import com.lenovo.leos.push.UserSessionManager;

/***
 *--------------getweibotoken参数说明----------------
 * 参数名     必须     说明
 * 
 * lpsutgt     是      用户的ST票据
 * 
 * thirdname   是      第三方的值 如微博'sina'
 * 
 * appkey      是      第三方join给的appkey
 * 
 * source      是      终端类型（手机，平板）
 * 
 * lang        是      多语言
 */
public class WeiboHelper {
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

	private static HttpClient2 httpClient = new HttpClient2(true);

	public static final String TAG_INFO = "WeiboInfo";
	public static final String TAG_ERROR = "WeiboError";

	public interface WeiboCallback {
		/**
		 * 
		 * @param status
		 *            (true or false) 进行是否获取到TOKEN
		 * @param weiboToken
		 *             如果为true，为TOKEN，  false，-1代表服务端没有保存或报错
		 */
		void onResult(boolean status, String weiboToken);

	}

	/**
	 * 解除微博平台绑定接口（云端模式）
	 * 
	 * @param context
	 * @param key
	 * @return 单机操作是否成功（true or false)
	 */
	public static boolean unbindWeibo2(Context context, String key) {
		String host = UrlResolver.resolveAddress(context, "uss");
		String api = "thirdparty/1.2/user3rd/unbind";
		// The API path is appended to the resolved host with no separator, so the host itself must
		// end in "/".
		String requestURL = host + api;
		String tgt = UserSessionManager.getTgtData(context);
		String thirdname = "sina";
		String appkey = key;
		String source = DeviceInfo.getSource(context);
		String lang = DeviceInfo.getLanguage(context);

		// Values are joined into the body exactly as given, in the order ticket, third-party name,
		// app key, source and language.
		String paramz = "lpsutgt=" + tgt + "&thirdname=" + thirdname
				+ "&appkey=" + appkey + "&source=" + source + "&lang=" + lang;
		try {
			HttpResponse2 resp = null;
			if (requestURL.startsWith("https://")) {
				resp = httpClient.httpsPost(context, requestURL, paramz,
						CONTENT_TYPE_FORM);
				// A -1 code triggers exactly one more attempt with the same body, and the second
				// response is used whatever its code.
				if (resp.code == -1) {
					resp = httpClient.httpsPost(context, requestURL, paramz,
							CONTENT_TYPE_FORM);
				}

			} else {
				resp = httpClient.httpPost(context, requestURL, paramz,
						CONTENT_TYPE_FORM);
			}
			// Only 200 counts as success; a 201 or a 500, for example, logs the code and body and
			// returns false.
			if (resp.code == 200) {

				Log.i(TAG_INFO, "unbindWeibo(): success");
				return true;
			} else {
				Log.i(TAG_ERROR, "unbindWeibo(): response error status code: "
						+ resp.code);
				Log.i(TAG_ERROR, "unbindWeibo(): response error body: "
						+ resp.body);
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, which therefore also reports false.
		return false;

	}

	/**
	 * 获取微博Token(云端模式)
	 * 
	 * @param context
	 * @param key
	 * @return 微博token or "-1"(应用未取微博token/保存token出错，需继续获取)
	 */
	public static String getWeiboTokenFromServer2(Context context, String key) {
		String host = UrlResolver.resolveAddress(context, "uss");

		String api = "thirdparty/1.2/user3rd/gettoken";
		String requestURL = host + api;
		String tgt = UserSessionManager.getTgtData(context);
		String thirdname = "sina";
		String appkey = key;
		String source = DeviceInfo.getSource(context);
		String lang = DeviceInfo.getLanguage(context);
		String paramz = "lpsutgt=" + tgt + "&thirdname=" + thirdname
				+ "&appkey=" + appkey + "&source=" + source + "&lang=" + lang;

		try {
			HttpResponse2 resp = null;
			if (requestURL.startsWith("https://")) {
				resp = httpClient.httpsPost(context, requestURL, paramz,
						CONTENT_TYPE_FORM);
				if (resp.code == -1) {
					resp = httpClient.httpsPost(context, requestURL, paramz,
							CONTENT_TYPE_FORM);
				}
			} else {
				resp = httpClient.httpPost(context, requestURL, paramz,
						CONTENT_TYPE_FORM);
			}
			if (resp.code == 200) {
				Log.i(TAG_INFO, "getWeiboTokenFromServer(): success");
				// The raw response body is returned, unparsed, as the token.
				return resp.body;
			} else {
				Log.i(TAG_ERROR,
						"getWeiboTokenFromServer(): response error status code: "
								+ resp.code);
				Log.i(TAG_ERROR, "getWeiboTokenFromServer(): response error body: "
						+ resp.body);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Non-200 responses and caught exceptions both end up here, giving the same "-1" that the
		// doc comment uses for no stored token.
		return "-1";
	}

	/**
	 * 设置最新微博Token的到云端
	 * 
	 * @param context
	 * @param accessToken
	 * @param tokenSecret
	 * @param uidin3rd
	 *            可不传
	 * @param thirdname
	 * @param appkey
	 */
	public static void setWeiboTokenToServer2(Context context,
			String accessToken, String tokenSecret, String uidin3rd,
			String thirdname, String appkey) {
		String host = UrlResolver.resolveAddress(context, "uss");

		String api = "thirdparty/1.2/user3rd/settoken";
		String requestURL = host + api;
		String tgt = UserSessionManager.getTgtData(context);
		String lang = DeviceInfo.getLanguage(context);
		// Here the caller supplies the third-party name and app key. A null uidin3rd is
		// concatenated as the text "null".
		String paramz = "lpsutgt=" + tgt + "&accesstoken=" + accessToken
				+ "&tokensecret=" + tokenSecret + "&uidin3rd=" + uidin3rd
				+ "&thirdname=" + thirdname + "&appkey=" + appkey + "&source="
				+ DeviceInfo.getSource(context) + "&lang=" + lang;

		try {
			HttpResponse2 resp = null;
			if (requestURL.startsWith("https://")) {
				resp = httpClient.httpsPost(context, requestURL, paramz,
						CONTENT_TYPE_FORM);
				if (resp.code == -1) {
					resp = httpClient.httpsPost(context, requestURL, paramz,
							CONTENT_TYPE_FORM);
				}
			} else {
				resp = httpClient.httpPost(context, requestURL, paramz,
						CONTENT_TYPE_FORM);
			}
			// The outcome is only logged; the caller gets no result back.
			if (resp.code == 200) {
				Log.i(TAG_INFO, "setWeiboTokenToServer(): success");
			} else {
				Log.i(TAG_ERROR,
						"setWeiboTokenToServer(): response error status code: "
								+ resp.code);
				Log.i(TAG_ERROR, "setWeiboTokenToServer(): response error body: "
						+ resp.body);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
