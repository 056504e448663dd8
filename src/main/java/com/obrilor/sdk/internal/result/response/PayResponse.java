/*
 * Serializable result of a payment request that holds the server code, a message and the
 * PaymentLink. PayTask builds it only after a 200 reply.
 */
package com.obrilor.sdk.internal.result.response;

import com.obrilor.sdk.callback.PaymentLink;

import java.io.Serializable;

public final class PayResponse implements Serializable {
    /**
     * 服务端返回的code码
     * 200:成功 其它:错误
     */
    private int retCode;
    /**
     * 返回给客户端的消息
     */
    private String message;

    /**
     * 服务端返回的数据
     */
    public PaymentLink paymentLink;

    public PayResponse(final int retCode, final String message, final PaymentLink paymentLink) {
        this.retCode = retCode;
        this.message = message;
        this.paymentLink = paymentLink;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LoginResponse: [");
        sb.append("retCode=").append(retCode);
        sb.append("")
                .append(message);
        sb.append(", payQrCode=").append(paymentLink);
        sb.append("]");
        return sb.toString();
    }
}
