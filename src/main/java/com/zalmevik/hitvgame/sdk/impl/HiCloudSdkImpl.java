/*
 * Implements the platform SDK as a lazily created singleton that keeps its session and payment
 * state in shared SdkConfig fields and reports every asynchronous result through a main-looper
 * Handler. init must run first: it stores the application, configures HttpManager, watches the TV
 * service connection, registers broadcast receivers and creates the handler that the other methods
 * post to. Account methods read lastErrorCode and statusCallback, and when the user is not signed
 * on they refresh them through TokenManager, or they launch SDKActivity with a REQUEST code of 1,
 * 2 or 4. Payment methods parse JSON or map parameters, call PayApi on a BackgroundTask and map
 * each response to callback codes such as 10000, 10002 and 10005. Order-status queries go either
 * through a single PayResultPoller or through httpRequest, which is rate limited by a poll
 * interval fetched from the server.
 */
package com.zalmevik.hitvgame.sdk.impl;

import static com.zalmevik.hitvgame.sdk.config.SdkConfig.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zalmevik.common.core.util.DeviceUtils;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.callback.AccountCallback;
import com.zalmevik.hitvgame.sdk.callback.HttpCallback;
import com.zalmevik.hitvgame.sdk.callback.PayCallback;
import com.zalmevik.hitvgame.sdk.callback.PayResultCallback;
import com.zalmevik.hitvgame.sdk.callback.SimpleCallback;
import com.zalmevik.hitvgame.sdk.callback.StatusCallback;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.params.SdkUtils;
import com.zalmevik.hitvgame.sdk.pay.BackgroundTask;
import com.zalmevik.hitvgame.sdk.pay.OrderQueryResult;
import com.zalmevik.hitvgame.sdk.pay.PayLog;
import com.zalmevik.hitvgame.sdk.pay.PayResultPoller;
import com.zalmevik.hitvgame.sdk.pay.PrefsHelper;
import com.zalmevik.hitvgame.sdk.pay.TokenManager;
import com.zalmevik.hitvgame.sdk.receiver.AccountReceiver;
import com.zalmevik.hitvgame.sdk.receiver.PhoneBindReceiver;
import com.zalmevik.hitvgame.sdk.receiver.STRReceiver;
import com.zalmevik.pay.response.PayApi;
import com.zalmevik.pay.response.PayResponse;
import com.zalmevik.pay.response.PollPolicy;
import com.zalmevik.pay.response.query.QueryEnvelope;
import com.zalmevik.pay.response.query.UsrEntrust;
import com.fenmevik.tv.ManagerStateListener;
import com.fenmevik.tv.TvManager2;
import com.fenmevik.tv.TvServiceManager2;
import com.app.http.core.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method overrides SdkApi. Most work runs on BackgroundTask threads, and the results
 * return to the caller's callbacks on the main thread through the handler.
 */
public class HiCloudSdkImpl extends SdkApi {
    /**
     * Created in init on the application's main looper. Every method that posts a result uses it
     * without a null check, so those methods need init to have run first.
     */
    private Handler handler;

    /**
     * Holds the single instance created by getInstance. getInstance does not call init.
     */
    private static SdkApi instance;

    /**
     * Takes the class lock before the null check, so concurrent first calls still create exactly
     * one instance.
     */
    public static SdkApi getInstance() {
        synchronized (HiCloudSdkImpl.class) {
            if (instance == null) {
                instance = new HiCloudSdkImpl();
            }
        }
        return instance;
    }

    @Override
    public void init(Application application, String appKey, String userId) {
        PayLog.info(TAG, "init:::::start!!!");
        SdkConfig.application = application;
        SdkConfig.appKey = appKey;
        SdkConfig.userId = userId;
        initDns(application);
        watchSignonState();
        registerReceivers();
        handler = new Handler(application.getMainLooper());
        // The session fields are set up only when the account package is installed. The handler,
        // receivers and network config above are set up in every case.
        if (SdkUtils.isPackageInstalled(ACCOUNT_PACKAGE)) {
            //参数初始化
            SdkConfig.lastSyncTime = System.currentTimeMillis() / 1000L;
            // The path of the app's private files directory is stored as deviceId.
            deviceId = application.getFilesDir().getAbsolutePath();
            // Opens the preferences file named "ad" with the MODE_APPEND flag and reads two cached
            // session values from it.
            SharedPreferences sp = application.getSharedPreferences("ad", Context.MODE_APPEND);
            if (sp != null) {
                // When the keys are absent, the session time falls back to 0 and the token falls
                // back to the empty string.
                sessionTimeMillis = sp.getLong("cacheTimeStamp", 0L);
                sessionToken = sp.getString("adFilePath", "");
            }
        }
    }

