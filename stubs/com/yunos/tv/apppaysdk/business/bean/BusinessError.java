// Stand-in for YunOS's app pay SDK: an error the cashier answers.
package com.yunos.tv.apppaysdk.business.bean;

public class BusinessError {
    public String errorCode;
    public String errorMsg;

    public BusinessError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMsg;
    }
}
