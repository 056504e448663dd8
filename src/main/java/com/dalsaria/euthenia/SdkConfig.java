/*
 * Compile-time constants describing this library build; AdSdk.getVersion joins VERSION_NAME and
 * VERSION_CODE into the string {3.3.3 - 42}.
 */
package com.dalsaria.euthenia;

/**
 * Build configuration constants of the sdk.
 */
public final class SdkConfig {

    public static final boolean DEBUG = false;

    public static final boolean ENABLED = true;
    public static final boolean TEST_MODE = false;

    public static final String LIBRARY_PACKAGE = "com.dalsaria.euthenia";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 42;
    public static final String VERSION_NAME = "3.3.3";

}
