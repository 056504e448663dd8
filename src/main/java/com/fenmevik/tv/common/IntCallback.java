package com.fenmevik.tv.common;

/** Callback used to read an integer value. */
public interface IntCallback {

    /**
     * Callback to read an integer value.
     *
     * @param value the value to read.
     */
    void onValue(int value);
}
