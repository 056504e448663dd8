/*
 * Formats log lines and hands them to the printers of a shared static LogConfig, filtered by a
 * minimum level. Each level method checks isLoggable first. Then emit builds a tag from the
 * configured tag, the process id and the thread id, and prefixes the message with the calling
 * code's location, read from the current stack trace. The config starts with defaults set in the
 * static initializer, so logging works before init. init may replace the config once and then logs
 * package and version details. Helpers also render stack traces and identity-hash tags for use as
 * sub-tags.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A nicer logger utility
 */
public class Logger {
    /**
     * Only the first call has any effect, and later calls are ignored even with a different
     * config. A null config falls back to a new default one, and defaults are applied to whichever
     * config is kept.
     */
    public static void init(LogDefs.LogConfig config) {
        if (! initialized) {
            initialized = true;
            Logger.config = config == null ? new LogDefs.LogConfig() : config;
            Logger.config.applyDefaults();
            String packageName = ContextHolder.getContext().getPackageName();
            // These start-up records use WARN, so they appear whenever the threshold admits
            // warnings. ContextHolder must already hold a context here.
            w("", "package name: " + packageName);
            try {
                PackageInfo packageInfo = ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
                w("", "version name : " + packageInfo.versionName + ", version code: " + packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is logged, not thrown, so init still completes.
                w("", "getPackageInfo failed: " + e.toString());
            }
        }
    }

    public static LogDefs.LogConfig getConfig() {
        return config;
    }

    public static void v(String subTag, String msg) {
        if (isLoggable(LogDefs.LogLevel.VERBOSE)) {
            emit(LogDefs.LogLevel.VERBOSE, subTag, msg);
        }
    }

    public static void d(String subTag, String msg) {
        if (isLoggable(LogDefs.LogLevel.DEBUG)) {
            emit(LogDefs.LogLevel.DEBUG, subTag, msg);
        }
    }

    public static void i(String subTag, String msg) {
        if (isLoggable(LogDefs.LogLevel.INFO)) {
            emit(LogDefs.LogLevel.INFO, subTag, msg);
        }
    }

    public static void w(String subTag, String msg) {
        if (isLoggable(LogDefs.LogLevel.WARN)) {
            emit(LogDefs.LogLevel.WARN, subTag, msg);
        }
    }

    /**
     * Logs the full stack trace of tr, or the text "null param" when tr is null.
     */
    public static void w(String subTag, Throwable tr) {
        if (isLoggable(LogDefs.LogLevel.WARN)) {
            emit(LogDefs.LogLevel.WARN, subTag, getStackTraceString(tr));
        }
    }

    public static void e(String subTag, String msg) {
        if (isLoggable(LogDefs.LogLevel.ERROR)) {
            emit(LogDefs.LogLevel.ERROR, subTag, msg);
        }
    }

    public static void e(String subTag, Throwable tr) {
        if (isLoggable(LogDefs.LogLevel.ERROR)) {
            emit(LogDefs.LogLevel.ERROR, subTag, getStackTraceString(tr));
        }
    }

    /**
     * emit a logging to whole target according to specified level.
     *
     * @param level possible null level
     * @param tag sub tag
     * @param log message to log
     */
    public static void logIfLoggable(@Nullable LogDefs.LogLevel level, String tag, String log) {
        if (isLoggable(level)) {
            emit(level, tag, log);
        }
    }

    public static boolean isLoggable(@Nullable LogDefs.LogLevel level) {
        // A level passes when it is declared at or after the configured threshold in LogLevel.
        // null never passes, which is how logIfLoggable drops a null level.
        return level != null && level.ordinal() >= config.level.ordinal();
    }

    public static String getMethodName() {
        // Offset 1 skips this method's own frame, so the name returned belongs to the method that
        // called getMethodName.
        return getStackElement(1).getMethodName();
    }

    /**
     * retrieves caller location.
     */
    public static String getCallerLocation() {
        // Offset 2 lands on the frame of whoever called the method that called getCallerLocation.
        // level then climbs further while the frame's method name contains '$'.
        int level = 0;
        StackTraceElement stackTraceElement;
        // skip synthetic methods (names containing '$')
        for (;; level++) {
            stackTraceElement = getStackElement(level + 2);
            String methodName = stackTraceElement.getMethodName();
            if (! methodName.contains("$")) {
                break;
            }
        }
        // The result looks like [Foo.java:run:42].
        return "[" + stackTraceElement.getFileName() + ":" + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() + "]";
    }

    /**
     * retrieves caller location further up the stack (like {@link #getCallerLocation()})
     *
     * @param level how many frames above the caller to start from
     */
    public static String getCallerLocationAt(int level) {
        // This is the same walk as getCallerLocation, but from a given starting level. A level of
        // 0 yields the same frame as getCallerLocation.
        StackTraceElement stackTraceElement;
        // skip synthetic methods (names containing '$')
        for (;; level++) {
            stackTraceElement = getStackElement(level + 2);
            String methodName = stackTraceElement.getMethodName();
            if (! methodName.contains("$")) {
                break;
            }
        }
        return "[" + stackTraceElement.getFileName() + ":" + stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber() + "]";
    }

    /**
     * With stack trace in msg, log with 'Warn' priority.
     */
    public static void warnStack(String msg) {
        // The exception is never thrown; it only captures the current stack. The location prefix
        // added by emit names warnStack itself, because warnStack is the direct caller of w.
        w("", new Exception(msg));
    }

    /**
     * Get stack trace from {@link Throwable}.<br>
     * <br>
     * @note: returns "null param" if param is null!
     */
    public static String getStackTraceString(@Nullable Throwable tr) {
        String ret;
        if (tr != null) {
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            tr.printStackTrace(pw);
            Throwable cause = tr.getCause();
            while(cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            pw.close();
            ret = writer.toString();
        } else {
            ret = "null param";
        }
        return ret;
    }

    public static String getIdentityHash(Object obj) {
        // This is the identity hash as zero-padded eight-digit hex, e.g. 0x1a2b becomes
        // "00001a2b". The three helpers below embed the same value next to a tag, prefix or
        // action.
        return String.format("%08x", System.identityHashCode(obj));
    }

    public static String getIdentityTag(Object obj, String tag) {
        return String.format("%08x-%s", System.identityHashCode(obj), tag);
    }

    public static String getPrefixedIdentityTag(String prefix, Object obj) {
        return String.format("%s-%08x", prefix, System.identityHashCode(obj));
    }

    public static String formatIdentityTag(String tag, Object identityObj, String action) {
        return String.format("%s-%08x-%s", tag, System.identityHashCode(identityObj), action);
    }

    /**
     * Builds the tag and message once, then passes the same pair to every configured printer in
     * list order.
     */
    private static void emit(LogDefs.LogLevel level, String subTag, String msg) {
        StringBuilder totalTag = new StringBuilder();
        StringBuilder totalMsg = new StringBuilder();
        // The tag format is <config tag>-<pid>-T<thread id>, e.g. "app-1234-T1".
        totalTag.append(config.tag).append('-').append(Process.myPid()).append("-T").append(Thread.currentThread().getId());

        // Offset 2 skips emit and the public level method, so the location is the code that called
        // v, d, i, w, e or logIfLoggable. This holds only while those methods call emit directly.
        StackTraceElement element = getStackElement(2);
        // With logEnabled set, the fully qualified class name is shown; otherwise the source file
        // name is shown.
        totalMsg.append('[').append(config.logEnabled ? element.getClassName() : element.getFileName())
                .append(':').append(element.getMethodName()).append(':').append(element.getLineNumber()).append(']');
        // A sub-tag that StringUtils.isNotEmpty rejects adds no bracket: "[Foo:run:42] msg"
        // instead of "[Foo:run:42][sub] msg".
        if (StringUtils.isNotEmpty(subTag)) {
            totalMsg.append('[').append(subTag).append(']');
        }
        totalMsg.append(' ');
        totalMsg.append(msg);
        for (LogDefs.LogPrinter printer : config.printers) {
            printer.print(level, totalTag.toString(), totalMsg.toString());
        }
    }

    private static StackTraceElement getStackElement(int offset) {
        // The extra 1 accounts for this method's own frame at index 0 of the new exception's
        // stack.
        int level = offset + 1;
        StackTraceElement[] stackArray = new Exception().getStackTrace();
        if (stackArray.length < 0 || level >= stackArray.length) {
            // A depth past the end of the stack returns a fixed placeholder instead of throwing,
            // so callers always get a non-null frame.
            return UNKNOWN_ELEMENT;
        }
        return stackArray[level];
    }

    private static LogDefs.LogConfig config = new LogDefs.LogConfig();
    private static boolean initialized;

    /**
     * The method name of this placeholder has no '$', which lets the caller-location loops stop on
     * a short stack.
     */
    private final static StackTraceElement UNKNOWN_ELEMENT = new StackTraceElement("ERR", "ERR", "ERR", 10000);

    static {
        // Makes the default config usable before init is called, or without it.
        config.applyDefaults();
    }
}
