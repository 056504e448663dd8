package com.obbetia.framework.skysdk.log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A log destination backed by the file "name.extension", opened for appending.
 */
public abstract class LogWriter {
    protected BufferedWriter writer;

    public LogWriter(String name, String extension) throws IOException {
        writer = new BufferedWriter(new FileWriter(name + "." + extension, true));
    }

    public abstract void debug(LogRecord record);

    public abstract void info(LogRecord record);

    public abstract void warning(LogRecord record);

    public abstract void error(LogRecord record);

    public abstract void reportBug(LogRecord record);
}
