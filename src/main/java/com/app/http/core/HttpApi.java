package com.app.http.core;

import com.sdk.network.http.client.core.request.ApiRequest;
import com.sdk.network.http.client.core.request.FileRequest;
import com.sdk.network.http.client.core.request.GetRequest;
import com.sdk.network.http.client.core.request.HeaderRequest;
import com.sdk.network.http.client.core.request.MethodRequest;
import com.sdk.network.http.client.core.request.FormRequest;
import com.sdk.network.http.client.core.request.MediaTypeRequest;
import com.client.core.net.http.api.parser.Parser;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Response2;

import okhttp3.OkHttpClient;

/**
 * Facade over the request engine, obtained from HttpManager.getHttpApi or HttpManager.init.
 */
public interface HttpApi {

    /**
     * get the http client
     *
     * @return the http client
     */
    OkHttpClient getHttpClient();

    /**
     * get the request engine
     *
     * @return the request engine
     */
    RequestManager getEngine();

    /**
     * exec the request
     *
     * @param request the request
     * @return the response
     * @throws HttpException if error,
     */
    Response2 execute(Request2 request) throws HttpException;


    /**
     * exec the request
     *
     * @param request the request
     * @param clazz   your bean class
     * @param <T>     your bean type
     * @return the bean
     * @throws HttpException if error parse failed,
     */
    <T> T execute(Request2 request, Class<T> clazz) throws HttpException;

    /**
     * exec the request
     *
     * @param request the request
     * @param clazz   your bean class
     * @param parser  yuor response parser
     * @param <T>     your bean type
     * @return the bean
     * @throws HttpException if error or parse failed
     */
    <T> T execute(Request2 request, Class<T> clazz, Parser parser) throws HttpException;

    /**
     * exec the request
     *
     * @param request  the request
     * @param callback callback
     */
    void execute(Request2 request, Callback2 callback);

    /**
     * cancel the request
     *
     * @param request the request to be canceled
     */
    void cancelRequest(Request2 request);

    /**
     * canel the request by tag
     *
     * @param tag the tag
     */
    void cancelByTag(Object tag);

    /**
     * cancel the request by url
     *
     * @param url the url
     */
    void cancelByName(String url);

    /**
     * cancel the request by group id
     *
     * @param groupId the group id
     */
    void cancelByGroup(int groupId);

    /**
     * cancel the request by request id
     *
     * @param requestId the request id
     */
    void cancel(int requestId);

    /**
     * cancel all the request
     */
    void cancelAll();

    /**
     * get new get request
     *
     * @return GetRequest
     */
    GetRequest get();

    /**
     * get new media type request
     *
     * @return MediaTypeRequest
     */
    MediaTypeRequest mediaType();

    /**
     * get new file request
     *
     * @return FileRequest
     * @see FileRequest for the field value
     */
    FileRequest file();

    /**
     * get new form request
     *
     * @return FormRequest
     */
    FormRequest form();

    /**
     * get new header request
     *
     * @return HeaderRequest
     */
    HeaderRequest header();

    /**
     * get new api request
     *
     * @return ApiRequest
     */
    ApiRequest api();

    /**
     * put request
     *
     * @return the put request
     */
    MethodRequest put();

    /**
     * delete request
     *
     * @return the delete request
     */
    MethodRequest delete();

    /**
     * patch request
     *
     * @return the patch request
     */
    MethodRequest patch();
}
