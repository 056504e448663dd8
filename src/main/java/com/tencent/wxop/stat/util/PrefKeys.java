package com.tencent.wxop.stat.util;

import android.content.Context;

/**
 * Scopes the stats preference keys to the app, so apps sharing the file keep their own values.
 */
public final class PrefKeys {
    private PrefKeys() {
    }

    public static String resolveKey(Context context, String key) {
        return key + "_" + context.getPackageName();
    }
}
