package com.priritro.appstore.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.dalsaria.euthenia.sdk.AdEventListener;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.AdView;

/**
 * desc   : 广告
 */
public class AdApi {

    /**
     * Initialises with the given ids, then shows the ad returned by
     * AdSdk.getInstance().createSplashAd(activity), but only if it is non-null.
     */
    public static void showAd(final Handler handler, Application application, Activity activity, String appId, String appKey, String adId) {
        AdSdk.init(activity, appId, appKey, adId);
        AdView splashAd = AdSdk.getInstance().createSplashAd(activity);
        // Three of the callbacks each send message 1004 to the caller's handler. The other four do
        // nothing.
        splashAd.setOnAdDisplayListener(new AdEventListener() {
            @Override
            public void onSkipped() {
                handler.obtainMessage(1004).sendToTarget();
            }

            @Override
            public void onError(Throwable throwable) {
                handler.obtainMessage(1004).sendToTarget();
            }

            @Override
            public void onCompleted() {
                handler.obtainMessage(1004).sendToTarget();
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onStarted() {

            }
        });

        if (splashAd != null) {
            splashAd.open();
        }

    }

}
