/*
 * Reads optional fields from org.json objects and turns a string map into an encrypted request
 * payload. Each getter returns null when the key is absent or holds JSON null, and otherwise
 * delegates to the strict JSONObject getter, which throws JSONException if the value cannot be
 * converted. encryptParams serializes the map with mapToJson and then replaces its contents with
 * the encrypted form.
 */
package com.dalsaria.euthenia.util;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private static final String TAG = "";

    private JsonUtils() {
    }

    @Nullable
    public static String getString(JSONObject json, String name) throws JSONException {
        // isNull is true both for a missing key and for JSONObject.NULL, so absence never throws
        // here; only an existing value that cannot be converted does.
        return json.isNull(name) ? null : json.getString(name);
    }

    @Nullable
    public static Integer getInt(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getInt(name);
    }

    @Nullable
    public static Double getDouble(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getDouble(name);
    }

    @Nullable
    public static Long getLong(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getLong(name);
    }

    @Nullable
    public static Boolean getBoolean(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getBoolean(name);
    }

    @Nullable
    public static JSONObject getJSONObject(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getJSONObject(name);
    }

    @Nullable
    public static JSONArray getJSONArray(JSONObject json, String name) throws JSONException {
        return json.isNull(name) ? null : json.getJSONArray(name);
    }

    /**
     * Any failure, such as a null map, is logged and the fallback literal is returned instead of
     * throwing.
     */
    public static String mapToJson(Map<String, String> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            Logger.logError(TAG, e);
        }
        return "";
    }

    /**
     * Changes the caller's map in place and returns that same instance. It serializes before
     * clearing, because clearing first would encrypt an empty object. If encryption throws, the
     * map is left empty. If only getKey throws, the map holds just "key".
     */
    public static Map<String, String> encryptParams(Map<String, String> params) {
        String json = mapToJson(params);
        params.clear();
        try {
            params.put("key", AESUtil.encrypt(AdSdk.getInstance().getAppSecret(), json));
            params.put("appkey", AdSdk.getInstance().getKey());
        } catch (Throwable e) {
            Logger.logError(TAG, e);
        }

        return params;
    }
}
