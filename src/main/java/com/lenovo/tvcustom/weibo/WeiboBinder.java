/*
 * Manages a Weibo binding on the device: bindWeibo2 trades a username and password for an access
 * token, stores it in UserDataStore under type "Weibo" and sends it to the server through
 * WeiboHelper. unbindWeibo removes the server binding and then clears local data, and checkBind2
 * replaces local data with what the server holds. Bind and unbind start their own thread and
 * answer through WeiboCallback on it, while checkBind2 runs on the caller's thread. Each local
 * field is a separate row written by its own saveValue call.
 */
package com.lenovo.tvcustom.weibo;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.weiboclient.auth.AccessToken;
import com.weiboclient.auth.WeiboClient;
import com.weiboclient.auth.WeiboException;
import com.weiboclient.auth.WeiboUtil;
import com.lenovo.leos.weibo.WeiboHelper;
import com.lenovo.tvcustom.userdata.UserDataStore;
import com.lenovo.tvcustom.account2.InputValidator;

import java.io.StringReader;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

public class WeiboBinder {
	public static final String TAG = "WeiboService";
	
	public static final String ERROR_NETWORK = "NETWORK_ERROR";
	public static final String ERROR_USERNAME_PASSWORD = "USERNAME_PASSWORD_ERROR";
	public static final String ERROR_UNKNOWN = "UNKNOWN_ERROR";
	
	/**
	 * Read once from WeiboClient when the class loads; consumerKey is turned into the app key sent
	 * to the server through WeiboUtil.appKeyOf.
	 */
	public static String consumerKey = WeiboClient.consumerKey;
	public static String consumerSecret = WeiboClient.consumerSecret;
	
