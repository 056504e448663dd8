package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.PayLog;

/**
 * Account app broadcasts: on LOGOUT the held sign-in is dropped and the logout listener told; on
 * NEW_CUSTOMER the new-customer listener is told.
 */
public class AccountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PayLog.info(SdkConfig.TAG, "AccountReceiver::" + action);
        if (SdkConfig.ACTION_LOGOUT.equals(action)) {
            SdkConfig.lastErrorCode = 0;
            SdkConfig.statusCallback = null;
            SdkConfig.paymentRecord = null;
            if (SdkConfig.logoutCallback != null) {
                SdkConfig.logoutCallback.onAccountEvent(action, 0);
            }
        } else if (SdkConfig.ACTION_NEW_CUSTOMER.equals(action)) {
            if (SdkConfig.newCustomerCallback != null) {
                SdkConfig.newCustomerCallback.onAccountEvent(action, 0);
            }
        }
    }
}
