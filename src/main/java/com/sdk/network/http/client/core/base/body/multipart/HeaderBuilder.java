package com.sdk.network.http.client.core.base.body.multipart;

import com.quanenix.sdk.core.base.net.http.Request2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okio.Okio;
import okio.BufferedSink;

/**
 * Collects HeaderItem parts into a multipart/form-data body.
 */
public final class HeaderBuilder {
    private final List<HeaderItem> items = new ArrayList<>();

    public HeaderBuilder add(HeaderItem item) {
        items.add(item);
        return this;
    }

    public Request2.RequestBody2 build() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (HeaderItem item : items) {
            builder.addPart(item.part);
        }
        final MultipartBody body = builder.build();
        return new Request2.RequestBody2() {
            @Override
            public String contentType() {
                return body.contentType().toString();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(OutputStream sink) throws IOException {
                BufferedSink buffer = Okio.buffer(Okio.sink(sink));
                body.writeTo(buffer);
                buffer.flush();
            }
        };
    }
}
