/*
 * Fetches payment data from two endpoints, one per channel, through executeDataWechat and
 * executeDataAli, each a POST whose JSON reply is parsed into LepayCmsData. The two channels keep
 * separate request and result fields but report to one shared listener. Successes go to the
 * channel-specific show method, while transport failures go to failed and parse problems to
 * noData, neither of which says which channel it came from. The latest request object of each
 * channel is kept so cancelRequest can stop both.
 */
package com.lenovo.stv.payment.datamanager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.draralor.network.HttpApi;
import com.draralor.network.HttpIntent;
import com.draralor.network.HttpRequest;
import com.lenovo.stv.payment.models.LepayCmsData;

import java.util.Map;

public class LepayManager {
    private static final String TAG = LepayManager.class.getSimpleName();

    private static LepayManager instance = null;

    public static LepayManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    private static synchronized void syncInit() {
        if (instance == null) {
            instance = new LepayManager();
        }
    }

    /**
     * Last parsed result per channel; each successful reply replaces the earlier one for that
     * channel only.
     */
    private LepayCmsData mLepayDataWechat;
    private LepayCmsData mLepayDataAli;
    /**
     * cancelRequest reaches only the most recent request of each channel, since each execute call
     * replaces this field with a new HttpRequest.
     */
    private HttpRequest requestManagerWechat;
    private HttpRequest requestManagerAli;

    public void executeDataWechat(String url, Map<String, String> params) {
        Log.i(TAG, "executeWechatData :" + url);
        requestManagerWechat = new HttpRequest<>();
        HttpIntent httpIntent = new HttpIntent(url);
        httpIntent.putExtra("method", "POST");
        // The caller's params map is set as is, and no headers are set on this intent.
        httpIntent.setParams(params);

        requestManagerWechat.request(httpIntent, new HttpApi.Callback2() {
            @Override
            public void onFailed(String failReason, int responseCode, String responseMessage) {
                Log.i(TAG, "weChat failReason:" + failReason + ";;responseCode :" + responseCode + ";; responseMessage:" + responseMessage);
                mDataResultListener.failed(failReason, responseCode, responseMessage);
            }

            @Override
            public void onSuccess(HttpRequest request) {
                // A body that fails to parse is logged and the listener is told through noData.
                try {
                    Log.i(TAG, "weChat onSuccess");
                    String result = request.getDataString();
                    Log.i(TAG, "weChat result :" + result);
                    // The body is fetched again from getDataString rather than reusing result; any
                    // exception in the try, including one thrown by the listener's showDataWechat,
                    // lands in the catch and becomes noData.
                    mLepayDataWechat = JSON.parseObject(request.getDataString(), LepayCmsData.class);
                    mDataResultListener.showDataWechat(mLepayDataWechat);
                } catch (Exception e) {
                    Log.i(TAG, "weChat catch exception :" + e);
                    mDataResultListener.noData();
                }

            }
        });
    }

    public void executeDataAli(String url, Map<String, String> params) {
        Log.i(TAG, "executeAliData :" + url);
        requestManagerAli = new HttpRequest<>();
        HttpIntent httpIntent = new HttpIntent(url);
        httpIntent.putExtra("method", "POST");
        httpIntent.setParams(params);

        requestManagerAli.request(httpIntent, new HttpApi.Callback2() {
            @Override
            public void onFailed(String failReason, int responseCode, String responseMessage) {
                Log.i(TAG, "ali failReason:" + failReason + ";;responseCode :" + responseCode + ";; responseMessage:" + responseMessage);
                mDataResultListener.failed(failReason, responseCode, responseMessage);
            }

            @Override
            public void onSuccess(HttpRequest request) {
                // Parse errors are logged and the listener is told through noData.
                try {
                    Log.i(TAG, "ali onSuccess");
                    String result = request.getDataString();
                    Log.i(TAG, "ali result :" + result);
                    mLepayDataAli = JSON.parseObject(request.getDataString(), LepayCmsData.class);
                    // Same routing as the other channel: a throw from parsing or from showDataAli
                    // ends in noData.
                    mDataResultListener.showDataAli(mLepayDataAli);
                } catch (Exception e) {
                    Log.i(TAG, "ali catch exception :" + e);
                    mDataResultListener.noData();
                }
            }
        });
    }

    /**
     * The null checks let this run before either channel has been started; the fields are not
     * cleared afterwards, so a second call cancels the same objects again.
     */
    public void cancelRequest() {
        if (requestManagerWechat != null)
            requestManagerWechat.cancel();
        if (requestManagerAli != null)
            requestManagerAli.cancel();
    }

    // 创建请求，是否成功的回调
    public interface DataResultInterface {

        /**
         * 返回微信获取lepay数据
         *
         * @param lepayData
         */
        void showDataWechat(Object lepayData);

        /**
         * 返回支付宝获取lepay数据
         *
         * @param lepayData
         */
        void showDataAli(Object lepayData);

        public void failed(String errorMsg, int errorRet, String error);

        public void noData();
    }

    /**
     * Single listener for both channels, read each time a callback fires.
     */
    DataResultInterface mDataResultListener;

    public void setDataResultListener(DataResultInterface l) {
        this.mDataResultListener = l;
    }
}
