package com.pridelix.wspay.strategy;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;

class PasswordLoginStrategy extends AccountLoginStrategy {
    @Override
    protected void fetchAccountInfo(Context context, WsAccountInfoCallback callback) {
        // Strategy 1: always asks for the account and password.
        goToLogin(context, callback);
    }
}
