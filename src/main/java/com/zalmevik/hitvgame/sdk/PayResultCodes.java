package com.zalmevik.hitvgame.sdk;

/**
 * PayResultCodes represent the result of payment process
 */
public class PayResultCodes {
    /**
     * Payment process success
     */
    public static final int SUCCESS = 10000;

    /**
     * Codes run upward from SUCCESS at 10000; keep new values unique, since callers compare the
     * int they receive.
     */
    public static final int ERROR_PARAM = 10001;

    public static final int ERROR_NETWORK = 10002;

    public static final int ERROR_SIGN = 10003;

    /**
     * There are not enough money for users
     */
    public static final int ERROR_ACCOUNT = 10004;

    public static final int ERROR_NOT_LOGIN = 10005;

    public static final int ERROR_ORDER = 10006;

    public static final int ERROR_PAY = 10007;

    /**
     * HiPay timeout
     */
    public static final int ERROR_TIMEOUT = 10008;

    /**
     * Operator cancelled the payment
     */
    public static final int ERROR_CANCEL = 10009;

    /**
     * Error code for can not match the userId
     */
    public static final int ERROR_USER_ABSENT = 10010;

}
