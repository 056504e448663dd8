/*
 * Lazily builds one shared Gson with HTML escaping turned off, so characters such as < and = stay
 * literal in the JSON.
 */
package com.fenrerex.instantstats.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    private static Gson gson;

    public static Gson getGson(){

        if (gson == null) {
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }
}
