package com.pridelix.wspay.model.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridelix.wspay.model.util.DeviceUtils;
import com.pridelix.wspay.model.volley.RequestSender;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号接口：设备登录、账号密码登录、在线状态、id/token、退出；登录结果保存在本地。
 */
public class AccountApi {
    public static final String BASE_URL = "http://wspay.example/account";
    private static final String PREFS = "wspay_account";
    private static AccountLoginListener loginListener;

    public static String getWsId(Context context) {
        return prefs(context).getString("wsId", null);
    }

    public static String getLoginToken(Context context) {
        return prefs(context).getString("loginToken", null);
    }

    /** 保存账号；null 清除本地账号。 */
    public static void saveAccount(Context context, AccountIDTokenResEntity account) {
        prefs(context).edit().putString("wsId", account == null ? null : account.getWsId())
                .putString("loginToken", account == null ? null : account.getLoginToken()).commit();
    }

    public static void setLoginListener(AccountLoginListener listener) {
        loginListener = listener;
    }

    public static AccountLoginListener getLoginListener() {
        return loginListener;
    }

    /** 以本机 MAC 登录（免输入）。 */
    public static void authLogin(final Context context, final ResponseCallback<AccountIDTokenResEntity> callback) {
        send(context, "/authLogin", params("mac", DeviceUtils.getMacAddress()), saving(context, callback));
    }

    public static void login(final Context context, String account, String password,
                             final ResponseCallback<AccountIDTokenResEntity> callback) {
        send(context, "/login", params("account", account, "password", password), saving(context, callback));
    }

    public static void requestIdToken(Context context, ResponseCallback<AccountIDTokenResEntity> callback) {
        send(context, "/idToken", params("mac", DeviceUtils.getMacAddress()), callback);
    }

    /** 返回 {"status": "1"} 在线，"0" 已下线。 */
    public static void queryOnlineStatus(Context context, String loginToken, ResponseCallback<Map<String, String>> callback) {
        RequestSender.sendRequest(context, BASE_URL, BASE_URL + "/online", params("loginToken", loginToken), true,
                new TypeToken<Map<String, String>>() {}.getType(), callback);
    }

    public static void logout(Context context, String wsId, String loginToken, ResponseCallback<String> callback) {
        saveAccount(context, null);
        RequestSender.sendRequest(context, BASE_URL, BASE_URL + "/logout", params("wsId", wsId, "loginToken", loginToken),
                true, String.class, callback != null ? callback : new ResponseCallback<String>() {
                    public void onSuccess(String result) {
                    }

                    public void onError(int code, Exception e) {
                    }
                });
    }

    private static void send(Context context, String path, Map<String, String> params,
                             ResponseCallback<AccountIDTokenResEntity> callback) {
        RequestSender.sendRequest(context, BASE_URL, BASE_URL + path, params, true, AccountIDTokenResEntity.class, callback);
    }

    private static ResponseCallback<AccountIDTokenResEntity> saving(final Context context,
                                                                    final ResponseCallback<AccountIDTokenResEntity> callback) {
        return new ResponseCallback<AccountIDTokenResEntity>() {
            public void onSuccess(AccountIDTokenResEntity result) {
                if (result != null) {
                    saveAccount(context, result);
                }
                callback.onSuccess(result);
            }

            public void onError(int code, Exception e) {
                callback.onError(code, e);
            }
        };
    }

    static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
