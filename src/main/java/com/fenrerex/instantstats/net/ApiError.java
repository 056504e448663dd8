package com.fenrerex.instantstats.net;

import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * A failed request or reply as a code and a message for ResultCallback.onApiError.
 */
public class ApiError {
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int UNKNOWN_ERROR = -3;

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiError from(Throwable e) {
        if (e instanceof IOException) {
            return new ApiError(NETWORK_ERROR, "network error: " + e.getMessage());
        } else if (e instanceof JsonParseException) {
            return new ApiError(PARSE_ERROR, "parse error: " + e.getMessage());
        }
        return new ApiError(UNKNOWN_ERROR, String.valueOf(e));
    }
}
