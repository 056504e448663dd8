/*
 * Base for account strategies that deliver a wsId and login token to a WsAccountInfoCallback.
 * getAccountInfo first makes sure the account URI config is loaded, requesting it when empty and
 * continuing whichever way the request ends. checkOnlineStatus then reuses the stored token when
 * the server reports it online, and otherwise calls the subclass's fetchAccountInfo. Subclasses
 * can use goToLogin, which registers a login listener and opens AccountLoginActivity, and
 * clearSession, which saves a null account.
 */
package com.pridelix.wspay.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountLoginListener;
import com.pridelix.wspay.model.util.AppLogger;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.vms.VmsConfig;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.account.AccountLoginActivity;

import java.util.Map;

public abstract class AccountLoginStrategy {
    private static String tag = "AccountLoginStrategy";

    /**
     * Called whenever the stored token is missing or not confirmed online, including when the
     * status query errors.
     */
    abstract protected void fetchAccountInfo(Context context, WsAccountInfoCallback callback);

    public void getAccountInfo(final Context context, final WsAccountInfoCallback callback) {

        // An empty URI means the config has not been loaded, so it is requested; a failed request
        // still goes on to the status check.
        String ucAccountUri = VmsConfig.getUcAccountUri(context);
        if (TextUtils.isEmpty(ucAccountUri)) {
            VmsConfig.requestConfig(context, new ResponseCallback<ConfigInfoResEntity>() {

                public void onSuccess(ConfigInfoResEntity resEntity) {
                    checkOnlineStatus(context, callback);
                }

                public void onError(int responseCode, Exception e) {
                    checkOnlineStatus(context, callback);
                }
            });

        } else {
            checkOnlineStatus(context, callback);
        }
    }


    private void checkOnlineStatus(final Context context, final WsAccountInfoCallback callback) {
        String loginToken = AccountApi.getLoginToken(context);
        if (TextUtils.isEmpty(loginToken)) {
            fetchAccountInfo(context, callback);
        } else {
            AccountApi.queryOnlineStatus(context, loginToken, new ResponseCallback<Map<String, String>>() {

                public void onSuccess(Map<String, String> map) {
                    // A null map, or a status other than "1", falls back to a fresh fetch.
                    if (map == null) {
                        AppLogger.log(tag, "------map  == null-----------");
                        fetchAccountInfo(context, callback);
                        return;
                    }
                    String status = map.get("status");
                    // Only status "1" counts as online; the stored wsId and token are then
                    // returned without a new login.
                    if (("1").equals(status)) {
                        AppLogger.log(tag, "------online-----------");
                        callback.onSuccess(AccountApi.getWsId(context), AccountApi.getLoginToken(context));

                    } else {
                        fetchAccountInfo(context, callback);
                    }

                }

                @Override
                public void onError(int errorNo, Exception e) {
                    fetchAccountInfo(context, callback);
                }
            });
        }
    }

    /**
     * The listener is set on AccountApi before the activity starts, so the login screen's result
     * reaches this callback; a later call replaces it.
     */
    private static void startLoginActivity(Context context, final WsAccountInfoCallback callback) {

        AccountLoginListener accountLoginListener = new AccountLoginListener() {
            public boolean onSuccess(String wsId, String loginToken) {
                AppLogger.log(tag, "go2LoginActivity onSuccess, wsId = " + wsId);
                callback.onSuccess(wsId, loginToken);
                return true;
            }

            @Override
            public boolean onCancel() {
                AppLogger.log(tag, "go2LoginActivity onSuccess, wsId ");
                // Cancel reaches the caller as a failure with code RESULT_CANCELED.
                callback.onFail(Activity.RESULT_CANCELED, "cancel login");
                return true;
            }

            @Override
            public boolean onFail(int resultCode, String msg) {
                AppLogger.log(tag, "go2LoginActivity onSuccess, onFail");
                callback.onFail(resultCode, msg);
                // Unlike success and cancel, failure returns false to the listener's caller.
                return false;
            }
        };

        AccountApi.setLoginListener(accountLoginListener);

        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void goToLogin(Context context, WsAccountInfoCallback callback) {
        startLoginActivity(context, callback);
    }

    /**
     * Saves a null account, which drops the stored credentials; the callback argument is not used.
     */
    protected void clearSession(Context context, WsAccountInfoCallback callback) {
        AccountApi.saveAccount(context, null);
    }
}
