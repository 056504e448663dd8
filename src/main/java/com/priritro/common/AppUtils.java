package com.priritro.common;

/**
 * Final with a private constructor, so it can never be instantiated.
 */
public final class AppUtils {
    private AppUtils() {
    }
}
