/*
 * Forwards OkHttp results to a ResultCallback. An IOException goes to onError, and the response
 * body string is parsed, with any exception from reading or parsing reported through onError.
 * Nothing happens when the callback is null.
 */
package com.fenrerex.instantstats.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback implements Callback {

    final HttpClient2 client;
    final ResultCallback callback;

    ResponseCallback(HttpClient2 client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (null != callback) {callback.onError(e);}
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (null != callback) {
            try {
                // Non-2xx responses are parsed too, since no status check is made.
                callback.parseResponse(response.body().string());
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }

}
