package com.obrilor.sdk.internal;

import com.obrilor.sdk.api.OrderInfo;
import com.obrilor.sdk.callback.ResultListener;

public enum PaymentState {

    // 枚举单例模式
    INSTANCE;

    public OrderInfo paymentLink;

    public ResultListener listener;
}
