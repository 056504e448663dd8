package com.dalsaria.euthenia.cache.upload;

public interface MonitorCallback<T> {
    void send(T m) throws Throwable;

    void onResult(boolean success, String responseText, T m) throws Throwable;
}
