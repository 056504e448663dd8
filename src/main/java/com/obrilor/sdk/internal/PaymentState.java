/*
 * Enum singleton that holds the current order and the result listener for it.
 */
package com.obrilor.sdk.internal;

import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.ResultListener;

public enum PaymentState {

    // 枚举单例模式
    INSTANCE;

    public PayOrder currentOrder;

    public ResultListener listener;
}
