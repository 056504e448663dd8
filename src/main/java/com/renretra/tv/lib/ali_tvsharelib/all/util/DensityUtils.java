/*
 * Converts between density-independent pixels and physical pixels by multiplying or dividing by
 * the display density. The density comes from the context in ContextHolder, or from a passed
 * Context in the deprecated overloads, and each rounded variant applies Math.round to its float
 * counterpart.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.content.Context;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

public class DensityUtils {

    public static float dipToPx(float dipValue) {
        final float scale = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        // At density 1.5, 10 dip gives 15.0 px.
        return dipValue * scale;
    }

    public static int dipToPxRounded(float dipValue) {
        // Math.round rounds half up, so 10.3 dip at density 1.5 gives 15.45 px and then 15.
        return Math.round(dipToPx(dipValue));
    }

    public static float pxToDip(float pxValue) {
        final float scale = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        // At density 2.0, 25 px gives 12.5 dip, which pxToDipRounded turns into 13.
        return pxValue / scale;
    }

    public static int pxToDipRounded(float pxValue) {
        return Math.round(pxToDip(pxValue));
    }

    @Deprecated
    public static float dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale;
    }

    @Deprecated
    public static int dipToPxRounded(Context context, float dipValue) {
        return Math.round(dipToPx(context, dipValue));
    }

    @Deprecated
    public static float pxToDip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    @Deprecated
    public static int pxToDipRounded(Context context, float pxValue) {
        return Math.round(pxToDip(context, pxValue));
    }
}
