/*
 * Reads an optional "isSuspicious" integer and exposes it as a boolean with a caller-chosen
 * fallback.
 */
package com.dalsaria.euthenia.report.response;

import com.dalsaria.euthenia.util.JsonUtils;

import org.json.JSONObject;

public class SuspiciousResponse extends BaseResponse {
    private Integer suspicious;

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
        setSuspicious(JsonUtils.getInt(object, "isSuspicious"));
    }

    /**
     * When the value is absent the fallback is returned; otherwise only 1 means true, so a value
     * of 2 gives false.
     */
    public boolean getSuspiciousOr(boolean defValue) {
        return suspicious != null ? suspicious == 1 : defValue;
    }

    public void setSuspicious(Integer suspicious) {
        this.suspicious = suspicious;
    }
}
