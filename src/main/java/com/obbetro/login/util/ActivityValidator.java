package com.obbetro.login.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbetro.login.LoginConfig;

public class ActivityValidator {

    /**
     * An activity may start login when it is running (not finishing) and belongs to the app that
     * initialised the SDK.
     */
    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing()
                && activity.getPackageName().equals(LoginConfig.packageName);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
