/*
 * Callback that receives either an error code with a message or a plain message.
 */
package com.obrilor.sdk.callback;

public interface ErrorListener {
    void onError(int code, String msg);

    void onMessage(String msg);
}
