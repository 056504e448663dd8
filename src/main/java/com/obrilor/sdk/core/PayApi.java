package com.obrilor.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.obrilor.sdk.api.RequestCallback;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.callback.ResultListener;
import com.obrilor.sdk.internal.PaymentState;
import com.obrilor.sdk.internal.result.response.LoginResponse;
import com.obrilor.sdk.internal.task.AppInfo;
import com.obrilor.sdk.internal.task.LoginTask;
import com.obrilor.sdk.internal.ui.BaseActivity;
import com.obrilor.sdk.pay.PayOrder;

/**
 * 支付 SDK 入口：login 向 SDK 服务器取本应用的密钥，pay 打开二维码支付页，reportPayResult 在接入方
 * 查到支付结果后关闭支付页。
 */
public class PayApi {
    private static final PayApi INSTANCE = new PayApi();
    private boolean debugMode;

    public static PayApi getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** 成功时 listener.onMessage("")，失败时 onError(code, msg)；在请求线程上回调。 */
    public void login(Context context, final ErrorListener listener) {
        final AppInfo appInfo = AppInfo.getInstance();
        appInfo.context = context.getApplicationContext();
        new LoginTask(appInfo.context, new RequestCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                appInfo.appKey = result.data;
                listener.onMessage("");
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(code, msg);
            }
        }).execute();
    }

    /** 打开二维码支付页；结果经 listener 回调（onMessage 表示二维码已显示）。 */
    public void pay(PayOrder order, ResultListener listener) {
        PaymentState.INSTANCE.currentOrder = order;
        PaymentState.INSTANCE.listener = listener;
        Intent intent = new Intent(AppInfo.getInstance().context, BaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("op", "pay");
        intent.putExtra("data", order);
        AppInfo.getInstance().context.startActivity(intent);
    }

    /** 接入方查到订单结果后调用：关闭支付页。 */
    public void reportPayResult(boolean paid) {
        Context context = AppInfo.getInstance().context;
        if (context != null) {
            context.sendBroadcast(new Intent("com.obrilor.sdk.ACTION_PAY_COMPLETED").putExtra("result", paid));
        }
    }
}
