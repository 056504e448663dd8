package com.priritro.common;

import android.content.Context;

/**
 * Converts dimension resources to the dp (sp) values that setTextSize takes: px * 160 / densityDpi
 * of the context's display. The other method names are the forms the screens call it by.
 */
public final class AppUtils {
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    public float getTextSize(int dimenId) {
        return context.getResources().getDimension(dimenId) * 160
                / context.getResources().getDisplayMetrics().densityDpi;
    }

    public float getDimenSize(int dimenId) { return getTextSize(dimenId); }

    public float getDimension(int dimenId) { return getTextSize(dimenId); }

    public float getDimensionSize(int dimenId) { return getTextSize(dimenId); }

    public float getDimenPx(int dimenId) { return getTextSize(dimenId); }

    public float getScaledDimen(int dimenId) { return getTextSize(dimenId); }

    public float getScaledTextSize(int dimenId) { return getTextSize(dimenId); }

    /** The dimension in dp for the given densityDpi. */
    public float getScaledTextSize(float densityDpi, int dimenId) {
        return context.getResources().getDimension(dimenId) * 160 / densityDpi;
    }

    public float getFontSize(int dimenId) { return getTextSize(dimenId); }

    public float dimenToTextSize(int dimenId) { return getTextSize(dimenId); }

    public float dimenScale(int dimenId) { return getTextSize(dimenId); }

    public float scaleDimension(int dimenId) { return getTextSize(dimenId); }

    public float getDimen(int dimenId) { return getTextSize(dimenId); }

    public float getDimenTextSize(int dimenId) { return getTextSize(dimenId); }
}
