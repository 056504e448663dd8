package com.zalmevik.hitvgame.sdk.callback;

/**
 * Payment simple callback, common callback for many cases, give a string
 * message
 */
public interface SimpleCallback {

    /**
     * Execute with the result
     *
     * @param result
     * the result of an operation represented by the string
     */
    public void onResult(String result);
}
