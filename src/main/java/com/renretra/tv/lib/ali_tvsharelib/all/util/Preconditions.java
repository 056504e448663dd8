/*
 * Assertion helpers. A failed check logs the message with a stack trace and throws an Error, or
 * only logs when checks are disabled, while a failed warn only logs.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import org.jetbrains.annotations.Contract;

public class Preconditions
{
  private static boolean enabled = true;
  private static final String EMPTY_MSG = "[empty]";
  
  private String logTag() {
    return Logger.getIdentityHash(this);
  }
  

  public static void setEnabled(boolean enable)
  {
    enabled = enable;
  }
  
  public static boolean isEnabled() {
    return enabled;
  }
  
  @Contract("_, false -> fail")
  public static void checkWithMessage(String msg, boolean cond)
  {
    if (!cond) {
      fail(msg);
    }
  }
  
  @Contract("false -> fail")
  public static void check(boolean cond) {
    if (!cond) {
      fail("[empty]");
    }
  }
  
  @Contract("_, false -> fail")
  public static void warnWithMessage(String msg, boolean cond) {
    if (!cond) {
      warnLog(msg);
    }
  }
  
  @Contract("false -> fail")
  public static void warn(boolean cond) {
    if (!cond) {
      warnLog("[empty]");
    }
  }
  
  /**
   * With enabled false the text gets a "will NOT crash" note and the method returns, so callers
   * carry on past the failed condition.
   */
  private static void fail(String msg) {
    String text = "failed in " + Logger.getCallerLocationAt(1) + ", msg: " + msg;
    if (!enabled) {
      text = text + "(will NOT crash)";
    }
    Logger.e("", text);
    Logger.warnStack(text);
    
    if (enabled) {
      throw new java.lang.Error(text);
    }
  }
  
  private static void warnLog(String msg) {
    String text = "warn in " + Logger.getCallerLocationAt(1) + ", msg: " + msg;
    // The warning is written ten times, followed by a single stack trace, and no exception is
    // thrown.
    for (int i = 0; i < 10; i++) {
      Logger.w("", text);
    }
    Logger.warnStack(text);
  }
  

  /**
   * For a non-empty array each item is logged and the items are joined as "a;b;" into the failure
   * message. An empty array does nothing.
   */
  public static void assertEmpty(Object[] array, String msg)
  {
    if (array.length > 0) {
      String content = "";
      for (Object item : array) {
        Logger.e("", "remain item: " + item);
        content = content + item + ";";
      }
      checkWithMessage(msg + " should be empty, remain: " + content, false);
    }
  }
}
