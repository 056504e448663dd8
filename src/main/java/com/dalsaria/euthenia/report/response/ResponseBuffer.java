/*
 * Response object that is never parsed from JSON. Its success and error strings are filled through
 * setters, and its parseBody always throws.
 */
package com.dalsaria.euthenia.report.response;

import com.dalsaria.euthenia.display.exception.AdException;

import org.json.JSONObject;

public class ResponseBuffer extends BaseResponse {

    /**
     * These strings are set only from outside; no parsing path writes them.
     */
    private String succeedStr;
    private String errorStr;

    public String getSucceedStr() {
        return succeedStr;
    }

    public void setSucceedStr(String succeedStr) {
        this.succeedStr = succeedStr;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    @Override
    public String toString() {
        // The output starts with the base class's code and msg, followed by the two strings.
        return super.toString() + "" +
                "]]]]MonitorFakeHttpResponse{" +
                "succeedStr='" + succeedStr + '\'' +
                ", errorStr='" + errorStr + '\'' +
                '}';
    }

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
        // Because this always throws, parseResponse on this type fails every time, although code
        // and msg have already been read by then.
        throw new AdException("Fake http response for Monitor!");
    }
}
