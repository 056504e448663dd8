package com.obbetia.framework.skysdk.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide log: each entry goes to every output whose level range takes it.
 */
public class SkyLog {
    private static final List<LogOutput> outputs = new CopyOnWriteArrayList<LogOutput>();

    public static void addOutput(LogOutput output) {
        outputs.add(output);
    }

    private static void log(int level, String message) {
        LogRecord record = new LogRecord(null, message);
        for (LogOutput output : outputs) {
            output.write(level, record);
        }
    }

    public static void debug(String message) {
        log(LogOutput.DEBUG, message);
    }

    public static void info(String message) {
        log(LogOutput.INFO, message);
    }

    public static void warning(String message) {
        log(LogOutput.WARNING, message);
    }

    public static void error(String message) {
        log(LogOutput.ERROR, message);
    }
}
