package com.quanenix.sdk.core.base.net.engine;

import android.text.TextUtils;
import android.util.Log;

import com.client.core.net.http.api.signature.SignatureVerifier;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.Dispatcher;
import com.quanenix.sdk.core.base.net.http.Headers;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.sdk.core.network.address.dynamic.DynamicAddressProvider;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Dispatcher over OkHttp. It maps hosts through the dynamic host list and the http dns when they are
 * set, retries transport failures as often as a request asks, and checks the server's signature of
 * the body with the request's SignatureVerifier.
 */
public class HttpEngine extends Dispatcher {
    private static final String TAG = "HTTP.ENGINE";

    private final OkHttpClient client;
    private final boolean enableLog;
    private final DynamicAddressProvider addressProvider;

    public HttpEngine(Dispatcher.Builder builder, HttpEngine parent) {
        OkHttpClient.Builder clientBuilder = parent == null ? new OkHttpClient.Builder() : parent.getHttpClient().newBuilder();
        if (builder.getConnectTimeout() > 0) {
            clientBuilder.connectTimeout(builder.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        if (builder.getReadTimeout() > 0) {
            clientBuilder.readTimeout(builder.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (builder.getCacheDir() != null && builder.getCacheSize() > 0) {
            clientBuilder.cache(new Cache(builder.getCacheDir(), builder.getCacheSize()));
        }
        final LogInterceptor dns = builder.getLogInterceptor();
        if (builder.isEnableHttpEngine() && dns != null) {
            clientBuilder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return dns.lookup(hostname);
                }
            });
        }
        this.client = clientBuilder.build();
        this.enableLog = builder.isEnableLog();
        this.addressProvider = builder.isEnableHttpEngine() ? builder.getAddressProvider() : null;
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    @Override
    public Response2 execute(Request2 request) throws HttpException {
        HttpException failure = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetry()); attempt++) {
            final Call call = newCall(request);
            track(request, new Call2() {
                @Override
                public void cancel() {
                    call.cancel();
                }
            });
            try {
                return toResponse(request, call.execute());
            } catch (IOException e) {
                if (call.isCanceled()) {
                    throw new HttpException(RequestManager.ERROR_CANCELED, e);
                }
                failure = new HttpException(RequestManager.ERROR_IO, e);
            } finally {
                untrack(request);
            }
        }
        throw failure;
    }

    @Override
    public void enqueue(final Request2 request, final Callback2 callback) {
        final Call call = newCall(request);
        track(request, new Call2() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                untrack(request);
                callback.onFailure(request, metrics(request, null), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                untrack(request);
                try {
                    callback.onSuccess(toResponse(request, response));
                } catch (HttpException e) {
                    callback.onFailure(request, metrics(request, response), e);
                }
            }
        });
    }

    /**
     * Drops the idle connections; calls in flight go on.
     */
    @Override
    public void shutdown() {
        client.connectionPool().evictAll();
    }

    private Call newCall(Request2 request) {
        HttpUrl url = HttpUrl.parse(request.getUrl());
        if (url == null) {
            url = HttpUrl.parse("http://" + request.getUrl());
        }
        Request.Builder builder = new Request.Builder();
        if (request.getHostOverride() != null) {
            url = url.newBuilder().host(request.getHostOverride().ip).build();
            builder.header("Host", request.getHostOverride().host);
        } else if (addressProvider != null) {
            String host = addressProvider.resolve(url.host());
            if (!TextUtils.isEmpty(host) && !host.equals(url.host())) {
                url = url.newBuilder().host(host).build();
            }
        }
        builder.url(url);
        Headers headers = request.getHeaders();
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.getName(i), headers.getValue(i));
        }
        builder.method(request.getMethod().name(), toBody(request.getBody()));
        if (enableLog) {
            Log.d(TAG, request.getMethod() + " " + url);
        }
        OkHttpClient callClient = client;
        if (request.getTimeout() > 0) {
            callClient = client.newBuilder().connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(request.getTimeout(), TimeUnit.MILLISECONDS).build();
        }
        return callClient.newCall(builder.build());
    }

    public static RequestBody toBody(final Request2.RequestBody2 body) {
        if (body == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType() == null ? null : MediaType.parse(body.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    private Response2 toResponse(Request2 request, Response response) throws HttpException {
        final byte[] bytes;
        try {
            bytes = response.body() == null ? new byte[0] : response.body().bytes();
        } catch (IOException e) {
            throw new HttpException(RequestManager.ERROR_IO, e);
        } finally {
            response.close();
        }
        final Charset charset = charsetOf(response);
        byte[] content = bytes;
        SignatureVerifier verifier = request.getResolver();
        if (verifier != null && response.isSuccessful()) {
            try {
                content = verifier.verifyAndStrip(new String(bytes, charset)).getBytes(charset);
            } catch (Exception e) {
                throw new HttpException(RequestManager.ERROR_PARSE, "Server signature check failed! ", e);
            }
        }
        if (enableLog) {
            Log.d(TAG, response.code() + " " + request.getUrl());
        }
        final byte[] data = content;
        Response2.ResponseBuilder builder = new Response2.ResponseBuilder().request(request).code(response.code())
                .message(response.message()).metrics(metrics(request, response))
                .body(new Response2.ResponseBody2() {
                    @Override
                    public long contentLength() {
                        return data.length;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(data);
                    }

                    @Override
                    public byte[] bytes() {
                        return data;
                    }

                    @Override
                    public String string() {
                        return new String(data, charset);
                    }
                });
        for (int i = 0; i < response.headers().size(); i++) {
            builder.addHeader(response.headers().name(i), response.headers().value(i));
        }
        return builder.build();
    }

    private static Charset charsetOf(Response response) {
        MediaType type = response.body() == null ? null : response.body().contentType();
        Charset charset = type == null ? null : type.charset();
        return charset == null ? Charset.forName("UTF-8") : charset;
    }

    private static Response2.Tag metrics(Request2 request, Response response) {
        Response2.Tag tag = new Response2.Tag();
        tag.setUrl(request.getUrl());
        tag.setRequestHeaders(request.getHeaders());
        if (response != null) {
            tag.setCode(response.code());
            tag.setSuccess(response.isSuccessful());
        }
        return tag;
    }
}
