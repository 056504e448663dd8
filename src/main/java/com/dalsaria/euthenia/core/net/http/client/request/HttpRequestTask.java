/*
 * Base for the SDK's HTTP calls. run executes the request synchronously and then posts either the
 * parsed response or the error to the request's executor, where its ResultCallback is called.
 * Subclasses decide how parameters travel: buildUrl shapes the address and appendBody fills a POST
 * body. handleResponse can be overridden to accept other status codes or skip parsing.
 * Interceptors registered with AdStarter run before the connection opens and after parsing.
 */
package com.dalsaria.euthenia.core.net.http.client.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.report.response.BaseResponse;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.util.IoUtils;
import com.dalsaria.euthenia.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http request.
 */
public abstract class HttpRequestTask<R extends BaseResponse> implements Runnable {

    private static final String EMPTY_TEXT = "";
    @NonNull
    protected RequestSpec<R> request;

    public @NonNull
    RequestSpec<R> getRequest() {
        return request;
    }

    public HttpRequestTask(@NonNull RequestSpec<R> request) {
        this.request = request;
    }

    /**
     * The visitor decides where and how this task runs.
     */
    public void accept(RequestVisitor visitor) {
        visitor.execute(this);
    }

    /**
     * Any failure, whether from interceptors, the network, a non-200 status or parsing, goes to
     * dispatchError. A parsed response goes to dispatchSuccess.
     */
    @Override
    public void run() {
        try {
            dispatchSuccess(execute());
        } catch (Throwable throwable) {
            dispatchError(throwable);
        }
    }

    /**
     * Runs the request on the calling thread and returns the parsed response.
     */
    @VisibleForTesting
    public R execute() throws Throwable {
        HttpURLConnection conn = null;
        BufferedWriter wr = null;

        try {
            // Interceptors run before buildUrl reads the URL, so changes they make to the request
            // are picked up by this same call.
            applyInterceptors();
            conn = openConnection(buildUrl(request.getUrl()));
            if (conn == null) {
                throw new AdException("OpenConnection failed(URLConnection is null, protocol must be `http` or `https`).");
            }
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            conn.setDoInput(true);
            String requestMethod = request.getMethod();
            // The method is sent upper-cased, but the body path tests for exactly "Post". "Post"
            // becomes "POST" with output enabled, while "post" or "POST" would send no body.
            conn.setRequestMethod(requestMethod.toUpperCase(Locale.ENGLISH));
            // A body can only be written when output is enabled before connecting.
            conn.setDoOutput("Post".equals(requestMethod));
            TreeMap<String, String> headerProperties = request.getHeaders();
            if (headerProperties != null && !headerProperties.isEmpty()) {
                for (Map.Entry<String, String> property : headerProperties.entrySet()) {
                    conn.addRequestProperty(property.getKey(), property.getValue());
                }
            }
            conn.connect();
            // The body is written after connect(), and getResponseCode below sends it and waits
            // for the reply.
            switch (requestMethod) {
                case "Post":
                    OutputStream os = conn.getOutputStream();
                    wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    StringBuilder body = new StringBuilder();
                    appendBody(body);
                    if (body.length() > 0) {
                        wr.write(body.toString());
                        wr.flush();
                    }
                    break;
                default:
                    break;
            }
            // The writer and connection are closed in finally even when handleResponse throws.
            return handleResponse(conn, conn.getResponseCode());
        } finally {
            IoUtils.close(wr);
            disconnect(conn);
        }
    }

    protected R handleResponse(HttpURLConnection conn, int responseCode) throws Throwable {
        // Only 200 is accepted. For example, 204 or 304 raises an AdException carrying the error
        // stream text and the request description.
        if (HttpURLConnection.HTTP_OK != responseCode) {
            throw new AdException("ResponseCode: " + responseCode
                    + ", errorStream: " + readStream(conn.getErrorStream()).toString()
                    + ", request: " + request, null);
        }

        return parseResponse(conn);
    }

