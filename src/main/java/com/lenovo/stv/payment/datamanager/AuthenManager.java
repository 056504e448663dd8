/*
 * Sends a real-name check for the current account as one form-encoded POST and hands the parsed
 * reply or the failure to a single registered listener. Callers get the shared instance from
 * getInstance, set a DataResultInterface with setDataResultListener, then call executeAuthen. The
 * callbacks read the listener field only when they fire, so it must be set before a reply arrives,
 * and a later set call redirects replies still pending.
 */
package com.lenovo.stv.payment.datamanager;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.draralor.network.HttpApi;
import com.draralor.network.HttpIntent;
import com.draralor.network.HttpRequest;
import com.lenovo.stv.payment.activity.StvLIDTool;
import com.lenovo.stv.payment.models.AuthenData;

import java.util.HashMap;
import java.util.Map;

public class AuthenManager {

    private static final String TAG = AuthenManager.class.getSimpleName();

    private static AuthenManager instance = null;

    /**
     * Lazy creation: the unsynchronized null test skips the lock once the instance exists, and
     * syncInit repeats the test under the class lock so two first callers still share one object.
     */
    public static AuthenManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new AuthenManager();
        }
    }

    /**
     * Holds the last parsed reply; each successful call overwrites it.
     */
    private AuthenData authenData;

    public void executeAuthen(String url, String name, String realnum, Context context) {
        Log.i(TAG, "authen -- executeLogin");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        Map<String, String> params = new HashMap<String, String>();
        // The account id is read from the given Context at call time and sent with the name and id
        // number in one form body.
        String lid = StvLIDTool.getAccountId(context);
        Log.i(TAG, "executeAuthen--lid:" + lid);
        params.put("lenovoId", lid);
        params.put("realname", name);
        params.put("idnumber", realnum);

        HttpRequest requestManager = new HttpRequest<>();
        HttpIntent httpIntent = new HttpIntent(url);
        httpIntent.putExtra("method", "POST");
        httpIntent.setParams(params);
        httpIntent.setHeaders(headers);

        requestManager.request(httpIntent, new HttpApi.Callback2() {
            @Override
            public void onFailed(String failReason, int responseCode, String responseMessage) {
                Log.i(TAG, "onfailed authen failreason:" + failReason + ";;; reasonCode:" + responseCode + ";;;reasonMessage:" + responseMessage);
                mDataResultListener.Failed(failReason, responseCode, responseMessage);
            }

            @Override
            public void onSuccess(HttpRequest request) {
                Log.v(TAG, "onsuccess authen data: " + request.getDataString());
                // The reply body is mapped onto AuthenData and stored in authenData, and that same
                // object is passed to ShowData.
                authenData = JSON.parseObject(request.getDataString(), AuthenData.class);

                mDataResultListener.ShowData(authenData);
            }
        });
    }

    /**
     * 返回数据的接口
     */
    public interface DataResultInterface {

        /**
         * 返回获取的数据
         *
         * @param data
         */
        public void ShowData(Object data);

        /**
         * 获取数据错误
         *
         * @param errorMsg
         * @param errorRet
         * @param error
         */
        public void Failed(String errorMsg, int errorRet, String error);

        /**
         * 没有数据可用使用
         */
        public void NoData();
    }

    /**
     * Single listener slot shared by every call; it is package-private, so other classes in this
     * package may also set it directly.
     */
    DataResultInterface mDataResultListener;

    public void setDataResultListener(DataResultInterface l) {
        this.mDataResultListener = l;
    }
}
