/*
 * Wraps android.os.CountDownTimer so that listeners receive an elapsed tick count rather than the
 * remaining milliseconds. Every public entry point funnels into startCountDownTimer. That method
 * builds the timer, optionally delays its start through a Handler, and returns the timer so the
 * caller can cancel it.
 */
package com.obbetro.login.util;

import android.os.CountDownTimer;
import android.os.Handler;

public class CountDownHelper {

    public interface CountDownListener {
        void onTick(long seconds); //时钟回调,seconds为累计的次数

        void onFinish();  //倒计时结束时回调

        void onError();  //倒计时异常时回调
    }

    public static CountDownTimer startCountDown(long countdownMilli, final CountDownListener listener) {
        // Runs a single interval of countdownMilli, so the total length equals countdownMilli.
        return startCountDownTimer(0, countdownMilli, 1, true, listener);
    }

    /**
     * 倒计时
     *
     * @param countDownSecond 多少秒
     */
    public static CountDownTimer startCountDownByCount(int countDownSecond, final CountDownListener listener) {
        // Uses a fixed one-second interval, so startCountDownByCount(10, l) runs for 10000 ms.
        return startCountDownTimer(0, 1000, countDownSecond, false, listener);
    }

    /**
     * 倒计时
     *
     * @param intervalMillisecond 时钟间隔，单位毫秒
     * @param count    倒计时数量
     */
    public static CountDownTimer startCountDownWithInterval(long intervalMillisecond, int count, final CountDownListener listener) {
        return startCountDownTimer(0, intervalMillisecond, count, false, listener);
    }

    /**
     * @param delayMillisecond            开始倒计时的延时，单位毫秒
     * @param countInterval     时钟间隔，单位毫秒
     * @param countDownByBaseNo 按次数累加
     */
    public static CountDownTimer startCountDownTimer(long delayMillisecond, final long countInterval, int countDownByBaseNo, final boolean isCountDown, final CountDownListener listener) {

        // Multiplies the count by the interval. The result is a long because countInterval is
        // long, so 5 ticks of 1000 ms give 5000.
        final long totalMilli = countDownByBaseNo * countInterval;
        final CountDownTimer timer = new CountDownTimer(totalMilli, countInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    // Converts the remaining time into whole elapsed intervals by integer
                    // division. With totalMilli 5000 and 3000 remaining, the listener gets 2.
                    listener.onTick((totalMilli - millisUntilFinished) / countInterval);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                cancel();
            }
        };

        if (delayMillisecond > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so a delayed start
            // must be requested from a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timer.start();
                }
            }, delayMillisecond);
        } else {
            timer.start();
        }
        return timer;
    }
}
