/*
 * Splits a query string into tokens and hands them out one at a time: tokenize fills an iterator
 * held in a static field, nextToken walks it, and reset clears it. The TokenizerClient path is
 * tried only once setContext has supplied a context; otherwise, or when the client yields no
 * tokens, the string is split on whitespace.
 */
package com.fenmevik.data;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class QueryTokenizer {
    private final static boolean DEBUG = false;
    static final String TAG = "O0000o0";

    private static ListIterator<String> tokenIterator;
    private static Context appContext;
    private static TokenizerClient helper;

    /**
     * Builds the client lazily on first use after a context is set and reuses it afterwards; it
     * returns null while no context is set.
     */
    private static synchronized TokenizerClient getHelper() {
        if (helper == null && appContext != null) {
            helper = new TokenizerClient(appContext);
        }
        return helper;
    }

    public int tokenize(String srcStr) {
        // Cleared first so that an empty or null input, or a failed split, leaves nextToken
        // returning null rather than tokens from an earlier call.
        tokenIterator = null;
        if (srcStr == null || srcStr.length() == 0) {
            return 0;
        }

        List<String> tokens = null;
        TokenizerClient helper = getHelper();
        if (helper != null) {
            tokens = helper.tokenize(srcStr);
        }

        // Fall back to splitting on whitespace
        if (tokens == null || tokens.isEmpty()) {
            // Leading whitespace yields an empty first token, for example " a b" gives "", "a",
            // "b".
            tokens = Arrays.asList(srcStr.split("\\s+"));
        }

        if (tokens != null && !tokens.isEmpty()) {
            tokenIterator = tokens.listIterator();
        }

        return 0;
    }

    public int reset() {
        tokenIterator = null;
        return 0;
    }

    public String nextToken() {
        if (tokenIterator == null || !tokenIterator.hasNext()) {
            return null;
        }

        return tokenIterator.next();
    }

    public static void setContext(Context appContext) {
        QueryTokenizer.appContext = appContext;
    }
}
