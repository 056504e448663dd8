/*
 * Wraps android.util.Log so each message is prefixed with a stack frame's simple class name,
 * method and line number, taken from the current thread's stack trace. The level flags are
 * computed from logLevel once when the class loads and again in setDebugMode. Use setDebugMode to
 * switch logging, because assigning logLevel alone leaves the flags unchanged.
 */
package com.draralor.log;

import android.util.Log;

/**
 * 调试日志工具
 */
public class Logger {
	private static final int stackDepth = 3;
	private static final int size = 1;
	
	// log开关
	public static int logLevel = 5;
	public static boolean verbose = logLevel>4;
	public static boolean DEBUG = logLevel>3;
	public static boolean info = logLevel>2;
	public static boolean warn = logLevel>1;
	public static boolean error = logLevel>0;
	
	/**
	 * true sets level 5, which turns every flag on, and false sets 0, which turns them all off.
	 */
	public static void setDebugMode(boolean open)
	{
		logLevel = open?5:0;
		verbose = logLevel>4;
		DEBUG = logLevel>3;
		info = logLevel>2;
		warn = logLevel>1;
		error = logLevel>0;
	}

	/**
	 * A negative hash is sign-extended to a long, so it prints as sixteen hex digits.
	 */
	public static String objectTag(Object obj) {
		// 生成对象的标签，以便在调试时使用
		return obj.getClass().getSimpleName() +
				Long.toHexString(obj.hashCode()) + " ";
	}

	public static void d(String tag, String msg) {
		String content = buildMessage(msg, Thread.currentThread()
				.getStackTrace(), stackDepth, size);
		if (DEBUG)
			Log.d(tag, content);
	}
	
	public static void i(String tag, String msg) {
		String content = buildMessage(msg, Thread.currentThread()
				.getStackTrace(), stackDepth, size);
		if (DEBUG)
			Log.i(tag, content);
	}
	public static void w(String tag, String msg) {
		String content = buildMessage(msg, Thread.currentThread()
				.getStackTrace(), stackDepth, size);
		if (DEBUG)
			Log.w(tag, content);
	}
	
	public static void e(String tag, String msg) {
		String content = buildMessage(msg, Thread.currentThread()
				.getStackTrace(), stackDepth, size);
		if (DEBUG)
			Log.e(tag, content);
	}	

	/**
	 * 构造一条带调用位置的log
	 */
	private static String buildMessage(String userMsg,
			StackTraceElement[] trace, int depth, int length) {
		try {
			String msg = "";
			for (int i = depth; i < depth + length; i++) {
				StackTraceElement element = trace[i];
				// log的 行号
				int line = element.getLineNumber();
				String method = element.getMethodName();
				String name = element.getClassName();
				// 构造log
				msg += name.substring(name.lastIndexOf(".") + 1) + "."
						+ method + ":" + line + ": " + userMsg;
			}
			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			return userMsg;
		}

	}
}
