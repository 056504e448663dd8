/*
 * Converts a dimension resource from pixels back to dp by multiplying by the default density of
 * 160 and dividing by a dpi value. The methods differ only in where that dpi comes from: the
 * activity's display, a caller-supplied value or a stored preference. Each constructor sets only
 * the activity or only the context, and dimenToDpWithContext alone reads the context. A method
 * therefore works only on an instance built with the matching constructor.
 */
package com.priritro.payment.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.priritro.payment.manager.prefs.SharedPrefsHelper;

public class DensityUtils {


    private static int densityDpi;

    private Activity activity;
    private Context context;

    public DensityUtils(Activity activity) {
        this.activity = activity;
    }

    public DensityUtils(Context context) {
        this.context = context;
    }

    public float dimenToDpMetrics(int dimenId) {
        float dimenDp = activity.getResources().getDimension(dimenId);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        densityDpi = displayMetrics.densityDpi;

        // Example: 48 px at 320 dpi gives 48 * 160 / 320 = 24 dp. The measured dpi is also kept in
        // the static field.
        return dimenDp * DisplayMetrics.DENSITY_DEFAULT / densityDpi;
    }

    public float dimenToDpWithContext(float dimension, int dimenId) {
        float dimenDp = context.getResources().getDimension(dimenId);
        // The first argument is used as the dpi divisor.
        return dimenDp * DisplayMetrics.DENSITY_DEFAULT / dimension;
    }

    public float dimenToDpWithActivity(float densityDpi, int dimenId) {
        float dimenDp = activity.getResources().getDimension(dimenId);
        return dimenDp * DisplayMetrics.DENSITY_DEFAULT / densityDpi;
    }

    public float dimenToDpCached(int dimenId) {
        float dimenDp = activity.getResources().getDimension(dimenId);
        // Falls back to 160 when no value is stored, in which case the result equals the pixel
        // size.
        int densityDpi = (Integer) SharedPrefsHelper.get(activity, "densityDpi", DisplayMetrics.DENSITY_DEFAULT);

        return dimenDp * DisplayMetrics.DENSITY_DEFAULT / densityDpi;
    }

}
