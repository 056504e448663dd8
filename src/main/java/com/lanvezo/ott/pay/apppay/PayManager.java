/*
 * Process-wide entry point for an in-app payment. startPay records the order and the caller, then
 * creates a PayProcessor with this object as its listener. The processor starts at once, or after
 * AuthManager reports account info when the payment config is not ready. When the processor
 * reports SUCCESS, the caller is told the pay page is about to show and AppPayActivity is launched
 * with the order fields and pay URL; any other result, and any error, goes to the caller's
 * onError. Only the latest order and callback are kept, so each startPay replaces the previous
 * ones.
 */
package com.lanvezo.ott.pay.apppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvezo.ott.auth.AccountInfo;
import com.lanvezo.ott.auth.AuthManager;
import com.lanvezo.ott.pay.apppay.core.AppPayActivity;
import com.lanvezo.ott.pay.apppay.core.AppPayConfig;
import com.lanvezo.ott.pay.apppay.core.PayProcessor;

import java.lang.ref.WeakReference;

public class PayManager implements AuthManager.Listener, PayProcessor.PayListener {

    private static PayManager instance = null;

    private Context mContext = null;

    private com.lanvezo.ott.pay.apppay.core.PayCallback payTask = null;

    private String bizTradeNo = null;

    private String consumeFee = null;

    private String itemName = null;

    private String description = null;

    /**
     * Holds either the caller's PayCallback or a WeakReference to it, and is read only through
     * getCallback.
     */
    private Object callback = null;

    private PayManager(Context context) {
        // The application context is kept so the singleton never holds an Activity; that is also
        // why the launch in onPayResult needs FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        initSdk();
    }

    private void initSdk() {
        AppPayConfig.loadConfig(mContext);
    }

    /**
     * Only the first call's context is used to build the instance; contexts passed to later calls
     * are ignored.
     */
    public static PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager(context);
                }
            }
        }

        return instance;
    }

    public static boolean isSdkReady(Context context) {
        return AppPayConfig.isPayReady(context.getApplicationContext());
    }

    public com.lanvezo.ott.pay.apppay.core.PayCallback startPay(String bizTradeNo, String consumeFee,
            String itemName, String description, PayCallback callback)
            throws Exception {
        // Activity 回调以弱引用保存，避免持有已销毁的界面
        if (callback instanceof Activity) {
            this.callback = new WeakReference<PayManager.PayCallback>(callback);
        } else {
            this.callback = callback;
        }
        this.bizTradeNo = bizTradeNo;
        this.consumeFee = consumeFee;
        this.itemName = itemName;
        this.description = description;

        payTask = new PayProcessor(mContext, this.bizTradeNo, this.consumeFee,
                this.itemName, this.description, this);
        // When the config is not ready, the task is started later from onAccountInfo, so startPay
        // can return a task that has not started yet.
        if (!PayManager.isSdkReady(mContext)) {
            AuthManager.getInstance(mContext).start2(this);
        } else {
            payTask.start();
        }
        return payTask;
    }

    public com.lanvezo.ott.pay.apppay.core.PayCallback getPayTask() {
        return payTask;
    }

    @Override
    public void onAccountInfo(AccountInfo accountInfo) {
        if (payTask != null) {
            payTask.start();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

        PayCallback callback = getCallback();
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    @Override
    public void onPayStart() {

    }

    private PayCallback getCallback() {
        if (callback == null) {
            return null;
        }

        // A cleared weak reference yields null here, so results are dropped once the calling
        // Activity has been collected.
        if (callback instanceof WeakReference<?>) {
            return (PayCallback) ((WeakReference<?>) callback).get();
        } else {
            return (PayCallback) callback;
        }
    }

    @Override
    public void onPayResult(String returnCode, String payUrl) {
        // The second argument is the pay URL on SUCCESS, and it is passed on as the error message
        // for any other code.
        if ("SUCCESS".equalsIgnoreCase(returnCode)) {
            PayCallback callback = getCallback();
            if (callback != null) {
                callback.onShowPayPage();
            }
            Intent intent = new Intent(mContext, AppPayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("biz_trade_no", bizTradeNo);
            intent.putExtra("consume_fee", consumeFee);
            intent.putExtra("item_name", itemName);
            intent.putExtra("description", description);
            intent.putExtra("pay_url", payUrl);
            mContext.startActivity(intent);
        } else {
            PayCallback callback = getCallback();
            if (callback != null) {
                callback.onError(payUrl);
            }
        }
    }

    @Override
    public void onProgress(int code) {

    }

    public interface PayCallback {
        void onError(String msg);

        void onCancel();

        void onShowPayPage();
    }

}
