// Stand-in for LeTV's account and pay SDK (the TV's LeTV account, not here): no one is signed in, so login fails and nothing is paid.
package com.letv.tvos.intermodal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.pay.listener.LePayListener;

public class LeIntermodalSdk {
    public static final int ERROR_NOT_LOGGED_IN = -1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean debug;
    private static String appId;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void init(Context context, String id, String appKey, String encryptionKey) {
        appId = id;
    }

    public static void login(final LeLoginCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onLeLoginFailure(ERROR_NOT_LOGGED_IN, appId == null ? "sdk not initialized" : "no LeTV account");
            }
        });
    }

    public static void pay(String productId, String productName, String price, String orderCode, String extra,
                           final LePayListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onLePayFailure(ERROR_NOT_LOGGED_IN, "no LeTV account");
            }
        });
    }
}
