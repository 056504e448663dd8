package com.dalsaria.euthenia.core.data.net.api.response;

import com.dalsaria.euthenia.report.response.BaseResponse;

import org.json.JSONObject;

/**
 * Answer of the error report: only code and msg.
 */
public class ErrorResponse extends BaseResponse {

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
    }
}
