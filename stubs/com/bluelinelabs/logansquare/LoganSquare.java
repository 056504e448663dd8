// Stand-in for LoganSquare's JSON parsing entry point (its generated mappers are not available); hands on to Gson.
package com.bluelinelabs.logansquare;

import com.google.gson.Gson;

import java.io.IOException;

public class LoganSquare {
    private static final Gson GSON = new Gson();

    public static <E> E parse(String jsonString, Class<E> jsonObjectClass) throws IOException {
        try {
            return GSON.fromJson(jsonString, jsonObjectClass);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