    /**
     * Reads the response body and parses it into a new response object.
     */
    protected R parseResponse(HttpURLConnection conn) throws Throwable {
        InputStream is = conn.getInputStream();
        StringBuilder response = readStream(is);
        R resp = request.newResponse();
        // A fresh response object comes from the request spec and fills itself from the body text.
        resp.parseResponse(response.toString(), resp.getClass());
        // After-response interceptors see the parsed object before the callback does. An exception
        // from any of them turns the whole request into an error.
        for (final RequestInterceptor interceptor : AdStarter.getInstance().getRequestInterceptors()) {
            interceptor.afterResponse(request, resp);
        }
        return resp;
    }

    protected void applyInterceptors() throws Throwable {
        for (final PreRequestInterceptor preRequestInterceptor : AdStarter.getInstance().getPreRequestInterceptors()) {
            preRequestInterceptor.beforeRequest(request);
        }
    }

    @NonNull
    protected StringBuilder readStream(InputStream stream) throws IOException {
        StringBuilder response = new StringBuilder();
        if (stream == null) {
            return response;
        }
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
            }
        } finally {
            IoUtils.close(rd);
        }
        return response;
    }

    /**
     * Without a callback, the error is dropped. Otherwise the report runs on the request's
     * executor, not on the network thread.
     */
    @VisibleForTesting
    public void dispatchError(final Throwable throwable) {
        final ResultCallback<R> callback = request.getCallback();
        if (callback != null) {
            request.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Logger.info(EMPTY_TEXT, request.getUrl());
                        Logger.info("dispatchFailed", "onFailed ---" + request.getUrl() + "throwable=" + throwable);
                        // When a retry applies, the request's URL is updated and it is marked
                        // retried, and the callback is not told of this failure here.
                        if (shouldRetry()) {
                            request.markRetried();
                        } else if (throwable instanceof AdException) {
                            callback.onError(((AdException) throwable).getCode(), throwable.getMessage(), throwable);
                        } else {
                            callback.onError(-1, EMPTY_TEXT, throwable);
                        }
                    } catch (Exception e) {
                        Logger.error(EMPTY_TEXT, e);
                    } catch (Throwable e) {
                        Logger.error(EMPTY_TEXT, e);
                    }
                }
            });
        }

    }

    /**
     * Builds the alternative URL by adding a suffix to the current one. The URL is replaced only
     * when it contains the marker and the spec still allows a retry.
     */
    private boolean shouldRetry() {
        boolean containsMarker = containsMarker(request.getUrl());
        String suffix = containsMarker ? EMPTY_TEXT : EMPTY_TEXT;
        String url = AdSetup.withSuffix(request.getUrl(), suffix);
        if (request.useBackupUrl()) {
            url = AdSetup.withSuffix(request.getUrl(), suffix);
        }
        if (containsMarker && request.canRetry()) {
            request.updateUrl(url);
            return true;
        }
        return false;
    }

    private boolean containsMarker(String url) {
        return url.contains(EMPTY_TEXT);
    }

    /**
     * The callback is posted to the request's executor. If onSuccess throws, the throwable is
     * routed through dispatchError, so the callback's onError may then run for the same request.
     */
    private void dispatchSuccess(final R result) {
        final ResultCallback<R> callback = request.getCallback();
        if (callback != null) {
            request.getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable e) {
                        Logger.error(EMPTY_TEXT, e);
                        dispatchError(e);
                    }
                }
            });
        }
    }

    @Nullable
    private HttpURLConnection openConnection(String url) throws Throwable {
        URL realUrl = new URL(url);
        String protocol = realUrl.getProtocol();
        if ("http".equalsIgnoreCase(protocol)) {
            return (HttpURLConnection) realUrl.openConnection();
        } else if ("https".equalsIgnoreCase(protocol)) {
            // Server certificates are checked against the platform's default trust store
            return (HttpsURLConnection) realUrl.openConnection();
        } else {
            return null;
        }
    }

    private void disconnect(@Nullable HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Receives the spec's URL after interceptors have run, and returns the address actually
     * opened.
     */
    @NonNull
    protected abstract String buildUrl(@NonNull String url) throws Throwable;

    /**
     * Anything appended here is written as UTF-8 only for "Post" requests. An empty builder sends
     * no body.
     */
    protected abstract void appendBody(@NonNull StringBuilder body) throws Throwable;
}
