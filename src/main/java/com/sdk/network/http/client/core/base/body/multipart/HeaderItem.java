package com.sdk.network.http.client.core.base.body.multipart;

import com.quanenix.sdk.core.base.net.engine.HttpEngine;
import com.quanenix.sdk.core.base.net.http.Headers;
import com.quanenix.sdk.core.base.net.http.Request2;

import okhttp3.MultipartBody;

/**
 * One part of a multipart body.
 */
public final class HeaderItem {
    final MultipartBody.Part part;

    private HeaderItem(MultipartBody.Part part) {
        this.part = part;
    }

    public static HeaderItem bodyItem(Request2.RequestBody2 body) {
        return new HeaderItem(MultipartBody.Part.create(HttpEngine.toBody(body)));
    }

    public static HeaderItem withBody(Headers headers, Request2.RequestBody2 body) {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        for (int i = 0; headers != null && i < headers.size(); i++) {
            builder.add(headers.getName(i), headers.getValue(i));
        }
        return new HeaderItem(MultipartBody.Part.create(builder.build(), HttpEngine.toBody(body)));
    }

    public static HeaderItem pairItem(String name, String value) {
        return new HeaderItem(MultipartBody.Part.createFormData(name, value));
    }

    /**
     * A form field carrying a file: name, file name and content.
     */
    public static HeaderItem typedItem(String name, String fileName, Request2.RequestBody2 body) {
        return new HeaderItem(MultipartBody.Part.createFormData(name, fileName, HttpEngine.toBody(body)));
    }
}
