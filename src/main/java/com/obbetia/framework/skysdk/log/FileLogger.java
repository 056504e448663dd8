/*
 * Writes each log record as one text line, a bracketed one-letter level tag followed by the
 * record's string form, through the writer LogWriter opens for the given name with the "txt"
 * extension. Bug reports skip the file and go to BugSubmitter. main registers one instance with
 * SkyLog and logs four lines every 50 ms, 1000 times.
 */
package com.obbetia.framework.skysdk.log;

import java.io.IOException;

public class FileLogger extends LogWriter {
	public FileLogger(String file) throws IOException {
		super(file, "txt");
	}

	private String wrapLevel(String level) {
		return "[" + level + "]";
	}

	/**
	 * Does nothing when writer is null, flushes after every line, and only prints write errors, so
	 * logging never throws to the caller.
	 */
	private void writeLine(String message) {

		if (writer == null) {
			return;
		}
		{
			try {
				writer.write(message);
				writer.newLine();
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void debug(LogRecord record) {
		writeLine(wrapLevel("D") + record);
	}

	@Override
	public void error(LogRecord record) {
		writeLine(wrapLevel("E") + record);
	}

	@Override
	public void info(LogRecord record) {
		writeLine(wrapLevel("I") + record);
	}

	@Override
	public void warning(LogRecord record) {
		writeLine(wrapLevel("W") + record);
	}

	@Override
	public void reportBug(LogRecord record) {
		// Records without a tag are filed under the fixed tag ClientBugSubmit.
		if (record.tag != null) {
			BugSubmitter.submit(record.tag, record.message);
		} else {
			BugSubmitter.submit("ClientBugSubmit", record.message);
		}
	}

	public static void main(String[] args) {
		try {
			SkyLog.addOutput(new LogOutput(new FileLogger("./log"), -1, -1));
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < 1000; i++) {
			SkyLog.info("This is info");
			SkyLog.error("This is a error");
			SkyLog.warning("This is warning");
			SkyLog.debug("This is debug");

			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
