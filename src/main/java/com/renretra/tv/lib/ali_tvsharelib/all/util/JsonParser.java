/*
 * Wraps fastjson parsing so that every failure ends in a log line and a null result rather than an
 * exception. parseObject and parseArray bind text to a given class. parseValidObject and
 * parseValidArray build on them and also return null when the objects' own validity checks fail.
 * parseJsonObject returns an untyped JSONObject.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObject;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObjects;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;

import java.io.Serializable;
import java.util.List;

/**
 * Json tools.
 * */
public class JsonParser {

    @Nullable
    public static <T extends Serializable> T parseObject(String content, Class<T> tClz) {
        // Only the class is required; empty text is logged and gives null rather than failing this
        // check.
        Preconditions.check(tClz != null);

        if (!StringUtils.isNotEmpty(content)) {
            Logger.w("", "empty text when parse " + tClz.getName());
        } else {
            // Both fastjson's JSONException and any other exception are caught and logged, so
            // callers only need to test for null.
            try {
                return JSONObject.parseObject(content, tClz);
            } catch (JSONException e) {
                Logger.e("", "JSONException when parse " + tClz.getName() + ": " + e.toString());
            } catch (Exception e) {
                Logger.e("", "Exception when parse " + tClz.getName() + ": " + e.toString());
            }
        }
        return null;
    }

    @Nullable
    public static <T extends IDataObj> T parseValidObject(String text, Class<T> tClz) {
        T obj = parseObject(text, tClz);
        boolean succ = null != obj;

        // checkValid runs only on a parsed object; one that parses but is invalid is handled the
        // same way as a parse failure.
        if (succ && !obj.checkValid()) {
            Logger.e("", "check valid do failed: " + tClz.getName());
            succ = false;
        }

        if (!succ) {
            return null;
        } else {
            return obj;
        }
    }

    @Nullable
    public static <T> List<T> parseArray(String text, Class<T> tClz) {
        // Empty text gives null, while the text "[]" gives whatever list fastjson returns, so an
        // empty list is a success here.
        if (!StringUtils.isNotEmpty(text)) {
            Logger.w("", "empty text when parse " + tClz.getName());
        } else {
            try {
                return JSONObject.parseArray(text, tClz);
            } catch (JSONException e) {
                Logger.e("", "JSONException when parse " + tClz.getName() + ": " + e.toString());
            } catch (Exception e) {
                Logger.e("", "Exception when parse " + tClz.getName() + ": " + e.toString());
            }
        }
        return null;
    }

    @Nullable
    public static <T extends DataObject> List<T> parseValidArray(String content,
                                                                 Class<T> tClz) {
        List<T> array = parseArray(content, tClz);
        // A single invalid element rejects the whole list; DataObjects.areAllValid decides what
        // counts as valid.
        boolean succ = null != array && DataObjects.areAllValid(array);

        if (!succ) {
            return null;
        } else {
            return array;
        }
    }

    @Nullable
    public static JSONObject parseJsonObject(String content) {
        if (!StringUtils.isNotEmpty(content)) {
            Logger.w("", "empty text");
        } else {
            try {
                return JSON.parseObject(content);
            } catch (JSONException e) {
                // The whole input text is written into the log line.
                Logger.e("", "JSONException when parse " + content + ": " + e.toString());
            } catch (Exception e) {
                Logger.e("", "Exception when parse " + content + ": " + e.toString());
            }
        }
        return null;
    }

}
