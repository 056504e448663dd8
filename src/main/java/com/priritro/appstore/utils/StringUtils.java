package com.priritro.appstore.utils;

import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 文字处理: whitespace and word helpers for fitting text into views.
 */
public class StringUtils {

    /** The text without any whitespace; "" for null. */
    public static String removeWhitespace(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    /** True when the trimmed text holds no whitespace, so it is one word. */
    public static boolean isSingleWord(String text) {
        return !text.trim().matches("(?s).*\\s.*");
    }

    public static String longestWord(String text) {
        String longest = "";
        for (String word : text.trim().split("\\s+")) {
            if (word.length() > longest.length()) longest = word;
        }
        return longest;
    }

    /** Each word cut with an ellipsis where it is wider than width in paint. */
    public static String ellipsizeWords(String text, float width, TextPaint paint) {
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ")) {
            if (out.length() > 0) out.append(' ');
            out.append(TextUtils.ellipsize(word, paint, width, TextUtils.TruncateAt.END));
        }
        return out.toString();
    }
}
