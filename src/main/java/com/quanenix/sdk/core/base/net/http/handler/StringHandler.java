/*
 * Reads the whole response body as a String and returns it as the parse result, so deliverSuccess
 * receives the raw text.
 */
package com.quanenix.sdk.core.base.net.http.handler;

import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Response2;

public abstract class StringHandler extends ResponseHandler {

    @Override
    Object parse(Response2 response) throws HttpException {
        return readString(response);
    }

    final String readString(Response2 response) throws HttpException {
        return response.getBody().string();
    }
}
