package com.zalmevik.sdk.core.model.net;

import java.io.Serializable;

/**
 * Error code and message of a failed server reply.
 */
public class ErrorInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
