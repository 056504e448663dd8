/*
 * Callback for a request's outcome: a failure with a code and message, a status code, or a text
 * message.
 */
package com.obrilor.sdk.callback;

public interface ResultListener {
    int defaultCode = 0;

    void onFailure(int code, String message);

    void onStatus(int code);

    void onMessage(String message);
}
