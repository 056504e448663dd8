/*
 * Lazily created process-wide holder for an app key and a Context, whose public fields callers set
 * directly.
 */
package com.obrilor.sdk.internal.task;

import android.content.Context;

public final class AppInfo {

    private static AppInfo instance;

    public String appKey;

    public Context context;

    private AppInfo() {

    }

    public static AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

}
