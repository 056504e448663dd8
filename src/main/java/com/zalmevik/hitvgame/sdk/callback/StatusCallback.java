package com.zalmevik.hitvgame.sdk.callback;

/**
 * Callback the status of an order
 */
public interface StatusCallback {

    /**
     * Callback with order status while order succeed in query process
     *
     * @param orderId
     * orderId
     * @param status
     * Status of the order
     */
    void onQuerySuccess(String orderId, int status);

    /**
     * Callback when query order failed, will be with a fail reason
     *
     * @param orderId
     * order id
     * @param resultCode
     * Status of the order
     */
    void onQueryFailure(String orderId, int resultCode);
}
