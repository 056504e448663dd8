package com.zalmevik.hitvgame.sdk.config;

import android.app.Application;

import com.zalmevik.api.core.ApiClient;
import com.zalmevik.api.core.CustomerApi;
import com.zalmevik.account.sdk.model.result.TokenInfo;
import com.zalmevik.net.api.model.account.UserInfo;
import com.zalmevik.hitvgame.sdk.callback.AccountCallback;
import com.zalmevik.hitvgame.sdk.callback.PayCallback;
import com.zalmevik.hitvgame.sdk.callback.SimpleCallback;
import com.fenmevik.tv.TvServiceManager2;

import java.util.List;

/**
 * Default configurations for SDK
 */
public class SdkConfig {
    /**
     * SDK's current version name
     */
    public static String VERSION_NAME = "3.0.6";

    /**
     * Placeholder values; real credentials are supplied through SdkApi.init.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * The intent action for accountlistener for Logout
     */
    public static final String ACTION_LOGOUT = "com.zalmevik.hitv.hicloud.account.LOGOUT";

    /**
     * The intent action for accountlistener for the device started with security
     * password
     */
    public static final String ACTION_SECURITY = "com.zalmevik.hitv.hicloud.account.SECURITY";

    /**
     * The intent action for accountlistener to show the guide of a new customer
     * setting
     */
    public static final String ACTION_NEW_CUSTOMER = "com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER";

    /**
     * Name of the log domain used for third-party app logging.
     */
    public static final String LOG_DOMAIN = "3rdpartyapplogdomain";

    /**
     * Common application context
     */
    public static Application application;

    /**
     * Default pay host
     */
    public static final String PAY_HOST = "gateway.example";

    // 以下字段属于SDK整体
    //-----------------------------------------------------------------------------------
    /**
     * PAY SDK instance
     */
    public static ApiClient sdkInstance;

    /**
     * whether SDK is initialized
     */
    public static boolean initialized;

    /**
     * Period of time interval for checking user login status
     */
    public static long sessionTimeMillis;

    /**
     * Last sync time for updating login status
     */
    public static long lastSyncTime = 0;

    /**
     * default max retry times for request
     */
    public static int maxRetries = 3;

    /**
     * default timeout in sec
     */
    public static int requestTimeoutSeconds = 5;

    /**
     * default max order query times
     */
    public static int pollLimit = 50;

    /**
     * Panel Controller
     */
    public static TvServiceManager2 panelController;

    /**
     * Network request capture mode
     */
    public static boolean debugMode = false;

    //-----------------------------------------------------------------------------------

    public static final String ACTION_PANEL_ON = "android.intent.action.ACTION_PANEL_ON";
    /**
     * Standard Android broadcast sent when the screen turns on.
     */
    public static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";

    /**
     * Pending call after pay success
     */
    public static PayCallback pendingPayCallback;

    /**
     * Holds the most recent error code as a plain int; 0 until one is stored.
     */
    public static int lastErrorCode;

    /**
     * The target package for account booster.
     */
    public static String ACCOUNT_PACKAGE = "com.zalmevik.hitv.hicloud.account";

    /**
     * The target package for payment booster.
     */
    public static String PAYMENT_PACKAGE = "com.zalmevik.hitv.payment";

    /**
     * USER LOGIN INFO
     */
    public static TokenInfo statusCallback;
    /**
     * Field names here do not match their types: statusCallback holds a TokenInfo and
     * paymentRecord holds a UserInfo.
     */
    public static UserInfo paymentRecord;

    /**
     * AccountCallback listeners for global
     */
    public static AccountCallback accountCallback;
    /**
     * Separate slots for the logout and new-customer actions, so each can be set on its own apart
     * from accountCallback.
     */
    public static AccountCallback logoutCallback;
    public static AccountCallback newCustomerCallback;

    /**
     * Payment related configuration
     */
    public static String appKey;
    /**
     * Built from VERSION_NAME once when the class loads; changing VERSION_NAME afterwards does not
     * change TAG.
     */
    public static String TAG = "PAY_SDK" + VERSION_NAME;
    public static String userId;
    public static String sessionToken;
    public static String deviceId;
    /**
     * Null until assigned; no list is created here.
     */
    public static List<String> orderIds;

    /**
     * Simple callback for common results
     */
    public static SimpleCallback resultCallback;

    /**
     * PayCallback listener for global
     */
    public static PayCallback payCallback;

    /**
     * Last poll time trigger
     */
    public static long lastPollTime = 0;

    /**
     * AccountCallback listener for this session
     */
    public static AccountCallback loginCallback;

    /**
     * Api instance
     */
    public static CustomerApi bindingListener;
}
