package com.dalsaria.euthenia.core.data.net.http.request;

import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.report.response.BaseResponse;

/**
 * Callback of an ad server request (same contract as {@link ResultCallback}).
 */
public interface ResponseCallback<R extends BaseResponse> extends ResultCallback<R> {
}
