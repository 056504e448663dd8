/*
 * Variant that does not parse the reply: it returns a ResponseBuffer holding the status code and
 * the raw text of both the normal and the error stream. It accepts any status below 400 and skips
 * pre-request interceptors, URL changes and body writing.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import android.support.annotation.NonNull;

import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.report.response.BaseResponse;
import com.dalsaria.euthenia.report.response.ResponseBuffer;

import java.net.HttpURLConnection;

/**
 * Http request will return raw response.
 */
public class RawResponseRequest extends HttpRequestTask {

    public RawResponseRequest(@NonNull RequestSpec request) {
        super(request);
    }

    @Override
    protected BaseResponse handleResponse(HttpURLConnection conn, int responseCode) throws Throwable {
        return parseRawResponse(conn, responseCode);
    }

    protected ResponseBuffer parseRawResponse(HttpURLConnection conn, int responseCode) throws Throwable {
        // The spec must create a ResponseBuffer, or this cast throws ClassCastException, which is
        // reported through dispatchError.
        ResponseBuffer result = (ResponseBuffer) getRequest().newResponse();
        // Codes 1 to 399 are kept. For example, 204 stores code 204 with empty strings read from
        // both streams. 404 or 500 throws an AdException containing the error stream text.
        if (responseCode > 0 && responseCode < 400) {
            result.setCode(responseCode);
            StringBuilder value = readStream(conn.getInputStream());
            StringBuilder error = readStream(conn.getErrorStream());
            result.setSucceedStr(value.toString());
            result.setErrorStr(error.toString());
        } else {
            throw new AdException("ResponseCode: " + responseCode
                    + ", errorStream: " + readStream(conn.getErrorStream()).toString()
                    + ", request: " + request, null);
        }
        return result;
    }

    @Override
    protected void appendBody(@NonNull StringBuilder body) throws Throwable {

    }

    @Override
    @NonNull
    protected String buildUrl(@NonNull String url) throws Throwable {
        return url;
    }

    @Override
    protected void applyInterceptors() throws Throwable {

    }
}
