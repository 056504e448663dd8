/*
 * Common base for every server response. parseResponse parses the JSON text once, fills the shared
 * code and msg fields, and then calls the subclass's parseBody on the same object. It returns this
 * instance, cast to the requested type.
 */
package com.dalsaria.euthenia.report.response;

import java.io.Serializable;

import com.dalsaria.euthenia.util.JsonUtils;

import org.json.JSONObject;

public abstract class BaseResponse implements Serializable {
    protected final static String TAG = "O000O00o";
    private final static String CODE_KEY = "code";
    private final static String MSG_KEY = "msg";

    private Integer code;
    private String msg;

    /**
     * A malformed JSON string throws from the JSONObject constructor before any field is set. The
     * order matters: code and msg are filled before parseBody, so they stay available even if the
     * body parse throws.
     */
    public final <T extends BaseResponse> T parseResponse(String json, Class<T> clazz) throws Throwable {
        JSONObject object = new JSONObject(json);
        parseFields(object);
        parseBody(object);
        return (T) this;
    }

    private void parseFields(JSONObject object) throws Throwable {
        code = JsonUtils.getInt(object, CODE_KEY);
        msg = JsonUtils.getString(object, MSG_KEY);
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Returns the fallback only when the code key was absent or unreadable; an explicit code of 0
     * is returned as 0.
     */
    public int getCodeOrDefault(int defValue) {
        return code != null ? code : defValue;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only a code of exactly 200 counts as success; a missing code counts as failure.
     */
    public boolean isSuccess() {
        return code != null && 200 == code;
    }

    @Override
    public String toString() {
        return "HttpBaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    protected abstract void parseBody(JSONObject object) throws Throwable;
}
