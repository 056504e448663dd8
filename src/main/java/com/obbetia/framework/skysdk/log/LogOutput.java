package com.obbetia.framework.skysdk.log;

/**
 * A writer with the range of levels it takes; -1 leaves that end open.
 */
public class LogOutput {
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int BUG = 4;

    final LogWriter writer;
    final int minLevel;
    final int maxLevel;

    public LogOutput(LogWriter writer, int minLevel, int maxLevel) {
        this.writer = writer;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    boolean accepts(int level) {
        return (minLevel < 0 || level >= minLevel) && (maxLevel < 0 || level <= maxLevel);
    }

    void write(int level, LogRecord record) {
        if (!accepts(level)) {
            return;
        }
        switch (level) {
            case DEBUG:
                writer.debug(record);
                break;
            case INFO:
                writer.info(record);
                break;
            case WARNING:
                writer.warning(record);
                break;
            case ERROR:
                writer.error(record);
                break;
            default:
                writer.reportBug(record);
                break;
        }
    }
}
