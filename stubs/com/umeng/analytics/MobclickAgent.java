// Stand-in for the Umeng analytics agent (an outside analytics service): nothing is counted or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** Called before the app kills its process; there is nothing to save. */
    public static void onKillProcess(Context context) {
    }
}
