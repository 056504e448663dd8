/*
 * Reports whether the caller runs on Android's main thread; threads without a Looper count as not
 * main.
 */
package com.alipay.http.model;

import android.os.Looper;

public class ThreadUtils {
    /**
     * 判断当前线程是否就是主线程
     */
    public static boolean isOnMainThread() {
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }
}
