/*
 * Sends one monitor, then receives its outcome and response text afterwards.
 */
package com.dalsaria.euthenia.cache.upload;

public interface MonitorCallback<T> {
    void send(T monitor) throws Throwable;

    void onResult(boolean success, String responseText, T monitor) throws Throwable;
}
