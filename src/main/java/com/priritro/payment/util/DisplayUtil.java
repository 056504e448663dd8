/*
 * Measures the full display size once and keeps it in static fields for the rest of the process;
 * getRealSize includes the system bar areas. Later calls, including those after rotation, return
 * the first measurement. The public fields read 0 until a getter or initScreenSize has run.
 */
package com.priritro.payment.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtil {
    public static int screenWidth;
    public static int screenHeight;
    private static boolean initialized = false;

    public static void initScreenSize(Context context) {
        if (initialized) return;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        initialized = true;
    }

    public static int getScreenHeight(Context context) {
        initScreenSize(context);
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        initScreenSize(context);
        return screenWidth;
    }
}
