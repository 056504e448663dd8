/*
 * Reads the signed-on account token from a content provider, publishes it through SdkConfig and
 * requestParams, and re-reads it at 90% of its validity time. A static main-looper Handler turns
 * MSG_GET_TOKEN and MSG_GET_CUSTOMER_INFO into BackgroundTask runs, so the queries run on the
 * TaskExecutor pool. After a successful load it schedules loadCustomerInfo, which builds a
 * CustomerApi from the same requestParams and stores the customer in SdkConfig. The static Handler
 * reads SdkConfig.application when the class loads, so that field must be set before TokenManager
 * is first used.
 */
package com.zalmevik.hitvgame.sdk.pay;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalmevik.account.sdk.model.result.TokenInfo;
import com.zalmevik.sdk.core.model.net.RequestParams;
import com.zalmevik.api.core.CustomerApi;
import com.zalmevik.hitvgame.sdk.callback.SimpleCallback;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.net.api.model.account.UserInfo;

/**
 * token 管理类
 */
public class TokenManager {
    
    private static final String COLUMN_REPLY = "Reply";
    private static final String COLUMN_TOKEN = "Token";
    private static final String COLUMN_VALID_TIME = "ValidTime";
    private static final String COLUMN_NAME = "Name";
    private static final String COLUMN_CUSTOMER_ID = "CustomerId";
    private static final String COLUMN_SUBSCRIBER_ID = "SubscriberId";
    
    private static final int MSG_GET_TOKEN = 101;
    private static final int MSG_GET_CUSTOMER_INFO = 102;
    
    /**
     * Notified with a fixed message each time a token row is loaded; it is set from outside and
     * may be null.
     */
    public static SimpleCallback tokenListener;
    /**
     * Shared by all loads: loadToken sets the token on it, and loadCustomerInfo passes it to
     * CustomerApi, so the customer call uses the latest token.
     */
    private static RequestParams requestParams = new RequestParams();
    
