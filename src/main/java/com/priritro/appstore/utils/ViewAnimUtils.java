/*
 * Installs focus listeners that animate a view up to a scale when it gains focus and back to
 * normal size when it loses focus, over 100 ms around the view's center.
 */
package com.priritro.appstore.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewAnimUtils {

    public static void bindFocusScale(View v, final float scale) {
        if (v == null) {
            return;
        }

        // Replaces any focus listener already set on v.
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scaleUp(view, scale);
                } else {
                    scaleDown(view, scale);
                }
            }
        });
    }

    /**
     * Focus on v scales target instead of v; a null target makes both calls return without
     * animating.
     */
    public static void bindFocusScaleWith(View v, final View target, final float scale) {
        if (v == null) {
            return;
        }

        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scaleUp(target, scale);
                } else {
                    scaleDown(target, scale);
                }
            }
        });
    }

    public static void scaleUp(View v, float scale) {
        if (v == null) {
            return;
        }

        v.startAnimation(createScaleAnimation(1.0f, scale, 100));
    }

    public static void scaleDown(View v, float scale) {
        if (v == null) {
            return;
        }

        v.startAnimation(createScaleAnimation(scale, 1.0f, 100));
    }

    public static Animation createScaleAnimation(float fromScale, float toScale, int duration) {
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the last frame, so with scale 1.1 the view stays at 1.1 until losing
        // focus animates it from 1.1 back to 1.0.
        animation.setFillAfter(true);
        animation.setDuration(duration);
        return animation;
    }
}
