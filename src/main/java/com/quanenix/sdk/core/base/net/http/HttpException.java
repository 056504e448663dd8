package com.quanenix.sdk.core.base.net.http;

/**
 * A failed request: the HTTP status, or one of the RequestManager error codes (1001 transport, 1002
 * parse, 1003 canceled).
 */
public class HttpException extends Exception {

    private final int code;

    public HttpException(int code) {
        this(code, "HTTP error " + code);
    }

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
