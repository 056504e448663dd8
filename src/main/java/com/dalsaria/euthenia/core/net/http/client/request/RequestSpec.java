package com.dalsaria.euthenia.core.net.http.client.request;

import com.dalsaria.euthenia.core.data.concurrent.pool.ExecutorHolder;
import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.report.response.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * One request to the ad server, built fluently: url, parameters, method (GET by default, asPost
 * sends them as a form body), whether the sdk signs it, how the answer is read (JSON into the
 * response type, or raw), and the callback with the executor it is delivered on (the main thread
 * unless set). execute() runs it on the visitor (the io pool unless given); a failed request is
 * tried once more before the callback hears of the error.
 */
public class RequestSpec<R extends BaseResponse> {

    public static final String GET = "Get";
    public static final String POST = "Post";

    private String url;
    private final R result;
    private final RequestVisitor visitor;
    private final TreeMap<String, String> queryParams = new TreeMap<>();
    private final TreeMap<String, String> headers = new TreeMap<>();
    private String method = GET;
    private boolean raw;
    private boolean signed;
    private boolean cached;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean retried;
    private ResultCallback<R> callback;
    private Executor executor;

    private RequestSpec(String url, R result, RequestVisitor visitor) {
        this.url = url;
        this.result = result;
        this.visitor = visitor;
    }

    public static <T extends BaseResponse> RequestSpec<T> create(String url, T result) {
        return new RequestSpec<>(url, result, null);
    }

    public static <T extends BaseResponse> RequestSpec<T> create(String url, T result, RequestVisitor visitor) {
        return new RequestSpec<>(url, result, visitor);
    }

    public RequestSpec<R> addParam(String key, Object value) {
        if (key != null && key.length() > 0 && value != null) {
            queryParams.put(key, String.valueOf(value));
        }
        return this;
    }

    /** A JSON array or object parameter, sent as its JSON text. */
    public RequestSpec<R> addJsonParam(String key, Object json) {
        if (json instanceof JSONArray || json instanceof JSONObject) {
            return addParam(key, json.toString());
        }
        return addParam(key, json);
    }

    public RequestSpec<R> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestSpec<R> asPost() {
        method = POST;
        return this;
    }

    /** The answer is JSON, parsed into the response type (the default). */
    public RequestSpec<R> asJson() {
        raw = false;
        return this;
    }

    /** The answer is kept as text (monitor calls to third-party urls). */
    public RequestSpec<R> asRaw() {
        raw = true;
        return this;
    }

    public RequestSpec<R> setSigned(boolean signed) {
        this.signed = signed;
        return this;
    }

    public RequestSpec<R> setNeedSign(boolean signed) {
        return setSigned(signed);
    }

    public RequestSpec<R> setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public RequestSpec<R> setCacheEnabled(boolean cached) {
        return setCached(cached);
    }

    public RequestSpec<R> setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public RequestSpec<R> setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public RequestSpec<R> setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public RequestSpec<R> setCallback(ResultCallback<R> callback) {
        this.callback = callback;
        return this;
    }

    public RequestSpec<R> enqueue(ResultCallback<R> callback) {
        return setCallback(callback);
    }

    /** Starts the request; the callback hears the result. */
    public void execute() {
        HttpRequestTask task;
        if (raw) {
            task = new RawResponseRequest(this);
        } else if (POST.equals(method)) {
            task = new BodyParamRequest<>(this);
        } else {
            task = new QueryParamRequest<>(this);
        }
        task.accept(visitor != null ? visitor : ExecutorHolder.DEFAULT_EXECUTOR);
    }

    public String getUrl() {
        return url;
    }

    public void updateUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public TreeMap<String, String> getQueryParams() {
        return queryParams;
    }

    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isSigned() {
        return signed;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isRaw() {
        return raw;
    }

    /** A fresh response object of the request's response type. */
    @SuppressWarnings("unchecked")
    public R newResponse() {
        try {
            return (R) result.getClass().newInstance();
        } catch (Exception e) {
            return result;
        }
    }

    public ResultCallback<R> getCallback() {
        return callback;
    }

    public Executor getExecutor() {
        if (executor == null) {
            executor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    Dispatcher.main.post(command);
                }
            };
        }
        return executor;
    }

    public boolean canRetry() {
        return !retried;
    }

    /** Whether the retry goes to the backup address (only after the first attempt). */
    public boolean useBackupUrl() {
        return retried;
    }

    /** Marks the request as retried and runs it again. */
    public void markRetried() {
        retried = true;
        execute();
    }

    @Override
    public String toString() {
        return "RequestSpec{" + method + " " + url + " " + queryParams + "}";
    }
}
