/*
 * Runs the logcat command on one background thread and copies its non-empty output lines into a
 * text file on external storage. start() creates the singleton, and its constructor spawns the
 * capture thread. stop() clears the singleton and interrupts that thread, which checks its
 * interrupt flag after each line it reads. createLogFile picks the directory, trying the public
 * Downloads folder first and then the external storage root, and posts a toast with the outcome.
 * The per-instance lock guards the thread field shared by the constructor, stopThread and the
 * capture loop.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.Manifest;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util2.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatCapture {
    /**
     * Non-null only between start() and stop(); it is read and written without synchronization.
     */
    private static LogcatCapture instance = null;

    private LogcatCapture() {
        Logger.i(logTag(), "hit");
        // Holds the lock so that stopThread and the capture loop never see the thread field half
        // assigned.
        synchronized (lock) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        captureLogcat();
                    }
                });
                thread.start();
            }
        }
    }

    public static void start() {
        // A second start() without a stop() in between fails this precondition.
        Preconditions.check(instance == null);
        instance = new LogcatCapture();
    }

    public static void stop() {
        if (instance != null) {
            // The static field is cleared before the interrupt, so isRunning() reports false at
            // once while the thread may still be finishing a line.
            LogcatCapture oldInstance = instance;
            instance = null;
            oldInstance.stopThread();
        }
    }

    public static LogcatCapture getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    public static boolean isRunning() {
        return instance != null;
    }

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    private void stopThread() {
        Logger.i(logTag(), "hit");
        synchronized (lock) {
            if (thread != null) {
                // Blocking stream reads do not react to interrupts, so capture ends only once
                // logcat emits another line and the loop sees the flag.
                thread.interrupt();
            }
        }
    }

    private void captureLogcat() {
        Logger.i(logTag(), "hit");
        try {
            // A null file means no directory or file could be prepared; the thread then ends
            // without running logcat.
            File logFile = createLogFile();
            if (logFile != null) {
                FileOutputStream oos = new FileOutputStream(logFile);
                // The logcat process is destroyed and the file stream closed when capturing ends.
                Process process = null;
                try {
                    process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "threadtime"});
                    // The reader uses an 8 KiB buffer, set by BUFFER_SIZE.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), BUFFER_SIZE);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Empty lines are dropped, and each kept line is written in the default
                        // charset followed by StringUtils.LINE_SEPARATOR.
                        if (StringUtils.isNotEmpty(line)) {
                            oos.write(line.getBytes());
                            oos.write(StringUtils.LINE_SEPARATOR.getBytes());
                        }
                        synchronized (lock) {
                            // isInterrupted only reads the flag and does not clear it, so a later
                            // check still sees the stop request.
                            if (thread.isInterrupted()) {
                                break;
                            }
                        }
                    }
                } finally {
                    // Runs even when a read or write throws, so the logcat process and the file
                    // never outlive the thread; the IOException then reaches the outer catch.
                    if (process != null) {
                        process.destroy();
                    }
                    oos.close();
                }
            }
        } catch (IOException e) {
            Logger.e(logTag(), "IOException: " + e.toString());
            e.printStackTrace();
        }
    }

    @Nullable
    private File createLogFile() {
        // Each branch below overwrites this reason, and its final value goes into the toast.
        String failReason = "NULL";

        String logCatDir = null;
        if (!PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            failReason = "NO_PERMISSION_WRITE_EXTERNAL_STORAGE";
            Logger.w(logTag(), "no permission WRITE_EXTERNAL_STORAGE");
        } else {
            // Tries Downloads/log_<package> first and falls back to <external root>/log_<package>;
            // if both fail, logCatDir is set back to null.
            logCatDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + "/log_" + ContextHolder.getContext().getPackageName();
            if (!ensureDir(logCatDir)) {
                logCatDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/log_" + ContextHolder.getContext().getPackageName();
                if (!ensureDir(logCatDir)) {
                    failReason = "NO_PATH";
                    logCatDir = null;
                }
            }
        }

        boolean ret = true;
        File result = null;

        if (!StringUtils.isNotEmpty(logCatDir)) {
            Logger.w(logTag(), "failed to get log path");
            ret = false;
        } else {
            // Names the file log_<package>_<time in yyyy-MM-dd-HHmmss>_<pid>.txt inside the chosen
            // directory.
            result = new File(logCatDir + "/log_" + ContextHolder.getContext().getPackageName() + "_"
                    + DateUtils2.formatNow("yyyy-MM-dd-HHmmss") + "_" + android.os.Process.myPid() + ".txt");
            // A directory already at that path is a failure; an existing file is deleted and
            // counts as a failure only if deletion fails.
            if (result.exists() && result.isDirectory()) {
                failReason = "CREATE_FILE_FAILED_UNEXPECTED_DIR";
                Logger.w(logTag(), "unexpected dir: " + result.getAbsolutePath());
                ret = false;
            } else if (result.exists() && result.isFile() && !result.delete()) {
                failReason = "CREATE_FILE_FAILED_DELETE_EXISTED_FILE_FAILED";
                Logger.w(logTag(), "deleted existed file failed: " + result.getAbsolutePath());
                ret = false;
            } else {
                failReason = "SUCC: " + result.getAbsolutePath();
            }
        }

        final String message = "Android " + Build.VERSION.SDK_INT + ", prepare logcat result: " + failReason;

        // This runs on the capture thread, so the toast is posted to the main handler, which has
        // the looper that Toast needs.
        ContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
            }
        });

        return ret ? result : null;
    }

    /**
     * Returns true only when the path ends up as an existing directory, creating it with mkdirs
     * when absent.
     */
    private boolean ensureDir(String dirPath) {
        Logger.i(logTag(), "hit, path: " + dirPath);

        boolean ret = true;

        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(logTag(), "mkdirs failed: " + dirPath);
            ret = false;
        } else if (!dir.exists()) {
            Logger.w(logTag(), "not existed: " + dirPath);
            ret = false;
        } else if (!dir.isDirectory()) {
            Logger.w(logTag(), "not a dir: " + dirPath);
            ret = false;
        } else {
            Logger.w(logTag(), "path ok: " + dirPath);
            ret = true;
        }

        return ret;
    }

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Created with each instance, so it only coordinates access to this instance's thread.
     */
    private final Object lock = new Object();
    private Thread thread;
}
