/*
 * Ad state error that carries only a message, so its getCode always returns -1.
 */
package com.dalsaria.euthenia.display.exception;

/**
 * 广告逻辑状态异常
 *
 */
public class AdStateException extends AdException {

    public AdStateException(String message) {
        super(message);
    }
}
