/*
 * Defines logging settings and output sinks: a LogConfig builder collects a tag, a level, an
 * enabled flag and a list of printers, and applyDefaults fills any unset tag, level or printer
 * list. Each LogPrinter receives a level, tag and message; one routes to android.util.Log by
 * level, the other hands the level's ordinal to a native call.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.util.Log;

import com.renretra.tv.lib.ali_tvsharelib.jni.AliTvShareLib;

import java.util.LinkedList;
import java.util.List;

public class LogDefs {

    public static class LogConfig {
        String tag;
        LogLevel level;
        boolean logEnabled;
        List<LogPrinter> printers = new LinkedList<>();

        public LogConfig() {
        }

        public LogConfig setTag(String tag) {
            if (StringUtils.isNotEmpty(tag)) {
                this.tag = tag;
            }
            return this;
        }

        /**
         * True selects VERBOSE and false selects WARN; until this is called, level stays null and
         * applyDefaults later sets it to VERBOSE.
         */
        public LogConfig setVerbose(boolean verbose) {
            level = verbose ? LogLevel.VERBOSE : LogLevel.WARN;
            return this;
        }

        public LogConfig setLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public LogConfig addPrinter(LogPrinter printer) {
            // Duplicates are found with equals, which neither printer class overrides, so two
            // distinct AndroidLogger instances are both kept.
            if (!printers.contains(printer)) {
                printers.add(printer);
            }
            return this;
        }

        void applyDefaults() {
            // A tag left null or empty falls back to "LogEx", because setTag ignores empty values.
            if (!StringUtils.isNotEmpty(tag)) {
                tag = "LogEx";
            }

            if (null == level) {
                level = LogLevel.VERBOSE;
            }

            // The Android printer is added only when none was given, so any explicitly added
            // printer replaces it.
            if (printers.isEmpty()) {
                printers.add(new AndroidLogger());
            }
        }
    }

    public interface LogPrinter {
        void print(LogLevel level, String tag, String msg);
    }

    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }

    public static class AndroidLogger implements LogPrinter {
        @Override
        public void print(LogLevel level, String tag, String msg) {
            if (LogLevel.VERBOSE == level) {
                Log.v(tag, msg);
            } else if (LogLevel.DEBUG == level) {
                Log.d(tag, msg);
            } else if (LogLevel.INFO == level) {
                Log.i(tag, msg);
            } else if (LogLevel.WARN == level) {
                Log.w(tag, msg);
            } else if (LogLevel.ERROR == level) {
                Log.e(tag, msg);
            }
        }
    }

    public static class NativeLogger implements LogPrinter {
        @Override
        public void print(LogLevel level, String tag, String msg) {
            // The ordinal follows the declaration order, VERBOSE 0 through ERROR 4, so reordering
            // LogLevel changes the value the native side receives.
            AliTvShareLib.native_log(level.ordinal(), tag, msg);
        }
    }
}
