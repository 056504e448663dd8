/*
 * Holds the fields read from a payment reply by PayResponseParser2, with error details set through
 * the inherited setErrorInfo. Each string stays null when its tag is missing or blank.
 */
package com.zalmevik.pay.response;

/**
 * PayResponse 响应信息
 */
public class PayResponse extends BasePayResponse {

    private String payInfoId;

    private String resultCode;

    private String tradeStatus;

    /**
     * Filled from the qr_code tag, and the parser stores only trimmed, non-empty text here.
     */
    private String qrCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setPayInfoId(String payInfoId) {
        this.payInfoId = payInfoId;
    }

    public String getPayInfoId() {
        return payInfoId;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getTradeStatus() {
        return this.tradeStatus;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
