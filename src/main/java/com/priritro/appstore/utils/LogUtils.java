/*
 * Tagged error and warning logging calls whose bodies are empty, so nothing is written.
 */
package com.priritro.appstore.utils;

public class LogUtils {
    public static void e(String tag,String log){
    }

    public static void w(String tag,String log){
    }
}
