package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.BackgroundTask;
import com.zalmevik.hitvgame.sdk.pay.TokenManager;

/**
 * The SECURITY broadcast that ends a phone binding started outside SDKActivity: the customer details
 * are read again and the phone-bind listener gets "SUCCESS".
 */
public class PhoneBindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SdkConfig.ACTION_SECURITY.equals(intent.getAction())) {
            return;
        }
        new BackgroundTask() {
            @Override
            protected void runInBackground() {
                TokenManager.loadCustomerInfo();
            }
        }.execute();
        if (SdkConfig.newCustomerCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Result", "SUCCESS");
            SdkConfig.newCustomerCallback.onBundleReceived(bundle);
        }
    }
}
