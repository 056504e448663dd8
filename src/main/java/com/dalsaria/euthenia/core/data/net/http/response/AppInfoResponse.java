package com.dalsaria.euthenia.core.data.net.http.response;

import com.dalsaria.euthenia.report.response.BaseResponse;

import org.json.JSONObject;

/**
 * Answer of the installed-app report: only code and msg.
 */
public class AppInfoResponse extends BaseResponse {

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
    }
}
