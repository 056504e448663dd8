package com.dalsaria.euthenia.core.common.startup.setup.steps;

import com.dalsaria.euthenia.core.net.http.client.request.RequestInterceptor;
import com.dalsaria.euthenia.core.net.http.client.request.RequestSpec;
import com.dalsaria.euthenia.report.response.BaseResponse;
import com.dalsaria.euthenia.util.Logger;

/**
 * Logs every ad server answer that is not a success.
 */
public class AdStartStep implements RequestInterceptor {

    private static final String TAG = "AdStartStep";

    @Override
    public void afterResponse(RequestSpec request, BaseResponse response) throws Throwable {
        if (response != null && !response.isSuccess()) {
            Logger.warn(TAG, request.getUrl() + " -> " + response);
        }
    }
}
