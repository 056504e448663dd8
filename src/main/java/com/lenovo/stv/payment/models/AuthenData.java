package com.lenovo.stv.payment.models;

/**
 * Reply of the real-name check: code 0 means the name and ID number match.
 */
public class AuthenData {
    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
