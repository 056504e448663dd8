// Stand-in for CooCaa's TV cashier client (the cashier app, not here): every order ends unpaid.
package com.tvpay.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayClient {
    /** Pay status codes: 0 paid, 1 not paid. */
    public static final int STATUS_UNPAID = 1;

    public interface PayResultListener {
        void onPayResult(int payStatus, String tradeNo, String outTradeNo, String subject, double totalFee,
                         String sellerId, String passBackData);
    }

    private final Context context;

    public PayClient(Context context) {
        this.context = context;
    }

    public void pay(final PayParams params, final PayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(STATUS_UNPAID, "", params.getTradeId(), params.getProductName(), params.getAmount(),
                        params.getAppCode(), params.getExtraData());
            }
        });
    }
}
