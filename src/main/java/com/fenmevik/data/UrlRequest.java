/*
 * Bundles a Uri with a JSON string of headers. The raw string is kept and returned as the body.
 * The same string is parsed into a name-to-value map when the object is built.
 */
package com.fenmevik.data;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequest {
    private static final String TAG = "O0000O0o";
    private final String body;
    private final Map<String, String> mHeaders;
    private final Uri url;

    public UrlRequest(String urlString, String headersJsonStr) {
        // A null string gives a null Uri instead of being parsed.
        this(urlString != null ? Uri.parse(urlString) : null, headersJsonStr);
    }

    public UrlRequest(Uri url, String headersJsonStr) {
        this.url = url;
        this.body = headersJsonStr;
        this.mHeaders = parseHeaders(headersJsonStr);
    }

    public Uri getUrl() {
        return this.url;
    }

    public Map<String, String> getHeaders() {
        return this.mHeaders;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Returns null for null input, for malformed JSON (which is logged), or for an object with no
     * keys. Otherwise every key maps to optString of its value, so {"a":1} gives "a" mapped to
     * "1".
     */
    public static Map<String, String> parseHeaders(String headersJsonStr) {
        Map<String, String> headersMap = null;
        if (headersJsonStr != null) {
            try {
                JSONObject headersJson = new JSONObject(headersJsonStr);
                Iterator<String> headerIter = headersJson.keys();
                // The map is created only once a key exists, so callers of getHeaders must handle
                // null rather than an empty map.
                if (headerIter.hasNext()) {
                    headersMap = new HashMap<>();
                    while (headerIter.hasNext()) {
                        String name = headerIter.next();
                        String value = headersJson.optString(name);
                        headersMap.put(name, value);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing headers string", e);
            }
        }
        return headersMap;
    }
}
