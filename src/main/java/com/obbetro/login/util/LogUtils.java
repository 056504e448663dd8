/*
 * Provides level-named methods that take a tag and a message. Each returns 0 whether or not the
 * message is empty, and none of them writes any output.
 */
package com.obbetro.login.util;

import android.text.TextUtils;

public class LogUtils {
    private static final String LOG_TAG = "silence/";

    public static int i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        return 0;
    }

    public static int d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        return 0;
    }

    public static int v(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return 0;
        }
        return 0;
    }
}
