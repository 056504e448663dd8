package com.obbetia.framework.skysdk.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log entry: when, an optional tag and the text.
 */
public class LogRecord {
    public final long time;
    public final String tag;
    public final String message;

    public LogRecord(String tag, String message) {
        this.time = System.currentTimeMillis();
        this.tag = tag;
        this.message = message;
    }

    @Override
    public String toString() {
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time));
        return when + " " + (tag == null ? "" : tag + ": ") + message;
    }
}
