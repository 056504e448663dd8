// Stand-in for the Sina Weibo SDK's error, carrying the HTTP status (-1 for no connection).
package com.weiboclient.auth;

public class WeiboException extends Exception {
    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
