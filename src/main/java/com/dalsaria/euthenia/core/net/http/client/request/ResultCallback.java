/*
 * Result listener that HttpRequestTask calls on the request's executor, with exactly one method
 * call per dispatch.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.report.response.BaseResponse;

public interface ResultCallback<T extends BaseResponse> {

    /**
     * Throwing from here makes the task call onError for the same request.
     */
    void onSuccess(@NonNull T resp) throws Throwable;

    /**
     * The code comes from an AdException, or is -1 for any other throwable.
     */
    void onError(int code, String errorMsg, @Nullable Throwable throwable) throws Throwable;
}
