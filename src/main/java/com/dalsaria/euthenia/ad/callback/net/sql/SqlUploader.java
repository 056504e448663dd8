package com.dalsaria.euthenia.ad.callback.net.sql;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.db.SdkPreferences;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.report.response.EmptyResponse;

/**
 * Reports once how the sdk database was opened (0 external storage, 1 no card, 2 no dir, 3 read
 * only, 4 other error) with its message.
 */
public class SqlUploader {

    private final RequestFactory httpClient = new RequestFactory();

    public void upload(Integer errorCode, String errorMessage) {
        httpClient.create(AdSetup.getSqlUrl(), new EmptyResponse())
                .setSigned(true)
                .addParam("code", errorCode)
                .addParam("msg", errorMessage)
                .enqueue(new ResultCallback<EmptyResponse>() {
                    @Override
                    public void onSuccess(@NonNull EmptyResponse resp) throws Throwable {
                        SdkPreferences.setRequestSql(true);
                    }

                    @Override
                    public void onError(int code, String errorMsg, @Nullable Throwable throwable) throws Throwable {
                    }
                }).execute();
    }
}
