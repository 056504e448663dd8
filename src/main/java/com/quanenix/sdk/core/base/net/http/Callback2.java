package com.quanenix.sdk.core.base.net.http;

/**
 * Receives the outcome of one request: either onSuccess with a response or onFailure with the
 * exception.
 */
public interface Callback2 {

    /**
     * Handle the http response.
     *
     * @param response The response got from web server
     * @throws HttpException If handling failed
     */
    void onSuccess(Response2 response) throws HttpException;

    /**
     * Called when an exception occurred.
     *
     * @param request The original request
     * @param tag     The request tag if there is one
     * @param e       The exception it throws
     */
    void onFailure(Request2 request, Response2.Tag tag, Exception e);
}
