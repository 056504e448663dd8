package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {
    // convenient functions below

    /**
     *
     * @param dest not null
     * @param source null if no need to put
     * @return dst instance
     */
    public static Properties putAll(Properties dest, @Nullable Properties source) {
        Preconditions.check(dest != null);

        if (source != null) {
            // Only String keys and values are copied; stringPropertyNames also includes keys from
            // source's defaults.
            for (String key : source.stringPropertyNames()) {
                dest.setProperty(key, source.getProperty(key));
            }
        }

        return dest;
    }

    /**
     * Convenient function to put key / value in pairs. Note that:
     * - pairs.length must even
     * - may throw
     * @param dest not null instance
     */
    public static Properties putPairs(Properties dest, String ... pairs) {
        Preconditions.check(dest != null);
        Preconditions.check(pairs != null);
        Preconditions.check(pairs.length > 0);
        // Pairs are key, value, key, value; an odd count or an empty list fails the precondition.
        Preconditions.checkWithMessage("length should be even", pairs.length % 2 == 0);

        for (int i = 0, idx = 0; i < pairs.length / 2; i++) {
            // A pair with an empty key or value is skipped silently, not treated as an error.
            putIfNotEmpty(dest, pairs[idx], pairs[idx + 1]);
            idx += 2;
        }

        return dest;
    }

    /**
     * Do not put any pairs in case any key or value is null or empty
     * @param dest not null properties
     * @param key may null
     * @param value may null
     */
    public static void putIfNotEmpty(Properties dest, String key, String value) {
        Preconditions.check(dest != null);

        // An existing entry is left untouched when the new value is empty.
        if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
            dest.setProperty(key, value);
        }
    }

    public static String dump(Properties pairs) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringUtils.LINE_SEPARATOR);
        builder.append("-- Properties cnt: ").append(pairs.size()).append(StringUtils.LINE_SEPARATOR);
        if (!pairs.isEmpty()) {
            // Keys are sorted so the dump order is stable between runs.
            List<String> toSort = new LinkedList<String>(pairs.stringPropertyNames());
            Collections.sort(toSort);
            for (String k : toSort) {
                builder.append(k).append(":").append(pairs.getProperty(k)).append(StringUtils.LINE_SEPARATOR);
            }
        }
        builder.append("-- Properties end");
        return builder.toString();
    }

    public static Map<String, String> toMap(Properties pairs) {
        Preconditions.check(pairs != null);
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<Object, Object> entry : pairs.entrySet()) {
            // Throws ClassCastException if a non-String key or value was put in with put()
            // directly.
            map.put((String) entry.getKey(), (String) entry.getValue());
        }
        return map;
    }
}
