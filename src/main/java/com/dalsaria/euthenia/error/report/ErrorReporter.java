/*
 * Forwards each error code and remark to the error endpoint as a signed, cached JSON request,
 * ignoring the server's answer either way. ErrorType holds the numeric codes 1 to 4 that getCode
 * supplies.
 */
package com.dalsaria.euthenia.error.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.data.net.api.response.ErrorResponse;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;

/**
 * @desction: 错误上报
 */

public class ErrorReporter implements ErrorListener {
    private static final String TAG = "";
    private RequestFactory httpClient = new RequestFactory();

    @Override
    public void onError(int errorCode, String remark) {
         // A fresh request is built on each call and no result is kept, so a failed report is not
         // retried here.
         httpClient.create(AdSetup.getErrorUrl(), new ErrorResponse())
                .setCached(true)
                .setSigned(true)
                .addParam("code", errorCode)
                .addParam("msg", remark)
                .asJson()
                .enqueue(new ResultCallback<ErrorResponse>() {
                    @Override
                    public void onSuccess(@NonNull ErrorResponse response) throws Throwable {

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable) throws Throwable {

                    }
                }).execute();
    }

    /**
     * @desction: 错误类型
     */

    public enum ErrorType {
        /** 1:播放器错误 **/
        MEDIAPLAYERERROR(1),
        /** 2:OPENHTML错误 **/
        OPENHTMLERROR(2),
        /** 3:实时广告 **/
        REALTIMEAD(3),
        /** 4:广告校验失败 **/
        VALIDATEERROR(4);
        private int code;

        /**
         * Each constant keeps its fixed code, which getCode returns unchanged.
         */
        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
