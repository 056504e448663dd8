/*
 * Finds the current process's name by matching its pid against ActivityManager's list of running
 * app processes, and compares that name with package names. It also converts dp values to pixels
 * using the display metrics of the SDK's application context.
 */
package com.dalsaria.euthenia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.TypedValue;

import com.dalsaria.euthenia.sdk.AdSdk;

public final class ProcessUtils {
    private ProcessUtils(){}

    /**
     * Scans the whole list and keeps the last entry whose pid matches. It returns the default when
     * there is no match or when the lookup throws, for example on a null process list.
     */
    public static String getProcessName(Context context) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * An app's default process is named after its package, so this compares the package name with
     * the current process name.
     */
    public static boolean isMainProcess(){
        Context context = AdSdk.getInstance().getApplicationContext();
        return ParamParser.equalsSafe(context.getApplicationContext().getPackageName(), ProcessUtils.getProcessName(context));
    }

    public static boolean isCurrentProcess(String packageName) {
        return ParamParser.equalsSafe(packageName, ProcessUtils.getProcessName(AdSdk.getInstance().getApplicationContext()));
    }

    /**
     * applyDimension multiplies by the display density, and the cast truncates the result; for
     * example, 3 dp at density 2.75 gives 8.25, which becomes 8 px.
     */
    public static int dpToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                AdSdk.getInstance().getApplicationContext().getResources().getDisplayMetrics());
    }
}
