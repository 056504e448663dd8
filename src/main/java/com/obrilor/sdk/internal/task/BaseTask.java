/*
 * Runs one server request on an AsyncTask worker thread and turns the reply into listener
 * callbacks. doInBackground stores the first parameter, has the subclass validate it and fetch the
 * raw result, decrypts the result when asked, parses it as JSON and passes it to handleResponse.
 * Every failure path ends in onFailure, with a negative local code or a code taken from the reply,
 * and all callbacks run on the worker thread.
 */
package com.obrilor.sdk.internal.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.sdk.api.RequestCallback;
import com.obrilor.sdk.internal.ApiConfig;
import com.obrilor.sdk.internal.result.HttpResult;
import com.obrilor.sdk.internal.util.AesUtils;

import org.json.JSONObject;

abstract class BaseTask<T> extends AsyncTask<T, Void, Void> {

    /**
     * These URLs are built once when the class loads, so a later change to ApiConfig.BASE_URL does
     * not reach them.
     */
    protected static final String keyUrl = ApiConfig.BASE_URL + "/app/v1/key?";
    protected static final String payUrl = ApiConfig.BASE_URL + "/api/sdk_pay/url";

    protected Context context;
    protected String key;
    protected String packageName;
    // 回调接口
    protected RequestCallback<T> listener;
    // 发送数据对象
    protected T request;

    public BaseTask(Context context, RequestCallback<T> listener) {
        this(context, null, listener);
    }

    /**
     * The context must be non-null because its package name is read here, while a null key is
     * allowed.
     */
    public BaseTask(Context context, String key, RequestCallback<T> listener) {
        this.context = context;
        this.listener = listener;
        this.key = key;
        packageName = this.context.getPackageName();
    }

    @Override
    protected Void doInBackground(T... params) {
        // The request has to be stored before isValid runs, because PayTask's check inspects it.
        if (params != null && params.length > 0) {
            request = params[0];
        }
        if (!isValid()) {
            if (listener != null) {
                listener.onFailure(-1005, null);
            }
            Log.i("BaseTask", "param is invalid. ");
            return null;
        }
        HttpResult result = fetchResult();
        // LoginTask and PayTask always set 200, so a bad reply from them is caught by the later
        // steps instead.
        if (result.code != 200) {
            if (listener != null) {
                listener.onFailure(result.code, null);
            }
            Log.i("BaseTask", "result is empty. ");
            return null;
        }

        // step 1: 返回结果需要解密
        if (needsDecryption()) {
            String content = result.body;
            String aesKey = key;
            String decoded;
            if (TextUtils.isEmpty(content)) {
                Log.i("AESUtils", "decode, content: " + content);
                decoded = "";
            } else {
                if (TextUtils.isEmpty(aesKey)) {
                    aesKey = "";
                }
                // A null from either AesUtils helper leaves the body empty, and the JSON step then
                // reports that as -1000.
                byte[] encrypted = AesUtils.toBytes(content);
                byte[] plain = encrypted != null ? AesUtils.decrypt(encrypted, aesKey) : null;
                decoded = plain != null ? new String(plain) : "";
            }
            result.body = decoded;
        }
        Log.i("BaseTask", "doInBackground, result = " + result.body);

        // step 2: String -> JSONObject
        JSONObject json;
        try {
            json = new JSONObject(result.body);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        // step 3: 将json 转化成实体bean
        if (json != null) {
            // A false return makes the failure code and message come from the reply itself. A true
            // return means the subclass has already called the listener.
            if (!handleResponse(json)) {
                if (listener != null) {
                    listener.onFailure(json.optInt(""), json.optString(""));
                }
            }
        } else {
            if (listener != null) {
                listener.onFailure(-1000, null);
            }
        }
        return null;
    }

    abstract protected HttpResult fetchResult();

    abstract protected boolean isValid();

    abstract protected boolean needsDecryption();

    abstract protected boolean handleResponse(JSONObject json);

    //把返回的String数据转化为json格式
    protected static JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject result = null;
        try {
            result = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
