/*
 * Callback that receives a request's response code and raw response text.
 */
package com.obbetro.login.api;

public interface ResultListener {
    void onResult(int statusCode, String response);
}
