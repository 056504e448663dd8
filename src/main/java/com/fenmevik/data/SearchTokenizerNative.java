/*
 * Loads a JNI library and exposes one call that loads a tokenizer extension for a version,
 * registering the tokenizer natively only when that load returns 0.
 */
package com.fenmevik.data;

import android.util.Log;

public class SearchTokenizerNative {
    static final String TAG = "SearchTokenizerNative";
    static {
        Log.d(TAG, "Loading JNI lib");
        // Runs once at class initialization; if the library cannot be loaded, System.load throws
        // UnsatisfiedLinkError and the class cannot be used.
        System.load("/system/lib/libtvdataservices_jni.so");
        Log.d(TAG, "JNI lib loaded");
    }

    private static synchronized native int loadExtension_native(int version);

    private static synchronized native int registerTokenizer_native();

    /**
     * Register the tokenizer for the given version
     */
    public static void registerTokenizer(int version) {
        Log.d(TAG, "register tokenizer on " + version);
        int result = loadExtension_native(version);
        switch (result) {
        case 0:
            registerTokenizer_native();
            break;
        case 1:
            Log.d(TAG, "Tokenizer already registered");
            break;
        default:
            Log.e(TAG, "Error loading tokenizer!");
            break;
        }
    }
}