	/**
	 * These getters return null when no row exists and an empty string after clearWeiboData.
	 */
	public static String getUserName(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.USER_NAME);
	}
	
	public static String getAccessToken(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_ACCESS_TOKEN);
	}
	
	public static String getTokenSecret(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_TOKEN_SECRET);
	}
	
	public static String getThirdSiteName(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_THIRD_SITE_NAME);
	}
	
	public static String getUidIn3rd(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_UID_IN_3RD);
	}
	
	public static String getScreenName(Context context) {
		return UserDataStore.queryValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_SCREEN_NAME);
	}
	
	private static void setUserName(Context context, String userName) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.USER_NAME, userName);
	}
	
	private static void setAccessToken(Context context, String accessToken) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_ACCESS_TOKEN, accessToken);
	}
	
	private static void setThirdSiteName(Context context, String thirdSiteName) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_THIRD_SITE_NAME, thirdSiteName);
	}
	
	private static void setTokenSecret(Context context, String tokenSecret) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_TOKEN_SECRET, tokenSecret);
	}

	private static void setUidIn3rd(Context context, String uidIn3rd) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_UID_IN_3RD, uidIn3rd);
	}
	
	private static void setScreenName(Context context, String screenName) {
		UserDataStore.saveValue(context, UserDataStore.TYPE_WEIBO, UserDataStore.NAME_SCREEN_NAME, screenName);
	}
	
	/**
	 * A null screen name is stored as an empty string, and the site name is fixed to "sina".
	 */
	private static void saveSinaAccount(Context context, String username, AccessToken accessToken) {
		setUserName(context, username);
		setAccessToken(context, accessToken.getToken());
		setTokenSecret(context, accessToken.getTokenSecret());
		setUidIn3rd(context, accessToken.getUserId());
		if (accessToken.getScreenName() == null) {
			setScreenName(context, "");
		} else {
			setScreenName(context, accessToken.getScreenName());
		}
		setThirdSiteName(context, "sina");
	}
	
	private static void saveWeiboInfo(Context context, WeiboInfo info) {
		// WeiboInfo carries no username, so the stored one is blanked.
		setUserName(context, "");
		setAccessToken(context, info.accessToken);
		setTokenSecret(context, info.tokenSecret);
		setUidIn3rd(context, info.uidIn3rd);
		setScreenName(context, info.screenName);
		setThirdSiteName(context, info.thirdSiteName);
	}
	
	/**
	 * Blanks each field instead of deleting its row, so a later read gives an empty string, not
	 * null.
	 */
	public static void clearWeiboData(Context context) {
		setUserName(context, "");
		setAccessToken(context, "");
		setTokenSecret(context, "");
		setUidIn3rd(context, "");
		setScreenName(context, "");
		setThirdSiteName(context, "");
	}
	
	//新浪微博绑定相关接口
	public static void bindWeibo2(final Context context, final String username, final String password, final WeiboCallback callback) {
		// On success the callback gets the access token; on failure it gets one of the ERROR_
		// constants.
		new Thread() {
			public void run() {
				try {
					// Checked first so an offline device reports ERROR_NETWORK without attempting
					// a token request.
					if (!InputValidator.isNetworkAvailable(context)) {
						Log.i(TAG, "bindWeibo(): Network is null or unavailable");
						callback.onResult(false, ERROR_NETWORK);
						return;
					}
					
					AccessToken accessToken = new WeiboClient().requestAccessToken(username, password, "client_auth");
					// A missing or empty token is treated as bad credentials rather than as a
					// network fault.
					if (accessToken == null) {
						Log.i(TAG, "bindWeibo(): AccessToken is null.");
						callback.onResult(false, ERROR_USERNAME_PASSWORD);
						return;
					} else if (accessToken.getToken() == null || accessToken.getToken().equals("")) {
						Log.i(TAG, "bindWeibo(): The token in AccessToken is null.");
						callback.onResult(false, ERROR_USERNAME_PASSWORD);
						return;
					} else {
						Log.i(TAG, "bindWeibo(): Get AccessToken successfull from Sina");
					}
					//保存在本地
					saveSinaAccount(context, username, accessToken);
					
					//保存在服务器
					WeiboHelper.setWeiboTokenToServer2(context, accessToken.getToken(), accessToken.getTokenSecret(),
							accessToken.getUserId(), "sina", WeiboUtil.appKeyOf(consumerKey));
					
					// Local data is saved before the server call, and the token is reported only
					// after both have run.
					callback.onResult(true, accessToken.getToken());
				} catch (WeiboException e) {
					Log.i(TAG, e.getStatusCode() + "");
					Log.i(TAG, e.toString());
					
					if (e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED //未授权
						    || e.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) //禁止
					{
						//用户名密码不正确
						callback.onResult(false, ERROR_USERNAME_PASSWORD);
					} else if (e.getStatusCode() == -1) { //网络错误
						callback.onResult(false, ERROR_NETWORK);
					} else if (e.getStatusCode() >= 400 && e.getStatusCode() <= 499) { //其他4xx错误
						callback.onResult(false, ERROR_USERNAME_PASSWORD);
					} else {
						callback.onResult(false, ERROR_UNKNOWN);
					}
				}
			}
		}.start();
	}
	
	public static void unbindWeibo(final Context context, final WeiboCallback callback) {
		new Thread() {
			public void run() {
				// Local data is cleared only when the server unbind returns true; otherwise it is
				// kept and ERROR_NETWORK is reported.
				if (WeiboHelper.unbindWeibo2(context, WeiboUtil.appKeyOf(consumerKey))) {
					Log.i(TAG, "unbindWeibo: success");
					clearWeiboData(context);
					// An empty message signals success.
					callback.onResult(true, "");
				} else {
					Log.i(TAG, "unbindWeibo: failed");
					callback.onResult(false, ERROR_NETWORK);
				}
			}
		}.start();
	}
	
	public static void checkBind2(final Context context) {
		String data = WeiboHelper.getWeiboTokenFromServer2(context, WeiboUtil.appKeyOf(consumerKey));
		// A result of "-1" from the server lookup leaves local data unchanged.
		if (data.equals("-1")) {
			Log.i(TAG, "checkBind(): get weibo data error");
			return;
		}
		
		WeiboInfo info = new WeiboInfo();
		info = parseWeiboInfo(data);
		// Unlike the "-1" case, unreadable data clears the local binding.
		if (info == null) {
			Log.i(TAG, "checkBind(): parse weibo data exception");
			//服务器返回的数据格式有问题
			clearWeiboData(context);
			return;
		}
		
		// An empty access token, including one whose tag was absent, means the server holds no
		// binding.
		if (info.accessToken.equals("")) {
			Log.i(TAG, "checkBind(): examplecorp server have no weibo data");
			//服务器上没有绑定数据
			clearWeiboData(context);
		} else {
			Log.i(TAG, "checkBind(): get weibo data successful from examplecorp server");
			saveWeiboInfo(context, info);
		}
	}
	
	/**
	 * Matches the five lowercase tag names at any depth, and a later tag of the same name
	 * overwrites an earlier one; tags not found keep their empty default. For example,
	 * <r><accesstoken>abc</accesstoken></r> yields accessToken abc and four empty fields.
	 */
	public static WeiboInfo parseWeiboInfo(String data) {
		WeiboInfo info = new WeiboInfo();
		
		StringReader reader = new StringReader(data);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(reader);
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equals("thirdsitename")) {
							String thirdSiteName = parser.nextText();
							info.thirdSiteName = thirdSiteName == null ? "" : thirdSiteName;
						} else if (name.equals("accesstoken")) {
							String accessToken = parser.nextText();
							info.accessToken = accessToken == null ? "" : accessToken;
						} else if (name.equals("tokensecret")) {
							String tokenSecret = parser.nextText();
							info.tokenSecret = tokenSecret == null ? "" : tokenSecret;
						} else if (name.equals("screenname")) {
							String screenName = parser.nextText();
							info.screenName = screenName == null ? "" : screenName;
						} else if (name.equals("uidin3rd")) {
							String uidIn3rd = parser.nextText();
							info.uidIn3rd = uidIn3rd == null ? "" : uidIn3rd;
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				
				eventType = parser.next();
			}
			
			return info;
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
		
		// Any parse exception discards the fields read so far and yields null.
		return null;
	}
	
	/**
	 * result tells whether the call succeeded; msg holds the token, an empty string or an ERROR_
	 * constant, as set by the callers above.
	 */
	public static interface WeiboCallback {
		void onResult(boolean result, String msg);
	}
}
