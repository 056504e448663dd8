/*
 * Drives sign-up in two requests that report to one listener. executeCheckCode posts only the
 * mobile number and yields a CheckCode, and executeRegisterAndLogin posts the number, password,
 * code and device details and yields LoginData. Both replies reach the same showData method,
 * tagged TYPE_CHECK_CODE or TYPE_REGISTER_AND_LOGIN_DATA so the listener can tell them apart,
 * while transport failures of either go to failed without a tag. Nothing here checks that the code
 * request ran before the register call.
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

public class RegisterManager {
    private static final String TAG = RegisterManager.class.getSimpleName();

    private static RegisterManager instance = null;

    /**
     * Tag passed as the first argument of showData: 0 marks a CheckCode reply and 1 marks a
     * LoginData reply.
     */
    public static final int TYPE_CHECK_CODE = 0;

    public static final int TYPE_REGISTER_AND_LOGIN_DATA = 1;

    /**
     * The outer null test avoids the lock after first use; syncInit re-tests under the class lock
     * so concurrent first calls share one instance.
     */
    public static RegisterManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new RegisterManager();
        }
    }

    /**
     * Last parsed reply of each request kind; a success overwrites only its own field.
     */
    private CheckCode checkCodeData;
    private LoginData registerAndLoginData;


    public void executeCheckCode(String url, String name, Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        Map<String, String> params = new HashMap<String, String>();
        // Only the mobile number is sent for the code request.
        params.put("mobile", name);

        HttpRequest requestManager = new HttpRequest<>();
        HttpIntent httpIntent = new HttpIntent(url);
        httpIntent.putExtra("method", "POST");
        httpIntent.setParams(params);
        httpIntent.setHeaders(headers);

        requestManager.request(httpIntent, new HttpApi.Callback2() {
            @Override
            public void onFailed(String failReason, int responseCode, String responseMessage) {
                // No failure details are logged here, unlike the register call, but the listener
                // still gets all three values.
                Log.i(TAG, "onfailed register");
                mDataResultListener.failed(failReason, responseCode, responseMessage);
            }

            @Override
            public void onSuccess(HttpRequest request) {
                Log.v(TAG, "onsuccess register data" + request.getDataString());
                checkCodeData = JSON.parseObject(request.getDataString(), CheckCode.class);
                // Tagged TYPE_CHECK_CODE (0), so the listener knows data is a CheckCode.
                mDataResultListener.showData(TYPE_CHECK_CODE, checkCodeData);
            }
        });
    }

    public void executeRegisterAndLogin(String url, String name, String password, String checkCode, int appId, Context context) {
        // the verification code itself is not written to the log
        Log.i(TAG, "checkCode:" + (checkCode == null ? null : "***"));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        Map<String, String> params = new HashMap<String, String>();
        // source uses the same stv:package:appId form as LoginManager, for example
        // stv:com.example.tv:7 for appId 7.
        params.put("source", "stv:" + context.getPackageName() + ":" + appId);
        params.put("mobile", name);
        params.put("password", password);
        // The code is sent unmasked in the code field; only the log line above masks it.
        params.put("code", checkCode);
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
                Log.v(TAG, "onsuccess register and login data" + request.getDataString());
                registerAndLoginData = JSON.parseObject(request.getDataString(), LoginData.class);
                // Tagged TYPE_REGISTER_AND_LOGIN_DATA (1); the data is LoginData, the same type
                // LoginManager delivers.
                mDataResultListener.showData(TYPE_REGISTER_AND_LOGIN_DATA, registerAndLoginData);
            }
        });
    }

    public interface DataResultInterface {

        /**
         * @param type
         * @param data {@link CheckCode} {@link LoginData}
         */
        public void showData(int type, Object data);

        /**
         * failed carries no type, so the listener cannot tell which of the two requests failed.
         */
        public void failed(String errorMsg, int errorRet, String error);

        public void noData();
    }

    /**
     * One listener receives replies from both request kinds and is read only when a callback
     * fires.
     */
    DataResultInterface mDataResultListener;

    public void setDataResultListener(DataResultInterface l) {
        this.mDataResultListener = l;
    }

}
