package com.lenovo.stv.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.stv.payment.models.LoginData;

/**
 * Keeps the Lenovo ID that logged in through the payment screens and tells other components
 * about login changes.
 */
public class StvLIDTool {
    public static final int LOGIN_STATE_LOGOUT = 1;
    public static final int LOGIN_STATE_LOGIN = 2;
    public static final String ACTION_SYNCH = "com.lenovo.stv.payment.action.LENOVOID_SYNCH";
    public static final String EXTRA_ACTION = "action";

    private static final String PREFS_NAME = "stv_lenovo_id";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * LOGIN_STATE_LOGIN (2) while an account id is stored, otherwise LOGIN_STATE_LOGOUT (1).
     */
    public static int getLoginState(Context context) {
        return TextUtils.isEmpty(getAccountId(context)) ? LOGIN_STATE_LOGOUT : LOGIN_STATE_LOGIN;
    }

    public static String getAccountId(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_ID, null);
    }


    /**
     * Stores the account of a successful login reply; a reply without user info changes nothing.
     */
    public static void saveLenovoIdValues(Context context, LoginData data) {
        if (data == null || data.getData() == null || data.getData().getUserInfo() == null) {
            return;
        }
        LoginData.UserInfo user = data.getData().getUserInfo();
        prefs(context).edit()
                .putString(KEY_ACCOUNT_ID, user.getAccountID())
                .putString(KEY_USER_NAME, user.getUserName())
                .putString(KEY_TOKEN, data.getData().getToken())
                .apply();
    }

    /**
     * Broadcasts ACTION_SYNCH with the change ("login") in the "action" extra, limited to this
     * app's package.
     */
    public static void sendSynchAction(Context context, String action) {
        Intent intent = new Intent(ACTION_SYNCH);
        intent.putExtra(EXTRA_ACTION, action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
