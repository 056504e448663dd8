package com.zalmevik.net.api.parser;

/**
 * Value helpers of the xml parsers: text is trimmed, and numbers that don't parse read as 0.
 */
public class BaseResponseParser {

    protected static String parseText(String text) {
        return text == null ? "" : text.trim();
    }

    protected static int parseInt(String text) {
        try {
            return Integer.parseInt(parseText(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected static long parseLong(String text) {
        try {
            return Long.parseLong(parseText(text));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
