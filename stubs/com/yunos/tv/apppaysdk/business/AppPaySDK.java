// Stand-in for YunOS's app pay SDK (the TV's own cashier, not here): orders are taken but never paid, and there is no monthly order to cancel.
package com.yunos.tv.apppaysdk.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CancelMonthlyOrderCallBack;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CancelMonthlyOrderParams;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

public class AppPaySDK {
    private static final AppPaySDK INSTANCE = new AppPaySDK();
    private static boolean initialized;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** True when an app key and secret are given. */
    public static boolean init(Context context, String appKey, String appSecret) {
        initialized = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
        return initialized;
    }

    public static AppPaySDK getInstance() {
        return INSTANCE;
    }

    /** The order is taken and stays waiting for payment: the TV's cashier is not here. */
    public void createOrder(final CreateOrderParams params, final CreateOrderCallBack callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callBack.requestFailure("sdk not initialized", new IllegalStateException("init"));
                } else if (TextUtils.isEmpty(params.getOrderNo())) {
                    callBack.createOrderFailed(new BusinessError("ORDER_NO_EMPTY", "orderNo is empty"));
                } else {
                    callBack.createOrderSuccess(params.getOrderNo());
                    callBack.orderPayStatus(new OrderPayStatus(params.getOrderNo(), "WAITING_FOR_PAY"));
                }
            }
        });
    }

    /** No monthly order was ever paid here, so there is none to cancel. */
    public void cancelMonthlyOrder(final CancelMonthlyOrderParams params, final CancelMonthlyOrderCallBack callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.cancelFailed(new BusinessError("ORDER_NOT_EXIST", "no monthly order " + params.getOrderNo()));
            }
        });
    }
}
