package com.zalmevik.hitvgame.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevik.hitvgame.sdk.callback.AccountCallback;
import com.zalmevik.hitvgame.sdk.callback.PayCallback;
import com.zalmevik.hitvgame.sdk.callback.PayResultCallback;
import com.zalmevik.hitvgame.sdk.callback.HttpCallback;
import com.zalmevik.hitvgame.sdk.callback.SimpleCallback;
import com.zalmevik.hitvgame.sdk.callback.StatusCallback;
import com.zalmevik.hitvgame.sdk.impl.HiCloudSdkImpl;

import java.util.HashMap;

/**
 * SDK api
 */
public abstract class SdkApi {
    /**
     * Protected so callers go through getInstance instead of creating their own instance.
     */
    protected SdkApi() {
    }

    /**
     * Return sdk api instance
     *
     * @return
     *         SDK api
     */
    public static SdkApi getInstance() {
        // Every call hands back whatever HiCloudSdkImpl.getInstance returns; this class keeps no
        // reference of its own.
        return HiCloudSdkImpl.getInstance();
    }

    /**
     * Initialize SDK
     *
     * @param app
     *            Application context
     */
    public abstract void init(Application app, String appId, String appScret);

    /**
     * Check if an intent is returned from payment SDK.
     *
     * @param intent
     * payment intent
     * @param callback
     * account callback
     */
    public abstract void handleIntent(Intent intent, AccountCallback callback);

    /**
     * Register simple payment callback
     *
     * @param callback
     * simple callback
     */
    public abstract void setResultCallback(SimpleCallback callback);

    /**
     * Unregister the simple payment callback
     */
    public abstract void clearResultCallback();

    /**
     * Register account callback
     *
     * @param callback
     * account callback
     */
    public abstract void setAccountCallback(AccountCallback callback);

    /**
     * Check payment order's status
     *
     * @param orderId
     * order id
     * @param callback
     * order status callback
     */
    public abstract void queryStatus(String orderId, PayCallback callback);

    /**
     * Call inner payment process to do payment
     *
     * @param orderId
     * order id
     * @param callback
     * pay callback
     */
    public abstract void pay(String orderId, PayCallback callback);

    /**
     * Request HTTP
     *
     * @param url
     * target url
     * @param callback
     * http request callback
     */
    public abstract void httpRequest(String url, HttpCallback callback);

    /**
     * Request query interface.
     */
    public abstract void queryStatusByParams(HashMap<String, String> map, PayCallback callback);

    /**
     * Request payment by params
     */
    public abstract void payByParams(HashMap<String, String> map, PayResultCallback callback);


    /**
     * Add account listener.
     *
     * @param listener
     */
    public abstract void addAccountListener(AccountCallback listener);

    /**
     * Attach activity
     *
     * @param activity
     */
    public abstract void attachActivity(Activity activity);

    /**
     * Removes an existing Account listener
     *
     * @param listener
     */
    public abstract void removeAccountListener(AccountCallback listener);

    /**
     * Set the accountCallback for login
     *
     * @param listener
     */
    public abstract void setLoginListener(AccountCallback listener);

    /**
     * Return the bundle containing the information about the result
     * of the operation
     *
     * @return Bundle
     *         result of the request
     */
    public abstract Bundle getSdkBundle();

    /**
     * Check if the device loggin in with a HiCloud Account
     *
     * @return status of the check
     */
    public abstract boolean isLoggedIn();

    /**
     * Ends the current account session; isLoggedIn reports the state afterwards.
     */
    public abstract void logout();

    /**
     * Do some clean if needed
     */
    public abstract void exit();

    /**
     * Release the related resources
     */
    public abstract void release();

}
