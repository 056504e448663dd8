package com.lenovo.stv.payment.models;

/**
 * Reply of the SMS verification-code request: status "success" when the code was sent.
 */
public class CheckCode {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
