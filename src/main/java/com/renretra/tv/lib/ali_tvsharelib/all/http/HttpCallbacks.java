/*
 * Defines the callbacks a caller hands to HttpManager.enqueue: a base that holds the request, the
 * caller's tag, and the HTTP status code and message, plus subclasses that receive the body as
 * bytes, as text, or as an IDataObj parsed from JSON into the class from getDataClass.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.http;

import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;

import okhttp3.Request;

/**
 * [网络请求返回结果类]
 */
public class HttpCallbacks {
    public static final int DEFAULT_LIMIT = 20;

    /**
     * [网络请求结果基类]
     */
    public static abstract class BaseCallback {
        /**
         * Package-private so HttpManager can fill these from the response; they keep null and 0
         * when the call fails before any response.
         */
        String message;
        int statusCode;
        /*发出的网络请求*/
        Request request;
        /*调用方附带的对象*/
        Object tag;

        public abstract void onError();

        public Request getRequest() {
            return request;
        }

        public Object getTag() {
            return tag;
        }

        public int code() {
            return statusCode;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * [返回byte数据]
     */
    public static abstract class BytesCallback extends BaseCallback {
        public abstract void handleBytes(byte[] bytes);
    }

    /**
     * [返回String字符串]
     */
    public static abstract class StringCallback extends BaseCallback {
        public abstract void handleText(String text);
    }

    /**
     * [返回对象]
     */
    public static abstract class JsonCallback<T extends IDataObj> extends BaseCallback {
        /**
         * Runs only when parsing gives a non-null object that passes checkValid; otherwise onError
         * runs.
         */
        public abstract void handleData(@NonNull T data);

        public abstract Class<T> getDataClass();
    }
}
