/*
 * Turns a response body into an object of a given class by reading the body as a string and
 * passing it to a Parser, by default a LoganSquareParser.
 */
package com.quanenix.sdk.core.base.net.http.handler;

import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.parser.LoganSquareParser;
import com.client.core.net.http.api.parser.ParseFailedException;
import com.client.core.net.http.api.parser.Parser;

public abstract class JsonHandler<T> extends ResponseHandler<T> {

    private static final String TAG = "HTTP." + JsonHandler.class.getSimpleName();

    private Class<T> clazz;
    private Parser deserializer;

    private static final Parser createDefaultDeserializer() {
        return new LoganSquareParser();
    }

    /**
     * Use default deserializer.
     */
    public JsonHandler(Class<T> clazz) {
        this(clazz, createDefaultDeserializer());
    }

    public JsonHandler(Class<T> clazz, Parser deserializer) {
        // Only the parser is checked; a null class is accepted and passed on to the parser as is.
        if (deserializer == null) {
            throw new NullPointerException("Deserializer is null! ");
        } else {
            this.clazz = clazz;
            this.deserializer = deserializer;
        }
    }

    @Override
    final T parse(Response2 response) throws HttpException {
        try {
            String content = response.getBody().string();
            return deserializer.parse(content, clazz);
        } catch (ParseFailedException e) {
            throw new HttpException(RequestManager.ERROR_PARSE, "Parse response error! ", e);
        }
    }

}
