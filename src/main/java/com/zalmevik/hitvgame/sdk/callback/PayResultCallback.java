/*
 * Receives the outcome of SdkApi.payByParams: a QueryEnvelope when a result arrives, or an error
 * message otherwise.
 */
package com.zalmevik.hitvgame.sdk.callback;

import com.zalmevik.pay.response.query.QueryEnvelope;

public interface PayResultCallback {
    /**
     * 成功取到结果
     */
    void onResultData(QueryEnvelope queryEnvelope);

    /**
     * 出现异常
     */
    void onError(String errorMsg);
}
