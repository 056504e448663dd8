package com.pridelix.wspay.model.vms;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridelix.wspay.model.volley.RequestSender;
import com.pridelix.wspay.model.volley.ResponseCallback;

import java.util.HashMap;

/**
 * 配置中心：请求一次后把下载地址和账号中心地址存在本地。
 */
public class VmsConfig {
    public static final String CONFIG_URL = "http://wspay.example/vms/config";
    private static final String PREFS = "wspay_vms";

    public static boolean isConfigRequested(Context context) {
        return prefs(context).getBoolean("requested", false);
    }

    public static String getDownloadUrl(Context context) {
        return prefs(context).getString("downloadUrl", null);
    }

    public static String getUcAccountUri(Context context) {
        return prefs(context).getString("ucAccountUri", null);
    }

    /** 请求配置；callback 可为 null。 */
    public static void requestConfig(final Context context, final ResponseCallback<ConfigInfoResEntity> callback) {
        RequestSender.sendRequest(context, CONFIG_URL, CONFIG_URL, new HashMap<String, String>(), true,
                ConfigInfoResEntity.class, new ResponseCallback<ConfigInfoResEntity>() {
                    public void onSuccess(ConfigInfoResEntity result) {
                        if (result != null) {
                            prefs(context).edit().putBoolean("requested", true).putString("downloadUrl", result.getDownloadUrl())
                                    .putString("ucAccountUri", result.getUcAccountUri()).commit();
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    public void onError(int code, Exception e) {
                        if (callback != null) {
                            callback.onError(code, e);
                        }
                    }
                });
    }

    /** 请求配置并通知 listener；返回本地是否已有配置。 */
    public static boolean init(Context context, final VmsInitListener listener) {
        requestConfig(context, new ResponseCallback<ConfigInfoResEntity>() {
            public void onSuccess(ConfigInfoResEntity result) {
                listener.onSuccess();
            }

            public void onError(int code, Exception e) {
                listener.onFail();
            }
        });
        return isConfigRequested(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
