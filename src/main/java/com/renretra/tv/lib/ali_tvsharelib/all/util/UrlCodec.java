package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {
    /**
     * URL-encodes the value as UTF-8; returns null for an invalid (empty) value.
     */
    @Nullable
    public static String encode(String value) {
        // Input that StringUtils.isNotEmpty rejects returns null rather than an encoded string.
        if (! StringUtils.isNotEmpty(value)) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this branch is not expected to run; it is
            // wrapped unchecked so callers need no catch.
            throw new RuntimeException(e);
        }
    }

    /**
     * URL-decodes the value as UTF-8; returns null for an invalid (empty) value.
     */
    @Nullable
    public static String decode(String value) {
        if (! StringUtils.isNotEmpty(value)) {
            return null;
        }
        try {
            // '+' decodes to a space. A malformed '%' sequence throws IllegalArgumentException,
            // which is not caught here.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
