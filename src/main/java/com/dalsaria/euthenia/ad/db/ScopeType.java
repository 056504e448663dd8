/*
 * Maps numeric frequency-control scope codes to scope name strings. Code 0 maps to UNLIMITED, 1 to
 * the package name reported by AdSdk, and 2 to the DEVICE constant.
 */
package com.dalsaria.euthenia.ad.db;

import android.support.annotation.Nullable;

import com.dalsaria.euthenia.sdk.AdSdk;

/**
 * 频控范围
 */
public final class ScopeType {

    private ScopeType() {
    }

    private static final int UNLIMITED_CODE = 0;
    private static final int PACKAGE_CODE = 1;
    private static final int DEVICE_CODE = 2;

    private static final String DEVICE_SCOPE = "DEVICE";
    public static final String UNLIMITED_SCOPE = "UNLIMITED";

    @Nullable
    public static String scopeNameOf(Integer code) {
        // A null code returns null, and so does any code other than 0, 1 or 2 through the empty
        // default branch, so callers must handle a missing scope.
        if (code == null) {
            return null;
        }

        String scopeName = null;
        switch (code) {
            case UNLIMITED_CODE:
                scopeName = UNLIMITED_SCOPE;
                break;

            case PACKAGE_CODE:
                // This is resolved on every call, so the result follows whatever package name
                // AdSdk reports at that moment.
                scopeName = AdSdk.getInstance().getPackageName();
                break;
            case DEVICE_CODE:
                scopeName = DEVICE_SCOPE;
                break;
            default:
                break;
        }
        return scopeName;
    }
}