    // 使用静态 Handler
    private static Handler handler = new Handler(SdkConfig.application.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases hand the work to a BackgroundTask, so the provider query and the network
            // call run off the main thread.
            switch (msg.what) {
            case MSG_GET_TOKEN:
                new BackgroundTask() {
                    @Override
                    protected void runInBackground() {
                        loadToken();
                    }
                }.execute();
                break;
                
            case MSG_GET_CUSTOMER_INFO:
                new BackgroundTask() {
                    @Override
                    protected void runInBackground() {
                        loadCustomerInfo();
                    }
                }.execute();
                break;
            }
        }
    };
    
    /**
     * Queries the provider with appKey and userId as selection arguments and reads only the first
     * row. lastErrorCode starts at -1 and stays there if the query throws. It becomes 0 when there
     * is no row or Reply is 1; in those cases statusCallback is cleared and nothing is scheduled.
     */
    public static void loadToken() {
        SdkConfig.lastErrorCode = -1;
        PayLog.info(SdkConfig.TAG, "getToken ::0!!!");
        TokenInfo loginState = new TokenInfo();
        
        Cursor cursor = null;
        try {
            cursor = SdkConfig.application.getContentResolver().query(
                    Uri.parse("content://com.zalmevik.hitv.hicloud.account/signon/"), 
                    null, 
                    "AppKey=? AND AppSecret=?", 
                    new String[]{SdkConfig.appKey, SdkConfig.userId}, 
                    "0");
            
            // 处理查询结果
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                // Reply 1 is treated as no usable token; any other Reply value fills loginState
                // from the row.
                if (cursor.getInt(cursor.getColumnIndex(COLUMN_REPLY)) == 1) {
                    SdkConfig.lastErrorCode = 0;
                    SdkConfig.statusCallback = null;
                    return;
                } else {
                    loginState.setResultCode(0);
                    // Reply is stored as the retry count and ValidTime as the role;
                    // scheduleTokenRefresh later reads the role as seconds.
                    loginState.setRetryCount(cursor.getInt(cursor.getColumnIndex(COLUMN_REPLY)));
                    loginState.setToken(cursor.getString(cursor.getColumnIndex(COLUMN_TOKEN)));
                    loginState.setRole(cursor.getInt(cursor.getColumnIndex(COLUMN_VALID_TIME)));
                    loginState.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
                    loginState.setCustomerId(cursor.getInt(cursor.getColumnIndex(COLUMN_CUSTOMER_ID)));
                    loginState.setSubscriberId(cursor.getInt(cursor.getColumnIndex(COLUMN_SUBSCRIBER_ID)));
                    
                    // Each successful read replaces any pending refresh with one timed from this
                    // row's ValidTime.
                    scheduleTokenRefresh(loginState);
                }
            } else {
                SdkConfig.lastErrorCode = 0;
                SdkConfig.statusCallback = null;
                return;
            }
        } catch (Exception e) {
            // 查询失败时直接返回
            return;
        } finally {
            // Runs on every path, including the early returns and the caught exception, so the
            // cursor is closed each time.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        
        PayLog.info(SdkConfig.TAG, "getToken ::1!!!");
        // Reply 0 gives lastErrorCode 1, the only value that leads to the customer fetch; for
        // example, Reply 2 gives 0.
        SdkConfig.lastErrorCode = (loginState.getRetryCount() == 0) ? 1 : 0;
        SdkConfig.statusCallback = loginState;
        
        if (SdkConfig.statusCallback != null) {
            // Copies the new token into requestParams for later API calls.
            requestParams.setToken(SdkConfig.statusCallback.getToken());
        }
        
        if (tokenListener != null) {
            tokenListener.onResult("TokenManager change!!");
        }
        
        // 登录成功后，继续获取用户信息
        try {
            // Removing first collapses repeated loads into one pending fetch, which starts 200 ms
            // later through the main looper.
            if (SdkConfig.lastErrorCode == 1) {
                handler.removeMessages(MSG_GET_CUSTOMER_INFO);
                handler.sendEmptyMessageDelayed(MSG_GET_CUSTOMER_INFO, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            Log.e("getCustomerInfo", "NoClassDefFoundError", e);
        } catch (Throwable e) {
            Log.e("getCustomerInfo", "CEXX Throw", e);
        }
    }
    
    /**
     * Makes up to three attempts and stops at the first reply with result code 0, storing it in
     * paymentRecord. A null or failed reply clears paymentRecord, so after three failures it is
     * null.
     */
    public static void loadCustomerInfo() {
        PayLog.info(SdkConfig.TAG, "getCustomerInfo ::0!!!");
        // Drops any queued fetch, since one is running now.
        handler.removeMessages(MSG_GET_CUSTOMER_INFO);
        // Built from requestParams, so it carries the token set by loadToken.
        SdkConfig.bindingListener = CustomerApi.getInstance(requestParams);
        
        for (int i = 0; i < 3; i++) {
            UserInfo customer = SdkConfig.bindingListener.getCurrentCustomerInfo();
            if (customer != null && customer.getResultCode() == 0) {
                SdkConfig.paymentRecord = customer;
                PayLog.info(SdkConfig.TAG, "getCustomerInfo ::1!!!");
                return;
            } else {
                SdkConfig.paymentRecord = null;
            }
        }
        
        PayLog.info(SdkConfig.TAG, "getCustomerInfo ::2!!!");
    }
    
    // 在有效期的 90% 时重新获取 token
    private static void scheduleTokenRefresh(TokenInfo loginState) {
        handler.removeMessages(MSG_GET_TOKEN);
        // ValidTime is taken as seconds: 7200 gives 7200 × 1000 × 9 / 10 = 6,480,000 ms, which is
        // 108 minutes. The 1000L keeps the product in long arithmetic, so large values do not
        // overflow int.
        long delayTime = loginState.getRole() * 1000L * 9L / 10L;
        // A delay of 0 or less makes the refresh run right away.
        handler.sendEmptyMessageDelayed(MSG_GET_TOKEN, delayTime);
    }
    
    /**
     * 清理资源
     */
    public static void destroy() {
        // Removes every pending token and customer message; a BackgroundTask already submitted
        // still runs.
        handler.removeCallbacksAndMessages(null);
    }
}
