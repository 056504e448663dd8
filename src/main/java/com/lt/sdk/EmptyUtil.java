/*
 * Reports whether a value is null or has no content: zero-length text, arrays, collections, maps
 * and Android sparse arrays. isNotEmpty is the plain negation.
 */
package com.lt.sdk;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtil {
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }

        // Covers every CharSequence, so a StringBuilder holding "" is empty too.
        if (o instanceof CharSequence && o.toString().length() == 0) {
            return true;
        }

        if (o instanceof String && o.toString().length() == 0) {
            return true;
        }

        // Array.getLength works for primitive arrays as well, so new int[0] counts as empty.
        if (o.getClass().isArray() && Array.getLength(o) == 0) {
            return true;
        }

        if (o instanceof Collection && ((Collection<?>) o).isEmpty()) {
            return true;
        }

        if (o instanceof Map && ((Map<?, ?>) o).isEmpty()) {
            return true;
        }

        if (o instanceof SparseArray && ((SparseArray<?>) o).size() == 0) {
            return true;
        }

        if (o instanceof SparseBooleanArray && ((SparseBooleanArray) o).size() == 0) {
            return true;
        }

        if (o instanceof SparseIntArray && ((SparseIntArray) o).size() == 0) {
            return true;
        }
        // SparseLongArray was added in API level 18 (Jelly Bean MR2), so it is only referenced
        // from that level up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (o instanceof SparseLongArray && ((SparseLongArray) o).size() == 0) {
                return true;
            }
        }
        // Any other non-null object, including a boxed 0 or false, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
