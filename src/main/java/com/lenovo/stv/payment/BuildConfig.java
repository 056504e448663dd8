package com.lenovo.stv.payment;

/**
 * Build switches of the payment SDK.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
