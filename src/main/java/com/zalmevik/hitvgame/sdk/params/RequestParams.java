/*
 * Builds the map of common request parameters. Account fields come from SdkConfig.statusCallback,
 * with fixed defaults when it is absent. Device and app details are looked up once and kept in
 * static fields. The rest are constant values. getOperationDetail derives the "deviceExt" value
 * from SdkConfig.panelController, and the version helpers read this package's own PackageInfo.
 */
package com.zalmevik.hitvgame.sdk.params;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.common.core.util.DeviceUtils;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.PayLog;
import com.fenmevik.tv.TvServiceManager2;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
	private static final String TAG = "ParamUtil";
	private static final String DEVICE_ID_KEY = "deviceId";
	private static final String CUSTOMER_ID_KEY = "customerId";
	
    /**
     * Together with the cached* fields, an empty string means "not fetched yet", so a lookup that
     * returns empty is tried again on the next buildParams call.
     */
    private static String mMac = "";
	private static final String LANGUAGE_ID_KEY = "languageId";
	private static final String APP_VERSION_CODE_KEY = "appVersionCode";
	private static final String APP_PACKAGE_NAME_KEY = "appPackageName";
	private static final String APP_VERSION_KEY = "appVersion";
	private static final String ACCESS_TOKEN_KEY = "accessToken";
	private static final String MAC_KEY = "mac";
	private static final String SUBSCRIBER_ID_KEY = "subscriberId";
	private static final String APP_VERSION_NAME_KEY = "appVersionName";
	private static final String LICENSE_KEY = "license";
	public static final String DEVICE_EXT_KEY = "deviceExt";
	private static String cachedDeviceId = "";
    private static String cachedAppVersionCode = "";
    private static String cachedAppVersionName = "";
    private static String cachedDeviceExt = "";

    /**
     * Each call returns a new map. A null context gives an empty map with no keys at all.
     */
    public static Map<String, String> buildParams(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		if (context == null) {
		    PayLog.debug(TAG, "context is null");
		    return params;
		}
		if (SdkConfig.statusCallback != null) {
			// The getter results are joined with "" before the check, so only an empty string
			// falls back to "0" or "5989126". The token is put as returned.
			String subscriberId = TextUtils.isEmpty(SdkConfig.statusCallback.getSubscriberId()+"") ? "0" : SdkConfig.statusCallback.getSubscriberId()+"";
			String customerId = TextUtils.isEmpty(SdkConfig.statusCallback.getCustomerId()+"") ? "5989126" : SdkConfig.statusCallback.getCustomerId()+"";
			params.put(SUBSCRIBER_ID_KEY, subscriberId);
			params.put(CUSTOMER_ID_KEY, customerId);
			params.put(ACCESS_TOKEN_KEY, SdkConfig.statusCallback.getToken());
		}else{
			Log.d(TAG, "customerInfo is null");
			params.put(SUBSCRIBER_ID_KEY, "0");
			params.put(CUSTOMER_ID_KEY, "5989126");
			params.put(ACCESS_TOKEN_KEY, "");
		}

        if(TextUtils.isEmpty(mMac))
        {
            mMac = DeviceUtils.getMacAddress(context);
        }
		params.put(MAC_KEY, mMac);
		
		if (TextUtils.isEmpty(cachedDeviceId))
		{
			cachedDeviceId = DeviceUtils.getDeviceId(context);
		}
		params.put(DEVICE_ID_KEY, cachedDeviceId);
		
		params.put(LANGUAGE_ID_KEY, "0");
		params.put(APP_PACKAGE_NAME_KEY, "com.fenmevik.tv.vod");
		if (TextUtils.isEmpty(cachedAppVersionCode))
		{
			// Joining with "" turns the int into a non-empty string, so the version code is read
			// at most once per process.
			cachedAppVersionCode = "" + getAppVersionCode(context);
		}
		params.put(APP_VERSION_CODE_KEY, cachedAppVersionCode);
		
		if (TextUtils.isEmpty(cachedAppVersionName))
		{
			cachedAppVersionName = "" + getAppVersionName(context);
		}
		params.put(APP_VERSION_NAME_KEY, cachedAppVersionName);
		params.put(LICENSE_KEY, "1015");
		if (TextUtils.isEmpty(cachedDeviceExt))
		{
			// An error inside getOperationDetail is cached as "-1", which is not empty, so it is
			// not retried later.
			cachedDeviceExt = getOperationDetail();
		}
		params.put(DEVICE_EXT_KEY, cachedDeviceExt);
		
		params.put(APP_VERSION_KEY, "01.102.040");
		
		Log.d(TAG, "mac:" + mMac + ",deviceId:" + cachedDeviceId + ",deviceExt:" + cachedDeviceExt);
		return params;
	}

    /**
     * Returns 100000000 when the context is null or the package lookup fails.
     */
    static int getAppVersionCode(Context context) {
        int versionCode = 100000000;
        try {
            if (context != null) {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            Log.i(TAG, "getAppVersionCode(), versionCode = " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getAppVersionName(Context context) {
        String versionName = "1.00.00.001";
        try {
            if (context != null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            Log.i(TAG, "getAppVersionName(), versionName = " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // product name + version digits before the first dot + last three chars of the device code
    private static String getOperationDetail() {
        // Stays "-1" when panelController is null or any step below throws.
        String operationDetail = "-1";
        TvServiceManager2 tvManager = SdkConfig.panelController;
        if (tvManager != null) {
            try {
                String productName = tvManager.getProductName();
                String deviceCode = tvManager.getProductCode();
                String softwareVersion = tvManager.getSoftwareVersion();
                // The version slice starts at index 1 and drops the first character, so "P",
                // "V12.3" and "AB12345" give "P" + "12" + "345" = "P12345". A version with no dot
                // or a leading dot, or a code shorter than three characters, throws and leaves
                // "-1".
                operationDetail = productName + softwareVersion.substring(1, softwareVersion.indexOf("."))
                        + deviceCode.substring(deviceCode.length() - 3);
                Log.d("CEXX", "CEXX-getOperationDetail-operationDetail : " + operationDetail);
            } catch (Exception e) {
                Log.e("CEXX", "CEXX Throw", e);
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                Log.e("CEXX", "NoClassDefFoundError", e);
            } catch (Throwable e) {
                Log.e("CEXX", "CEXX Throw", e);
            }
        }
        // Maps an empty result to "-1" as well, so the caller always gets a non-empty value to
        // cache.
        return TextUtils.isEmpty(operationDetail) ? "-1" : operationDetail;
    }

}
