package com.priritro.payment.util;

public class ConvertUtils {
    /** 数值或数字文本转 int；转不了时为 0。 */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
