// Stand-in for the TV game pay SDK (its cashier, not here): every order ends unpaid.
package com.xmxgame.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TVPayment {
    /** Status codes: 11 paid, 1 not paid. */
    public static final int STATUS_SUCCESS = 11;
    public static final int STATUS_UNPAID = 1;
    private static Context context;

    public interface Callback {
        void onStatusChanged(int status, PayInfo info);
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void create(final PayInfo info, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStatusChanged(context == null ? -1 : STATUS_UNPAID, info);
            }
        });
    }
}
