/*
 * Identifies the current process by finding its pid in ActivityManager's list of running
 * processes, and caches the resulting name in a static field. The other helpers compare that name
 * with the package name to tell the main process apart from processes named "package:suffix". If
 * the lookup fails, the package name is used instead, so such a process is treated as the main
 * one.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import java.util.List;

public class ProcessUtils {
    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    /**
     * @return importance of the current process, -1 if not found
     */
    public static int getImportance() {
        ActivityManager.RunningAppProcessInfo info = findRunningProcessInfo(Process.myPid());
        // Returns -1 when the pid is absent from the running list or the list could not be read.
        return (info != null) ? info.importance : -1;
    }

    public static String getProcessName() {
        // The lookup runs only while the cache is empty, so a success is kept for good, while a
        // double failure leaves "" and the next call retries.
        if (!StringUtils.isNotEmpty(processName)) {
            String myPName = null;
            ActivityManager.RunningAppProcessInfo info = findRunningProcessInfo(Process.myPid());
            if (info != null) {
                myPName = info.processName;
            }

            if (StringUtils.isNotEmpty(myPName)) {
                Logger.w("", "get proc name succ: " + myPName);
            } else {
                // Falling back to the package name makes isMainProcess() true for this process.
                myPName = ContextHolder.getContext().getPackageName();
                if (StringUtils.isNotEmpty(myPName)) {
                    Logger.e("", "get proc name failed, default to package name: " + myPName);
                } else {
                    Logger.e("", "get proc name failed, and Context.getPackageName is null, abnormal!");
                }
            }

            if (StringUtils.isNotEmpty(myPName)) {
                processName = myPName;
            }
        }

        return processName;
    }

    public static boolean isMainProcess() {
        // The match ignores case; if the name stayed "", this is false for any non-empty package
        // name.
        return getProcessName().equalsIgnoreCase(ContextHolder.getContext().getPackageName());
    }

    public static boolean isProcess(String suffix) {
        // For package pkg, the process named "pkg:push" makes isProcess("push") true.
        return getProcessName().equalsIgnoreCase(ContextHolder.getContext().getPackageName() + ":" + suffix);
    }

    public static String getProcessSuffix() {
        String prefix = ContextHolder.getContext().getPackageName() + ":";
        // "pkg:push" yields "push"; the main process "pkg" lacks the "pkg:" prefix and yields
        // null, which the next line turns into "".
        String suffix = getProcessName().startsWith(prefix) ? getProcessName().substring(prefix.length()) : null;
        return StringUtils.isNotEmpty(suffix) ? suffix : "";
    }

    public static String getProcessSuffixOrDefault(String defaultIfMainProcess) {
        // Returns the caller's default for the main process, and otherwise the suffix, which may
        // be "".
        return isMainProcess() ? defaultIfMainProcess : getProcessSuffix();
    }

    public static String getMainProcessSuffix() {
        return getProcessSuffixOrDefault("main");
    }

    /**
     * Static cache shared by all callers and written without synchronization; "" means the name is
     * not yet known.
     */
    private static String processName = "";

    /**
     * @return null if not found
     */
    @Nullable
    private static RunningAppProcessInfo findRunningProcessInfo(int pid) {
        RunningAppProcessInfo info = null;

        ActivityManager actvityMgr = (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (actvityMgr == null) {
            Logger.e("", "null ActivityManager");
        } else {
            List<ActivityManager.RunningAppProcessInfo> infoList = null;
            try {
                // Any Throwable from the query is logged and treated like an empty list.
                infoList = actvityMgr.getRunningAppProcesses();
            } catch (Throwable e) {
                Logger.e("", "getRunningAppProcesses failed: " + e.toString());
            }

            if (infoList == null || infoList.isEmpty()) {
                Logger.w("", "getRunningAppProcesses null or empty");
            } else {
                // Takes the first entry whose pid matches; if none matches, info stays null.
                for (RunningAppProcessInfo i : infoList) {
                    if (i.pid == pid) {
                        info = i;
                        break;
                    }
                }

                if (info == null) {
                    Logger.w("", "didn't find pid: " + pid);
                } else {
                    Logger.w("", "succ find pid " + pid + ", name: " + info.processName);
                }
            }
        }

        return info;
    }
}
