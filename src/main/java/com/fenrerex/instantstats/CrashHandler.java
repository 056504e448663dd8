/*
 * Records an uncaught exception through InstantStats.writeCrashReport and then passes it to the
 * handler that was the default before this one was installed. InstantStats.init builds the
 * instance before it calls setDefaultUncaughtExceptionHandler, so the constructor captures the
 * earlier default handler, and the two handlers form a chain.
 */
package com.fenrerex.instantstats;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultUnCaughtHandler;
    public Context context;


    /**
     * Finds the current process name by matching its pid against the running app processes. It
     * returns null if the list is null or no entry matches, and writeCrashReport then appends that
     * null as the text "null".
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess: runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }


    public CrashHandler(Context context) {
        this.context = context;
        // This must run before the instance is made the default handler. Otherwise it would
        // capture itself and recurse.
        defaultUnCaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // 获取异常细节, 记录下自定义上传
        InstantStats.writeCrashReport(thread, exception);

        // If there was no earlier handler, the report has been written and nothing else happens.
        if (defaultUnCaughtHandler != null) {
            // 非 global 模式下先暂停 300 ms, 再交给原有的处理器
            if (!InstantStats.getConfigure().isEnableGlobal()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            defaultUnCaughtHandler.uncaughtException(thread, exception);
        }
    }
}
