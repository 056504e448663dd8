package com.dalsaria.euthenia.util;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 超时异常相关
 */
public final class TimeoutExceptions {
    private TimeoutExceptions() {
    }

    /**
     * 是否超时异常
     * Throwable 是否 UnknownHostException, TimeoutException, SocketTimeoutException
     *
     * @param error 异常信息
     * @return 是否超时
     */
    public static boolean isTimeoutException(Throwable error) {
        return error instanceof UnknownHostException
                || error instanceof TimeoutException
                || error instanceof SocketTimeoutException;
    }
}
