package com.zalmevik.sdk.core.model.net;

import java.io.Serializable;

/**
 * Common part of server replies: the error, if any, and the result message.
 */
public class ResultStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private ErrorInfo errorInfo;
    private String resultMsg;

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
