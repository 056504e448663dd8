/*
 * Requests data from a given URL and delivers the reply, parsed as LoginData, to a single
 * registered listener. Unlike the other managers it sets no method extra, parameters or headers,
 * so the request carries only the URL. Errors thrown while parsing or inside showData are caught
 * and reported as noData, and transport failures go to failed.
 */
package com.lenovo.stv.payment.datamanager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.draralor.network.HttpApi;
import com.draralor.network.HttpIntent;
import com.draralor.network.HttpRequest;
import com.lenovo.stv.payment.models.LoginData;

public class QrcodeManager {
    private static final String TAG = QrcodeManager.class.getSimpleName();

    private static QrcodeManager instance = null;

    /**
     * Same lazy singleton as the other managers: the outer null check avoids locking and syncInit
     * re-checks under the class lock.
     */
    public static QrcodeManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new QrcodeManager();
        }
    }

    public void executeData(String url) {
        Log.i(TAG, "executeData :" + url);
        HttpRequest requestManager = new HttpRequest<>();
        // Only the URL is supplied, so whatever method HttpIntent uses by default applies.
        HttpIntent httpIntent = new HttpIntent(url);

        requestManager.request(httpIntent, new HttpApi.Callback2() {
            @Override
            public void onFailed(String failReason, int responseCode, String responseMessage) {
                Log.i(TAG, "failReason:" + failReason + ";;responseCode :" + responseCode + ";; responseMessage:" + responseMessage);
                mDataResultListener.failed(failReason, responseCode, responseMessage);
            }

            @Override
            public void onSuccess(HttpRequest request) {
                // If the body does not parse, the exception is logged and the listener is told
                // through noData.
                try {
                    Log.i(TAG, "onSuccess");
                    String result = request.getDataString();
                    Log.i(TAG, "result :" + result);
                    // The body is fetched again rather than reusing result; a throw here or from
                    // showData drops to the catch below.
                    mLoginData = JSON.parseObject(request.getDataString(), LoginData.class);
                    mDataResultListener.showData(mLoginData);
                } catch (Exception e) {
                    Log.i(TAG, "catch exception :" + e);
                    mDataResultListener.noData();
                }
            }
        });
    }

    /**
     * Latest parsed reply; it is declared after executeData but written by every success callback.
     */
    private LoginData mLoginData;

    public interface DataResultInterface {

        public void showData(Object qrcodeData);

        public void failed(String errorMsg, int errorRet, String error);

        public void noData();
    }

    /**
     * Single listener slot, read when each callback fires, so it must be set before the reply
     * arrives.
     */
    DataResultInterface mDataResultListener;

    public void setDataResultListener(DataResultInterface l) {
        this.mDataResultListener = l;
    }
}
