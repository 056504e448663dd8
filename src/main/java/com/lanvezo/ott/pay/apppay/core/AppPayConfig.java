/*
 * Holds the payment module's settings and user identity in static fields and supplies them to the
 * rest of the module. loadConfig reads the bundled properties asset, keeps the client, channel,
 * sign and callback values in memory, and copies them into private SharedPreferences. It also
 * keeps the three service URLs in memory only. Each getter returns its cached field when non-empty
 * and otherwise falls back to preferences, AuthInfo or a fresh read of the asset. It caches the
 * fallback only when that is non-empty, so an empty source is asked again on the next call. A
 * debug log switch and a notify-data holder share the same static state.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvezo.ott.auth.AuthInfo;
import com.lanvezo.ott.auth.AuthManager;
import com.lanvezo.ott.sdk.auth.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppPayConfig {
    /**
     * Default tag for log(String); the one-argument overload always logs under it.
     */
    private static final String TAG = "O000000o";
    public static final String VERSION_KEY = "v";
    public static final String SIGN_URL = "sign_url";
    public static final String CALLBACK_URL = "callback_url";

    public static final String RETURN_CODE = "return_code";

    public static final String PAYMENT_FEE = "payment_fee";

    public static final String APP_NAME = "app_name";
    public static final String APP_PACKAGE = "app_package";
    public static final String APP_VERSION_CODE = "app_version_code";
    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String APP_CHANNEL_CODE = "app_channel_code";
    public static final String APP_PLATFORM_CODE = "app_platform_code";

    public static final String WEB_ORDER = "web_order";
    public static final String TV = "tv";
    public static final String UNKNOWN = "UNKNOW";

    public static final String PAY_NOTIFY_ACTION = "com.lanvezo.ott.pay.apppay.ACTION_PAY_NOTIFY";
    /**
     * Single process-wide slot: each setPayNotifyData call replaces the previous value and nothing
     * clears it.
     */
    private static String payNotifyData;

    public static void setPayNotifyData(String data) {
        payNotifyData = data;
    }

    public static String getPayNotifyData() {
        return payNotifyData;
    }

    public static final String FAILED = "FAILED";
    public static final String SUCCESS = "SUCCESS";
    public static final String ORDER_ID = "order_id";

    public static final String NONCE_STR = "nonce_str";

    /**
     * Starts true, so log output is on until setLogEnabled(false) is called.
     */
    private static boolean logEnabled = true;

    /**
     * Filled from the asset by persistConfig, or lazily from preferences by the matching getter;
     * stays null until one of those finds a non-empty value.
     */
    private static String clientCode;
    private static String channelCode;

    /**
     * Set directly by setUserInfo or lazily from AuthInfo by the matching getter; a non-empty
     * value here means the getter never consults AuthInfo again.
     */
    private static String userToken;

    private static String accountId;
    private  final static String accountType = "bestv";
    private static String signUrl;
    private static String callbackUrl;
    private static String userGroup;

    /**
     * Public, so callers can read these before loadConfig runs and see null; the getters fill them
     * from the asset on first use.
     */
    public static String shortServiceUrl;
    public static String payGatewayUrl;
    public static String dataReportUrl;

    public static final String APP_PAY_FEATURES = "app_pay_features";
    public static final String CLIENT_CODE = "client_code";
    public static final String BIZ_TRADE_NO = "biz_trade_no";
    public static final String CHANNEL_CODE = "channel_code";
    public static final String CONSUME_FEE = "consume_fee";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_NAME_TITLE = "item_name_title";
    public static final String DESCRIPTION = "description";
    public static final String DESCRIPTION_TITLE = "description_title";
    public static final String GATEWAY_CODE = "gateway_code";
    public static final String APP_NAME_TITLE = "应用名称";
    public static final String PRODUCT_CONTENT_TITLE = "购买内容";
    // 文件名，字段名
    public static final String PROPERTIES_FILE = "app_pay_config.properties";
    public static final String SHORT_SERVICE_URL = "short_service_url";
    public static final String PAY_GATEWAY_URL = "pay_gateway_url";
    public static final String PAY_URL = "pay_url";

    public static final String DATA_REPORT_URL = "data_report_url";
    public static final String API_SERVICE_CODE = "api_service_code";

    public static final String USER_TOKEN = "user_token";
    public static final String USER_GROUP = "user_group";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_TYPE = "account_type";

    public static String getAccountType() {
        return accountType;
    }

    /**
     * Overwrites all three cached values, including with null or empty, which makes the next
     * getter call fall back to AuthInfo again.
     */
    public static void setUserInfo(Context context, String accountId, String userToken, String userGroup) {
        AppPayConfig.accountId = accountId;
        AppPayConfig.userToken = userToken;
        AppPayConfig.userGroup = userGroup;
    }

    /**
     * Parses the asset once and hands the same Properties to both steps. A missing or unreadable
     * asset throws from open or load, so both steps are skipped and the stream is still closed in
     * finally.
     */
    public static void loadConfig(Context context) {
        InputStream in = null;
        Properties properties = new Properties();
        try {
            AssetManager assets = context.getAssets();
            in = assets.open(PROPERTIES_FILE);
            if (in != null) {
                properties.load(in);
            }
            // Runs before the URL step; both only replace fields for keys that are present and
            // non-empty, so earlier values survive a partial file.
            persistConfig(context, properties);
            loadServiceUrls(context, properties);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private AppPayConfig() {
    }

    public static void setLogEnabled(boolean logEnabled) {
        AppPayConfig.logEnabled = logEnabled;
    }

    /**
     * Goes through the application context so the preferences file is the same whatever Context
     * the caller passes.
     */
    private static SharedPreferences getFeaturesPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(APP_PAY_FEATURES,
                Context.MODE_PRIVATE);
    }

    /**
     * Ready only when AuthManager is initialised and AuthInfo has both a non-empty account id and
     * user group 2; any one missing returns false without checking the rest.
     */
    public static boolean isPayReady(Context context) {
        if (!AuthManager.getInstance(context).isInit())
            return false;

        if (TextUtils.isEmpty(AuthInfo.getAccountId(context)))
            return false;

        if (TextUtils.isEmpty(AuthInfo.getUserGroup2(context)))
            return false;

        return true;
    }

    /**
     * Copies each non-empty property into its static field, then writes all four fields to
     * preferences. That way getters can recover them after the process restarts without reading
     * the asset.
     */
    private static void persistConfig(Context context, Properties properties) {
        String clientCodeStr = properties.getProperty(CLIENT_CODE);
        if (!Logger.isEmpty(clientCodeStr)) {
            AppPayConfig.clientCode = clientCodeStr;
        }

        String channelCodeStr = properties.getProperty(CHANNEL_CODE);
        if (!Logger.isEmpty(channelCodeStr)) {
            AppPayConfig.channelCode = channelCodeStr;
        }

        String signUrlStr = properties.getProperty(SIGN_URL);
        if (!Logger.isEmpty(signUrlStr)) {
            AppPayConfig.signUrl = signUrlStr;
        }

        String callbackUrlStr = properties.getProperty(CALLBACK_URL);
        if (!Logger.isEmpty(callbackUrlStr)) {
            AppPayConfig.callbackUrl = callbackUrlStr;
        }

        // Writes the current field values, not the raw properties, so a key absent from the file
        // keeps any value set earlier; a field that is still null removes its key, as putString
        // with null does.
        SharedPreferences preferences = getFeaturesPreferences(context);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(CLIENT_CODE, AppPayConfig.clientCode);
            editor.putString(CHANNEL_CODE, AppPayConfig.channelCode);
            editor.putString(SIGN_URL, AppPayConfig.signUrl);
            editor.putString(CALLBACK_URL, AppPayConfig.callbackUrl);
            editor.apply();
        }
    }

    /**
     * Updates only the in-memory URL fields; unlike persistConfig, nothing is written to
     * preferences, so later recovery rereads the asset.
     */
    private static void loadServiceUrls(Context context, Properties properties) {
        String shortServiceUrlStr = properties.getProperty(SHORT_SERVICE_URL);
        if (!Logger.isEmpty(shortServiceUrlStr)) {
            AppPayConfig.shortServiceUrl = shortServiceUrlStr;
        }

        String payGatewayUrlStr = properties.getProperty(PAY_GATEWAY_URL);
        if (!Logger.isEmpty(payGatewayUrlStr)) {
            AppPayConfig.payGatewayUrl = payGatewayUrlStr;
        }

        String dataReportUrlStr = properties.getProperty(DATA_REPORT_URL);
        if (!Logger.isEmpty(dataReportUrlStr)) {
            AppPayConfig.dataReportUrl = dataReportUrlStr;
        }
    }

    /**
     * Goes through the two-argument overload, so the logEnabled check applies here too.
     */
    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (logEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * Returns null when the key was never stored and "" only if no preferences object is
     * available; callers treat both as empty.
     */
    private static String getStoredString(Context context, String key) {
        String value = "";
        SharedPreferences preferences = getFeaturesPreferences(context);
        if (preferences != null) {
            value = preferences.getString(key, null);
        }

        return value;
    }

    /**
     * Lazy-cache pattern shared by the getters below. If the field is empty, the fallback value is
     * returned even when empty, but it is cached only when non-empty. Example: field null,
     * AuthInfo returns "42", so "42" is stored and later calls return the field directly.
     */
    public static String getAccountId(Context context) {
        if (TextUtils.isEmpty(accountId)) {
            String accountId = AuthInfo.getAccountId(context);
            if (!TextUtils.isEmpty(accountId)) {
                AppPayConfig.accountId = accountId;
            }
            return accountId;
        }

        return accountId;
    }

    /**
     * Falls back to the copy persistConfig saved in preferences, so the value survives a restart
     * before loadConfig runs again.
     */
    public static String getClientCode(Context context) {
        if (TextUtils.isEmpty(clientCode)) {
            String clientCode = getStoredString(context, CLIENT_CODE);
            if (!TextUtils.isEmpty(clientCode)) {
                AppPayConfig.clientCode = clientCode;
            }
            return clientCode;
        }

        return clientCode;
    }

    public static String getChannelCode(Context context) {
        if (TextUtils.isEmpty(channelCode)) {
            String channelCode = getStoredString(context, CHANNEL_CODE);
            if (!TextUtils.isEmpty(channelCode)) {
                AppPayConfig.channelCode = channelCode;
            }
            return channelCode;
        }

        return channelCode;
    }

    public static String getSignUrl(Context context) {
        if (TextUtils.isEmpty(signUrl)) {
            String signUrl = getStoredString(context, SIGN_URL);
            if (!TextUtils.isEmpty(signUrl)) {
                AppPayConfig.signUrl = signUrl;
            }
            return signUrl;
        }

        return signUrl;
    }

    public static String getCallbackUrl(Context context) {
        if (TextUtils.isEmpty(callbackUrl)) {
            String callbackUrl = getStoredString(context, CALLBACK_URL);
            if (!TextUtils.isEmpty(callbackUrl)) {
                AppPayConfig.callbackUrl = callbackUrl;
            }
            return callbackUrl;
        }

        return callbackUrl;
    }

    public static String getUserToken(Context context) {
        if (TextUtils.isEmpty(userToken)) {
            String userToken = AuthInfo.getUserGroup2(context);//use userGroup2 rather than userToken
            if (!TextUtils.isEmpty(userToken)) {
                AppPayConfig.userToken = userToken;
            }
            return userToken;
        }

        return userToken;
    }

    public static String getUserGroup(Context context) {
        if (TextUtils.isEmpty(userGroup)) {
            String userGroup = AuthInfo.getUserToken(context);
            if (!TextUtils.isEmpty(userGroup)) {
                AppPayConfig.userGroup = userGroup;
            }
            return userGroup;
        }

        return userGroup;
    }

    /**
     * Unlike the preference-backed getters, the fallback reopens and parses the whole asset on
     * each call until a non-empty value is found.
     */
    public static String getShortServiceUrl(Context context) {
        if (TextUtils.isEmpty(shortServiceUrl)) {
            String shortServiceUrl = readServiceConfigValue(context, SHORT_SERVICE_URL);
            if (!TextUtils.isEmpty(shortServiceUrl)) {
                AppPayConfig.shortServiceUrl = shortServiceUrl;
            }
            return shortServiceUrl;
        }

        return shortServiceUrl;
    }

    public static String getPayGatewayUrl(Context context) {
        if (TextUtils.isEmpty(payGatewayUrl)) {
            String payGatewayUrl = readServiceConfigValue(context, PAY_GATEWAY_URL);
            if (!TextUtils.isEmpty(payGatewayUrl)) {
                AppPayConfig.payGatewayUrl = payGatewayUrl;
            }
            return payGatewayUrl;
        }

        return payGatewayUrl;
    }

    public static String getDataReportUrl(Context context) {
        if (TextUtils.isEmpty(dataReportUrl)) {
            String dataReportUrl = readServiceConfigValue(context, DATA_REPORT_URL);
            if (!TextUtils.isEmpty(dataReportUrl)) {
                AppPayConfig.dataReportUrl = dataReportUrl;
            }
            return dataReportUrl;
        }

        return dataReportUrl;
    }

    /**
     * Reads one key from a fresh parse of the asset. Any exception, including a missing file, is
     * only printed, so the result is null both on failure and when the key is absent.
     */
    private static String readServiceConfigValue(Context context, String key) {
        Properties properties = new Properties();
        InputStream in = null;
        String value = null;
        try {
            AssetManager assets = context.getAssets();
            in = assets.open(PROPERTIES_FILE);
            if (in != null) {
                properties.load(in);
            }
            value = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }
}
