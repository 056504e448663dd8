package com.obbetia.framework.skysdk.log;

import android.util.Log;

/**
 * Reports a client bug to the system log under its tag.
 */
public class BugSubmitter {
    public static void submit(String tag, String message) {
        Log.e(tag, "bug report: " + message);
    }
}
