package com.pridelix.wspay.strategy;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;

class AuthLoginStrategy extends AccountLoginStrategy {
    @Override
    protected void fetchAccountInfo(final Context context, final WsAccountInfoCallback callback) {
        // Strategy 0: signs the device in by its MAC; when that fails the login screen is shown.
        AccountApi.authLogin(context, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onSuccess(AccountIDTokenResEntity resEntity) {
                if (resEntity != null) {
                    callback.onSuccess(resEntity.getWsId(), resEntity.getLoginToken());
                } else {
                    goToLogin(context, callback);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                goToLogin(context, callback);
            }
        });
    }
}
