/*
 * Response carrying only the shared code and message, with no body fields.
 */
package com.dalsaria.euthenia.report.response;

import org.json.JSONObject;

public class EmptyResponse extends BaseResponse {

    @Override
    protected void parseBody(JSONObject object) throws Throwable {
    }
}
