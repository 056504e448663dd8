package com.zalmevik.hitvgame.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.BackgroundTask;
import com.zalmevik.hitvgame.sdk.pay.TokenManager;

/**
 * Panel or screen on: the sign-in may have changed while the set was off, so it is read again.
 */
public class STRReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SdkConfig.ACTION_PANEL_ON.equals(action) || SdkConfig.ACTION_SCREEN_ON.equals(action)) {
            new BackgroundTask() {
                @Override
                protected void runInBackground() {
                    TokenManager.loadToken();
                }
            }.execute();
        }
    }
}
