/*
 * Logs a user in with a mobile number and password by sending one form-encoded POST that also
 * carries the calling app's identity and device details. The JSON reply is parsed into LoginData
 * and passed to the registered listener's showData, and transport failures go to failed. Callers
 * use getInstance, then setDataResultListener, then executeLogin; the listener field is read only
 * when a callback runs, so it must be set before the reply arrives.
 */
package com.lenovo.stv.payment.datamanager;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.draralor.network.HttpApi;
import com.draralor.network.HttpIntent;
import com.draralor.network.HttpRequest;
import com.lenovo.stv.payment.models.CheckCode;
import com.lenovo.stv.payment.models.LoginData;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static final String TAG = LoginManager.class.getSimpleName();

    private static LoginManager instance = null;

    /**
     * Same values as RegisterManager's tags; showData here takes no type argument, so executeLogin
     * does not pass them.
     */
    public static final int TYPE_CHECK_CODE = 0;

    public static final int TYPE_LOGIN_DATA = 1;

    /**
     * The outer null test avoids locking once the instance exists; syncInit repeats it under the
     * class lock so only one instance is built.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new LoginManager();
        }
    }

    private CheckCode checkCodeData;
    /**
     * Last parsed login reply; each successful call overwrites it.
     */
    private LoginData loginData;


    public void executeLogin(String url, String name, String password, int appId, Context context) {
        Log.i(TAG, "LoginManager -- executeLogin");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        Map<String, String> params = new HashMap<String, String>();
        // source is built as "stv:" + package name + ":" + appId, so an app with package
        // com.example.tv and appId 12 sends stv:com.example.tv:12.
        params.put("source", "stv:" + context.getPackageName() + ":" + appId);
        params.put("mobile", name);
        params.put("password", password);
        // Device identity comes from android.os.Build: the serial, the model name and the Android
        // release string.
        params.put("deviceid", android.os.Build.SERIAL);
        params.put("devicemodel", android.os.Build.MODEL);
        params.put("osversion", android.os.Build.VERSION.RELEASE);
        HttpRequest requestManager = new HttpRequest<>();
        HttpIntent httpIntent = new HttpIntent(url);
        httpIntent.putExtra("method", "POST");
        httpIntent.setParams(params);
        httpIntent.setHeaders(headers);

        requestManager.request(httpIntent, new HttpApi.Callback2() {

            @Override
            public void onFailed(String failReason, int responseCode, String responseMessage) {
                Log.i(TAG, "onfailed register failreason:" + failReason + ";;; reasonCode:" + responseCode + ";;;reasonMessage:" + responseMessage);
                mDataResultListener.failed(failReason, responseCode, responseMessage);
            }

            @Override
            public void onSuccess(HttpRequest request) {
                Log.v(TAG, "onsuccess login data: " + request.getDataString());
                // The reply is mapped onto LoginData and stored in loginData, and that same object
                // goes to showData.
                loginData = JSON.parseObject(request.getDataString(), LoginData.class);
                mDataResultListener.showData(loginData);
            }
        });
    }

    public interface DataResultInterface {

        /**
         * 返回显示数据
         */
        public void showData(Object data);

        public void failed(String errorMsg, int errorRet, String error);

        /**
         * 没有数据可用使用
         */
        public void noData();
    }

    /**
     * Single listener shared by all calls; replacing it also redirects replies of requests already
     * sent.
     */
    DataResultInterface mDataResultListener;

    public void setDataResultListener(DataResultInterface l) {
        this.mDataResultListener = l;
    }
}
