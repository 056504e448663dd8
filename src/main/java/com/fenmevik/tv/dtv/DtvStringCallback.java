package com.fenmevik.tv.dtv;

/**
 * Callback interface for receiving a string value.
 *
 */
public interface DtvStringCallback {
	/**
     * Called with a string value.
     *
     * @param value The string value.
     */
    void onMessage(String value);
}