    /**
     * 初始化DNS
     *
     * @param application 上下文
     */
    private void initDns(Application application) {
        // Sets 10000 ms connect and read timeouts and passes setHttpDns the boolean false, this
        // device's id and a "dns" folder under the cache directory.
        HttpManager.init(HttpManager.getHttpConfig().setConnectTimeout(10000L).setReadTimeout(10000L).setHttpDns(false, DeviceUtils.getDeviceId(application), new File(application.getCacheDir(), "dns")));
    }

    /**
     * Publishes the TV service manager as panelController only while its connection is up and
     * clears it on disconnect, so readers of panelController must handle null. A
     * NoClassDefFoundError, raised when a class is missing at runtime, is caught and logged along
     * with any other Throwable, so init continues either way.
     */
    private void watchSignonState() {
        try {
            final TvServiceManager2 tvServiceManager2 = TvManager2.getInstance().getServiceManager(application);
            tvServiceManager2.addManagerStateListener(new ManagerStateListener() {
                @Override
                public void onConnected() {
                    panelController = tvServiceManager2;
                }

                @Override
                public void onDisconnected() {
                    panelController = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            Log.e("CEXX", "NoClassDefFoundError", e);
        } catch (Throwable e) {
            Log.e("CEXX", "CEXX Throw", e);
        }
    }

    @Override
    public Bundle getSdkBundle() {
        Bundle bundle = null;
        if ((lastErrorCode == 1) && (statusCallback != null)) {
            PayLog.info(TAG, "getSignonInfo sync::signonFlag  true!!!");
            bundle = new Bundle();
            bundle.putString("Token", statusCallback.getToken());
            bundle.putString("Name", statusCallback.getName());
            // Concatenating with "" turns the id into its decimal text, so an id of 42 is stored
            // as "42".
            bundle.putString("CustomerId", statusCallback.getCustomerId() + "");
            bundle.putString("SubscriberId", statusCallback.getSubscriberId() + "");
        } else {
            PayLog.info(TAG, "getSignonInfo sync::signonFlag  false!!!");
            TokenManager.loadToken();
            if ((SdkConfig.lastErrorCode == 1) && (SdkConfig.statusCallback != null)) {
                PayLog.info(TAG, "getSignonInfo sync::signonFlag getToken true!!!");
                bundle = new Bundle();
                bundle.putString("Token", SdkConfig.statusCallback.getToken());
                bundle.putString("Name", SdkConfig.statusCallback.getName());
                bundle.putString("CustomerId", SdkConfig.statusCallback.getCustomerId() + "");
                bundle.putString("SubscriberId", SdkConfig.statusCallback.getSubscriberId() + "");
            }
        }
        return bundle;
    }


    @Override
    public void setAccountCallback(final AccountCallback callback) {
        if ((lastErrorCode == 1) && (statusCallback != null)) {
            PayLog.info(TAG, "getSignonInfo ::signonFlag  true!!!");
            Bundle bundle = new Bundle();
            bundle.putString("Token", statusCallback.getToken());
            bundle.putString("Name", statusCallback.getName());
            bundle.putString("CustomerId", statusCallback.getCustomerId() + "");
            bundle.putString("SubscriberId", statusCallback.getSubscriberId() + "");
            PayLog.debug(TAG, "getSignonInfo bundle:" + bundle.keySet());
            callback.onBundleReceived(bundle);
        } else {

            PayLog.info(TAG, "getSignonInfo ::signonFlag  false!!!");
            // TokenManager.loadToken runs here, off the caller's thread, and the result is posted
            // back through the handler.
            BackgroundTask backgroundTask = new BackgroundTask() {
                @Override
                protected void runInBackground() {
                    TokenManager.loadToken();
                    if ((SdkConfig.lastErrorCode == 1) && (SdkConfig.statusCallback != null)) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("Token", SdkConfig.statusCallback.getToken());
                        bundle.putString("Name", SdkConfig.statusCallback.getName());
                        bundle.putString("CustomerId", SdkConfig.statusCallback.getCustomerId() + "");
                        bundle.putString("SubscriberId", SdkConfig.statusCallback.getSubscriberId() + "");
                        PayLog.info(TAG, "getSignonInfo ::signonFlag  login sucess0!!!");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.info(TAG, "getSignonInfo ::signonFlag  login sucess1!!!");
                                    callback.onBundleReceived(bundle);
                                }
                            }
                        });

                    } else {
                        PayLog.info(TAG, "getSignonInfo ::signonFlag  login failed!!!");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    PayLog.info(TAG, "getSignonInfo ::signonFlag  login failed!!!");
                                    callback.onAccountEvent("login failed", 0);
                                }
                            }
                        });
                    }
                }
            };
            backgroundTask.execute();
        }

    }

    /**
     * 订阅登录
     */
    @Override
    public void addAccountListener(final AccountCallback callback) {
        PayLog.debug(TAG, "login ::start!!!");
        accountCallback = callback;
        if (SdkUtils.isPackageInstalled(ACCOUNT_PACKAGE)) {
            if ((lastErrorCode == 1) && (statusCallback != null)) {
                PayLog.debug(TAG, "login ::true!!!");
                Bundle bundle = new Bundle();
                bundle.putString("Token", statusCallback.getToken());
                bundle.putString("Name", statusCallback.getName());
                bundle.putString("CustomerId", statusCallback.getCustomerId() + "");
                bundle.putString("SubscriberId", statusCallback.getSubscriberId() + "");
                accountCallback.onBundleReceived(bundle);
            } else {
                PayLog.debug(TAG, "login ::go activity!!!");
                Intent intent = new Intent();
                intent.setClass(application, SDKActivity.class);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("REQUEST", 1);
                application.startActivity(intent);
            }
        } else {
            PayLog.debug(TAG, "login ::go appstore!!!");
            SdkUtils.openHiMarket(ACCOUNT_PACKAGE);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        if (SdkUtils.isPackageInstalled(ACCOUNT_PACKAGE)) {
            PayLog.debug(TAG, "toMain ::go account page!!!");
            if (activity != null) {
                activity.startActivity(new Intent("com.zalmevik.hitv.hicloud.account.MAIN"));
            }
        } else {
            PayLog.debug(TAG, "toMain ::go appstore!!!");
            SdkUtils.openHiMarket(ACCOUNT_PACKAGE);
        }
    }

    @Override
    public void setLoginListener(final AccountCallback callback) {
        logoutCallback = callback;
        if (lastErrorCode == 0) {
            // 尚未登录
            PayLog.debug(TAG, "getCustomerInfo ::no login!!!");
            callback.onAccountEvent("no login", 0);
        } else {
            BackgroundTask backgroundTask = new BackgroundTask() {

                @Override
                protected void runInBackground() {
                    PayLog.debug(TAG, "getCustomerInfo ::thread start!!!");
                    TokenManager.loadCustomerInfo();
                    // TokenManager.loadCustomerInfo is expected to fill paymentRecord. When it
                    // stays null, the result is ("get failed", 0).
                    if (paymentRecord != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("Token", statusCallback.getToken());
                        bundle.putString("Name", statusCallback.getName());
                        bundle.putString("CustomerId", statusCallback.getCustomerId() + "");
                        bundle.putString("SubscriberId", statusCallback.getSubscriberId() + "");
                        bundle.putString("PhoneNumber", paymentRecord.getMobilePhone());
                        bundle.putString("isMobileVerified", paymentRecord.isMobilePhoneChecked() + "");
                        bundle.putString("UserIcon", paymentRecord.getCustomerPicUrl());
                        // The birthday is stored as a long, while every other value in this bundle
                        // is a String.
                        bundle.putLong("UserBirthday", paymentRecord.getBirthday());
                        bundle.putString("NickName", paymentRecord.getNickName());
                        PayLog.debug(TAG, "getCustomerInfo ::get isMobileVerified\uff1a" + paymentRecord.isMobilePhoneChecked());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (logoutCallback != null) {
                                    PayLog.debug(TAG, "getCustomerInfo :: get sucess!!!");
                                    logoutCallback.onBundleReceived(bundle);
                                }
                            }
                        });

                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (logoutCallback != null) {
                                    PayLog.debug(TAG, "getCustomerInfo :: get fail!!!");
                                    logoutCallback.onAccountEvent("get failed", 0);
                                }
                            }
                        });
                    }
                }
            };
            backgroundTask.execute();
        }
    }

    @Override
    public void handleIntent(Intent intent, AccountCallback callback) {
        if (lastErrorCode == 1) {
            // 已登录
            PayLog.debug(TAG, "pay :: go activity!!!");
            // SDKActivity is expected to report through loginCallback, which is why it is stored
            // before the launch.
            loginCallback = callback;
            intent.setClass(application, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", 2);
            application.startActivity(intent);
        } else {
            if (callback != null) {
                callback.onAccountEvent("Please login first!!!", 10008);
            }
            PayLog.error(TAG, "Please login first!!!");
        }
    }

    @Override
    public void removeAccountListener(AccountCallback callback) {
        PayLog.debug(TAG, "bindPhone ::go bindPhone!!!");
        newCustomerCallback = callback;
        if (SdkUtils.isVidaaVersion6()) {
            Intent intent = new Intent();
            intent.setClass(application, SDKActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("REQUEST", 4);
            application.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("com.ju.my.ui.SecurityActivity");
            application.startActivity(intent);
        }
    }

    @Override
    public void exit() {
        PayLog.info(TAG, "exit!!!");
        try {
            // Each receiver field is cleared once unregistered, so a second exit unregisters
            // nothing and still reaches TokenManager.destroy.
            unregisterReceivers();
            TokenManager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned only by registerReceivers, and only when the device is not Vidaa version 6.
     */
    private PhoneBindReceiver phoneBindReceiver;

    /**
     * Created eagerly. After exit nulls it, registerReceivers creates a new one, so init can
     * register again after exit.
     */
    private AccountReceiver accountReceiver = new AccountReceiver();

    private STRReceiver stateReceiver = new STRReceiver();


    /**
     * 注册接收者
     */
    private void registerReceivers() {
        // The account receiver listens for the account app's LOGOUT and NEW_CUSTOMER broadcasts.
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("com.zalmevik.hitv.hicloud.account.LOGOUT");
        loginFilter.addAction("com.zalmevik.hitv.hicloud.account.NEW_CUSTOMER");
        if (accountReceiver == null) {
            accountReceiver = new AccountReceiver();
        }
        application.registerReceiver(accountReceiver, loginFilter);
        IntentFilter filter = new IntentFilter();
        // The state receiver listens for panel-on and screen-on broadcasts.
        filter.addAction("android.intent.action.ACTION_PANEL_ON");
        filter.addAction("android.intent.action.SCREEN_ON");
        if (stateReceiver == null) {
            stateReceiver = new STRReceiver();
        }
        application.registerReceiver(stateReceiver, filter);
        if (!SdkUtils.isVidaaVersion6()) {
            phoneBindReceiver = new PhoneBindReceiver();
            IntentFilter bindFilter = new IntentFilter();
            bindFilter.addAction("com.zalmevik.hitv.hicloud.account.SECURITY");
            application.registerReceiver(phoneBindReceiver, bindFilter);
        }
    }

    /**
     * 卸载接收者
     */
    private void unregisterReceivers() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered. When this happens inside exit, the exception is caught there and the
        // remaining steps after the throw are skipped.
        if (accountReceiver != null) {
            application.unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
        if (stateReceiver != null) {
            application.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        // This is only non-null while registered by the non-SDK binding path of registerReceivers.
        if (phoneBindReceiver != null) {
            application.unregisterReceiver(phoneBindReceiver);
            phoneBindReceiver = null;
        }
    }


    @Override
    public void payByParams(final HashMap<String, String> params, final PayResultCallback callback) {
        if (params != null && !params.isEmpty()) {
            if (isLoggedIn()) {
                BackgroundTask backgroundTask = new BackgroundTask() {
                    @Override
                    protected void runInBackground() {
                        final QueryEnvelope response = PayApi.getInstance().queryEntrustPay(params);
                        if (response != null && response.queryResult != null) {
                            resetEntrustIfNeeded(response);
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResultData(response);
                                        }
                                    }
                            );
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError("get entrustResponse is null");
                                }
                            });
                        }
                    }
                };
                backgroundTask.execute();
            } else {
                callback.onError("no support!");
            }
        } else {
            callback.onError("params error");
        }
    }


    /***
     * update entrustPay status
     * ***/
    private void resetEntrustIfNeeded(QueryEnvelope queryEnvelope) {
        try {
            List<UsrEntrust> usrEntrustList = queryEnvelope.queryResult.data.orders;
            UsrEntrust mUsrEntrust = null;
            for (UsrEntrust usrEntrust : usrEntrustList) {
                if (mUsrEntrust == null || (usrEntrust.getStatus() > mUsrEntrust.getStatus())) {
                    mUsrEntrust = usrEntrust;
                }
            }
            if (4 == mUsrEntrust.getStatus()) {
                PayLog.debug(TAG, "usrEntrust is 4  so reset order ");
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("tradeNum", mUsrEntrust.getOutParentTradeNo());
                paramsMap.put("orderStatusNeed2Change", "1");
                queryStatusByParams(paramsMap, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return SdkUtils.getAppVersionCode(SdkConfig.PAYMENT_PACKAGE) >= 600;
    }

    @Override
    public void pay(final String rawParams, final PayCallback callback) {
        if (TextUtils.isEmpty(rawParams) || callback == null) {
            PayLog.info(TAG, "params or cllback isnull");
            if (callback != null) {
                callback.onPayFailure("params error", 10002);
            }
            return;
        }
        PayLog.debug(TAG, "getPayUrl payParamsl");
        //解析oderData
        JSONObject payJson = null;
        try {
            payJson = new JSONObject(rawParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (payJson == null) {
            PayLog.info(TAG, "getPayUrl json is null");
            callback.onPayFailure("params error", 10002);
            return;
        }
        HashMap<String, String> params = SdkUtils.buildPayParams(payJson);
        if (params == null) {
            PayLog.info(TAG, "getPayUrl params is null");
            callback.onPayFailure("params error", 10002);
            return;
        }
        // type "3" is added before buildSignedRequest, so it is part of the map that is signed.
        params.put("type", "3");
        final Map<String, String> singedParams = SdkUtils.buildSignedRequest(params);
        final HashMap<String, String> checkPermissionParams = new HashMap<String, String>();
        // optString returns an empty string for a missing key, so absent MD5 key or package name
        // values are sent as "".
        checkPermissionParams.put("md5key", payJson.optString("paymentMD5Key"));
        checkPermissionParams.put("packageName", payJson.optString("packageName"));
        checkPermissionAndPay(checkPermissionParams, singedParams, callback);

    }

    /**
     * Runs in the background. In debugMode the permission call is skipped. A null response or one
     * carrying errorInfo is posted as failure 10001. On success, fetchShortUrl runs on this same
     * background thread.
     */
    private void checkPermissionAndPay(final HashMap<String, String> checkPermissionParams, final Map<String, String> singedParams, final PayCallback callback) {
        new BackgroundTask() {
            @Override
            protected void runInBackground() {
                PayLog.debug(TAG, "checkPermission:::::start!!!");
                if (debugMode) {
                    PayLog.debug(TAG, "checkPermission has done!!!");
                    fetchShortUrl(singedParams, callback);
                    return;
                }

                final PayResponse resultMap = PayApi.getInstance().checkPayPermission(checkPermissionParams);
                if (resultMap == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPayFailure("checkPermission onError no result back", 10001);
                        }
                    });
                    return;
                } else if (resultMap.getErrorInfo() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPayFailure("checkPermission onError:" + resultMap.getErrorInfo().getErrorMessage(), 10001);
                        }
                    });
                    return;
                }
                fetchShortUrl(singedParams, callback);
            }
        }.execute();
    }

    /**
     * Requires the "Json" entry produced by buildSignedRequest and sends it to PayApi.getShortUrl.
     * A returned URL is posted as onPaySuccess(url, 10000), and a null URL is posted as failure
     * 10005.
     */
    private void fetchShortUrl (final Map<String, String> resultMap, final PayCallback callback) {
        if (resultMap == null || TextUtils.isEmpty(resultMap.get("Json"))) {
            PayLog.info(TAG, "getPayUrl resultMap is null");
            // This failure is reported directly rather than through the handler, so it fires on
            // the background thread that called this method.
            callback.onPayFailure("get url fail resultMap is null", 10002);
            return;
        }
        PayLog.info(TAG, "params get params is not null");
        String content = resultMap.get("Json");
        final String url = PayApi.getInstance().getShortUrl(content);
        if (url == null) {
            PayLog.error(TAG, "get short url fail");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPayFailure("getShortUrl onError", 10005);
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPaySuccess(url, 10000);
                }
            });
        }
    }


    @Override
    public void release() {
        PayLog.info(TAG, "unregisterPayStateListener!!!!");
        if (payPoller == null) {
            return;
        }
        payPoller.stopPoll();
        payPoller = null;
    }

    /**
     * At most one poller exists at a time. queryStatus replaces it and release clears it.
     */
    private PayResultPoller payPoller;

    @Override
    public void queryStatus(final String rawParams, final PayCallback callback) {
        if (rawParams == null || callback == null) {
            if (callback != null) {
                callback.onPayFailure("params and  callBack not be null", 10002);
            }
            PayLog.info(TAG, "params or callBack is null");
            return;
        }
        JSONObject payJson = null;
        try {
            payJson = new JSONObject(rawParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (payJson == null) {
            callback.onPayFailure("params error", 10002);
            return;
        }
        String tradeNum = payJson.optString("tradeNum");
        String subTradeNo = payJson.optString("subTradeNo");
        int usrPayingEntrust = payJson.optInt("flowType");
        if (tradeNum != null && !tradeNum.isEmpty()) {
            if (payPoller != null) {
                PayLog.info(TAG, "stop poll from checkPollResult!!!!");
                payPoller.stopPoll();
                payPoller = null;
            }
            payPoller = new PayResultPoller(usrPayingEntrust, tradeNum, subTradeNo, callback);
            payPoller.start();
        } else {
            callback.onPayFailure("params error", 10002);
        }
    }

    @Override
    public void queryStatusByParams(final HashMap<String, String> resetPayStateParams, final PayCallback callback) {
        if (resetPayStateParams == null || resetPayStateParams.isEmpty()) {
            PayLog.info(TAG, "restPayState::params no data");
            if (callback != null) {
                callback.onPayFailure("params no data", 10002);
            }
            return;
        }
        if (!resetPayStateParams.containsKey("tradeNum")) {
            PayLog.info(TAG, "restPayState::params error no tradeNum");
            if (callback != null) {
                callback.onPayFailure("params error no tradeNum", 10002);
            }
            return;
        }
        final HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("outTradeNo", resetPayStateParams.get("tradeNum"));
        if (!resetPayStateParams.containsKey("orderStatusNeed2Change")) {
            payParams.put("orderStatusNeed2Change", "1");
        } else {
            payParams.put("orderStatusNeed2Change", resetPayStateParams.get("orderStatusNeed2Change"));
        }
        PayLog.info(TAG, "restPayState::start");
        BackgroundTask backgroundTask = new BackgroundTask() {
            @Override
            protected void runInBackground() {
                final OrderQueryResult orderQueryResult = PayApi.getInstance().restPayStatus(payParams);
                if (callback == null) {

                } else if (orderQueryResult == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPayFailure("no result", 10007);
                        }
                    });
                } else if (orderQueryResult.resultCode == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPaySuccess("reset success", 10000);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onPayFailure("reset fail", 10005);
                        }
                    });
                }
            }
        };
        backgroundTask.execute();
    }

    @Override
    public void httpRequest(final String rawParams, final HttpCallback callback) {
        if (rawParams == null || callback == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure("params and  callBack not be null", null);
                    }
                }
            });
            PayLog.info(TAG, "params or callBack is null");
            return;
        }
        try {
            JSONObject payJson = null;
            try {
                payJson = new JSONObject(rawParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (payJson == null) {
                PayLog.info(TAG, "json is null");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure("params error", null);
                        }
                    }
                });
                return;
            }
            final String tradeNum = payJson.optString("tradeNum");
            final String subTradeNo = payJson.optString("subTradeNo");
            final int flowType = payJson.optInt("flowType");
            if (tradeNum == null || tradeNum.isEmpty()) {
                PayLog.info(TAG, "tradeNum is empty");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure("params error", tradeNum);
                        }
                    }
                });
                return;
            }

            int pollInterval = getPollInterval();

            // The interval comes from getPollInterval, which returns 5 until a poll policy has
            // been loaded.
            if (System.currentTimeMillis() < (lastPollTime + pollInterval * 1000)) {
                PayLog.info(TAG, "tooFrequently");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRetry(" OrderQurey too Frequently", tradeNum);
                        }
                    }
                });
                return;
            }
            // The time is recorded before the query runs, so a query that fails still counts
            // toward the throttle.
            lastPollTime = System.currentTimeMillis();
            BackgroundTask bgTask = new BackgroundTask() {
                @Override
                protected void runInBackground() {
                    OrderQueryResult orderResult;
                    HashMap<String, String> orderParam = new HashMap<>();
                    // flowType 3 queries the entrust payment with both trade numbers. Any other
                    // value queries the plain order status by outTradeNo only.
                    if (flowType == 3) {
                        orderParam.put("outTradeNo", tradeNum);
                        orderParam.put("subTradeNo", subTradeNo);
                        orderResult = PayApi.getInstance().queryEntrustPaid(orderParam);
                    } else {
                        orderParam.put("outTradeNo", tradeNum);
                        orderResult = PayApi.getInstance().queryPayStatus(orderParam);
                    }
                    // An errorDesc takes priority over every other field. A result that is null,
                    // or is not successful and has no errorDesc, reaches no branch, and the
                    // callback receives nothing.
                    if (orderResult != null && orderResult.errorDesc != null) {
                        final String errorDesc = orderResult.errorDesc;
                        PayLog.debug(TAG, "pay fail error:" + errorDesc + "," + tradeNum);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure("pay fail:" + errorDesc, tradeNum);
                                }
                            }
                        });

                    } else if (orderResult != null && orderResult.isSuccess()) {
                        if (orderResult.isOrderPaid()) {
                            PayLog.debug(TAG, "pay success:" + tradeNum);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess("pay success", tradeNum);
                                }
                            });
                        } else if (orderResult.isOrderWaiting()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onTimeout("pay wailt", tradeNum);
                                }
                            });
                        } else if (orderResult.isQrScanned()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCancelled("qr sacn", tradeNum);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure("pay fail", tradeNum);
                                }
                            });
                        }
                    }
                }
            };
            bgTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.info(TAG, "pay Exception");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure("pay fail", null);
                    }
                }
            });
        }
    }

    /**
     * Until the poll policy has been loaded, each call starts another background fetchPollConfig
     * and returns the default 5 immediately. Once initialized, it returns requestTimeoutSeconds. A
     * non-positive value, such as 0 from the server, falls back to 5.
     */
    private int getPollInterval() {
        int interval = 5;
        try {
            PayLog.info(TAG, "start getInternal!!!!!!!!!");
            if (!initialized) {
                BackgroundTask backgroundTask = new BackgroundTask() {
                    @Override
                    protected void runInBackground() {
                        fetchPollConfig();
                    }
                };
                backgroundTask.execute();
            } else {
                interval = requestTimeoutSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.info(TAG, "getInternal Exception ");
            interval = requestTimeoutSeconds;
        }
        if (interval > 0) {
            return interval;
        }
        return 5;
    }

    /**
     * Accepts the policy only when it is non-null, has no errorInfo and has resultCode "0". delay,
     * interval and maxTimes are then stored in maxRetries, requestTimeoutSeconds and pollLimit,
     * initialized is set, and all three values are saved to preferences. A rejected policy leaves
     * the previous values in place, and that previous requestTimeoutSeconds is what is returned.
     */
    private int fetchPollConfig() {
        HashMap<String, String> param = new HashMap<>();
        PollPolicy pollPolicy = PayApi.getInstance().getPollPolicy(param);
        if (pollPolicy != null && pollPolicy.getErrorInfo() == null && "0".equals(pollPolicy.getResultCode())) {

            int delay = pollPolicy.getDelay();
            int interval = pollPolicy.getInterval();
            int maxTimes = pollPolicy.getMaxTimes();
            maxRetries = delay;
            requestTimeoutSeconds = interval;
            pollLimit = maxTimes;
            initialized = true;
            PrefsHelper.saveInt(application, "interval", interval);
            PrefsHelper.saveInt(application, "delay", delay);
            PrefsHelper.saveInt(application, "maxTimes", maxTimes);
        }
        return requestTimeoutSeconds;
    }

    @Override
    public void logout() {
        lastErrorCode = 0;
        statusCallback = null;
        paymentRecord = null;
    }

    @Override
    public void setResultCallback(SimpleCallback callback) {
        resultCallback = callback;
    }

    @Override
    public void clearResultCallback() {
        resultCallback = null;
    }
}
