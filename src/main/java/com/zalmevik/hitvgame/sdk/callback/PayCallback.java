package com.zalmevik.hitvgame.sdk.callback;

/**
 * Payment callback interface
 */
public interface PayCallback {

    /**
     * Execute with the result if payment success
     *
     * @param orderId
     * orderId represents the id of the order
     * @param resultCode
     * Result of order
     */
    void onPaySuccess(String orderId, int resultCode);

    /**
     * Execute with the result reason if failed
     *
     * @param orderId
     * orderId represents the id of the order
     * @param resultCode
     * Result of the payment
     */
    void onPayFailure(String orderId, int resultCode);

    /**
     * Callback when payment process is canceled
     *
     * @param orderID
     * orderId represents the id of the order
     * @param resultCode
     * Status of the pay process
     */
    void onPayCancel(String orderID, int resultCode);

    /**
     * Callback when payment process is pending, will be notified that
     * order is paid success or canceled meanwhile.
     *
     * @param orderID
     * orderId represents the id of the order
     * @param resultCode
     * Status of the pay process
     */
    void onPayPending(String orderID, int resultCode);
}
