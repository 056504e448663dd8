/*
 * Strategy type 2 gets credentials by requesting an ID token from AccountApi. It passes the
 * returned wsId and token to the callback and then clears the stored session. Request errors are
 * reported with the exception message.
 */
package com.pridelix.wspay.strategy;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;

class IdTokenStrategy extends AccountLoginStrategy {
    @Override
    protected void fetchAccountInfo(final Context context, final WsAccountInfoCallback callback) {
        AccountApi.requestIdToken(context, new ResponseCallback<AccountIDTokenResEntity>() {

            @Override
            public void onSuccess(AccountIDTokenResEntity resEntity) {
                if (resEntity != null) {
                    callback.onSuccess(resEntity.getWsId(), resEntity.getLoginToken());
                    // Clearing after the callback hands the credentials over without leaving them
                    // stored.
                    clearSession(context, callback);
                }
            }

            @Override
            public void onError(int responseCode, Exception e) {
                callback.onFail(responseCode, e.getMessage());
            }
        });
    }
}
