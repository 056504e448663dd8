package com.zalmevik.sdk.core.model.user;

import com.zalmevik.sdk.core.model.net.ResultStatus;

/**
 * Portal reply with a numeric result code; 0 is success.
 */
public class BaseInfo extends ResultStatus {
    private static final long serialVersionUID = 1L;

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
