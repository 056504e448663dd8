package com.dalsaria.euthenia.util;

import com.dalsaria.euthenia.util.function.Function;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Joins the mapped values with the separator; a null collection gives "".
     */
    public static <T, R> String join(String separator, Collection<T> items, Function<T, R> mapper) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (T item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(mapper.apply(item));
        }
        return sb.toString();
    }
}
