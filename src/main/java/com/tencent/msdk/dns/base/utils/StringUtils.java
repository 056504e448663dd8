package com.tencent.msdk.dns.base.utils;

/**
 * String helpers of the HTTP-DNS stat code.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Joins the items with separator; a null array gives "".
     */
    public static String join(String[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
