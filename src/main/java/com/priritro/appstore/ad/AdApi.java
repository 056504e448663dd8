package com.priritro.appstore.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.dalsaria.euthenia.O00000o.O000000o;
import com.dalsaria.euthenia.O00000o.O00000Oo;
import com.dalsaria.euthenia.ui.O00000Oo_2;

/**
 * desc   : 广告
 */
public class AdApi {

    /**
     * Initialises with the given ids, then shows the ad returned by
     * O000000o.OOOOo0o().O000oOO(activity), but only if it is non-null.
     */
    public static void showAd(final Handler handler, Application application, Activity activity, String appId, String appKey, String adId) {
        O000000o.init(activity, appId, appKey, adId);
        O00000Oo_2 splashAd = O000000o.OOOOo0o().O000oOO(activity);
        // Three of the callbacks each send message 1004 to the caller's handler. The other four do
        // nothing.
        splashAd.setOnAdDisplayListener(new O00000Oo() {
            @Override
            public void OOOOooo() {
                handler.obtainMessage(1004).sendToTarget();
            }

            @Override
            public void O00000o(Throwable throwable) {
                handler.obtainMessage(1004).sendToTarget();
            }

            @Override
            public void OOOo000() {
                handler.obtainMessage(1004).sendToTarget();
            }

            @Override
            public void OOOOooO() {

            }

            @Override
            public void OOOo00() {

            }

            @Override
            public void OOOo00O() {

            }

            @Override
            public void OOo000() {

            }
        });

        if (splashAd != null) {
            splashAd.OOOo0();
        }

    }

}
