package com.fenrerex.instantstats.net;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK's one OkHttp client: json posts answered through ResultCallback, and log file uploads.
 */
public class HttpClient2 {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    private static volatile HttpClient2 instance;

    private final OkHttpClient client;

    private HttpClient2() {
        client = new HttpClientFactory().newBuilder().build();
    }

    public static HttpClient2 getInstance() {
        if (instance == null) {
            synchronized (HttpClient2.class) {
                if (instance == null) {
                    instance = new HttpClient2();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the json text; the parsed reply goes to callback.
     */
    public void post(String url, String json, ResultCallback callback) {
        client.newCall(jsonRequest(url, json)).enqueue(new JsonResponseCallback(this, callback));
    }

    /**
     * Posts a json request to the config center; the parsed reply goes to callback.
     */
    public void request(String url, String data, ResultCallback callback) {
        client.newCall(jsonRequest(url, data)).enqueue(new ResponseCallback(this, callback));
    }

    /**
     * Uploads file as the multipart part "file", with params as form fields.
     */
    public void upload(String url, Map params, File file) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Object key : params.keySet()) {
                body.addFormDataPart(String.valueOf(key), String.valueOf(params.get(key)));
            }
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(FILE, file));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new FileUploadCallback(this, file));
    }

    private Request jsonRequest(String url, String json) {
        return new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json)).build();
    }
}
