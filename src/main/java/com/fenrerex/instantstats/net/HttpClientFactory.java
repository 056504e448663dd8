/*
 * Hands out a fresh OkHttp builder on each call and rethrows any construction exception as
 * unchecked.
 */
package com.fenrerex.instantstats.net;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public HttpClientFactory() {
    }

    public OkHttpClient.Builder newBuilder() {
        try {
            return new OkHttpClient.Builder();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
