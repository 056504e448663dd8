// Stand-in for the share library's native part (JNI native_log); writes to android.util.Log instead.
package com.renretra.tv.lib.ali_tvsharelib.jni;

import android.util.Log;

public class AliTvShareLib {
    /**
     * @param level ordinal of LogDefs.LogLevel: 0 VERBOSE .. 4 ERROR
     */
    public static void native_log(int level, String tag, String msg) {
        Log.println(Log.VERBOSE + level, tag, msg);
    }
}
