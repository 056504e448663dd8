/*
 * Builds GradientDrawable-based backgrounds: rounded rectangles with one radius for all corners or
 * a radius per corner, a focus selector that switches between two drawables, and a two-layer frame
 * with an outer and an inner stroke. Every method creates and returns a new drawable, so callers
 * can change one result without affecting another.
 */
package com.dalsaria.euthenia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {

    /**
     * 创建一个所有角都为弧形的Drawable
     *
     * @param solidColor   内部填充的颜色
     * @param cornerRadius 弧形半径
     * @return 矩形drawable
     */

    public static Drawable createRoundDrawable(int solidColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();           //创建drawable
        drawable.setColor(solidColor);                                //设置内部填充的颜色
        drawable.setCornerRadius(cornerRadius);                       //设置弧形半径
        return drawable;                                              //返回矩形drawable
    }

    /**
     * 创建一个指定各个角是否为弧形的Drawable
     *
     * @param solidColor   内部填充的颜色
     * @param leftRadius   左上角弧形半径
     * @param rightRadius  右上角弧形半径
     * @param bottomRadius 右下角弧形半径
     * @param topRadius    左下角弧形半径
     * @return 矩形drawable
     */

    public static Drawable createCornerDrawable(int solidColor,
                                                float leftRadius,
                                                float rightRadius,
                                                float bottomRadius,
                                                float topRadius) {
        GradientDrawable drawable = new GradientDrawable();           //创建drawable
        drawable.setColor(solidColor);                                //设置内部填充的颜色
        // Each corner takes its x and y radius from the same argument, so every corner is a
        // circular arc rather than an elliptical one.
        drawable.setCornerRadii(new float[]{leftRadius, leftRadius,   //设置四个角的弧形半径
                rightRadius, rightRadius,                             //(左上 右上 右下 左下)
                bottomRadius, bottomRadius,
                topRadius, topRadius});
        return drawable;                                              //返回矩形drawable
    }

    /**
     * 创建selector Drawable
     *
     * @param focusedDrawable    聚焦时显示的Drawable
     * @param unFocusedDrawable 未聚焦时显示的Drawable
     * @return selector Drawable
     */

    public static Drawable createSelector(Drawable focusedDrawable,
                                          Drawable unFocusedDrawable) {

        // StateListDrawable uses the first entry whose states match. The focused and not-focused
        // entries between them cover every state, so one of the two drawables is always shown.
        StateListDrawable selector = new StateListDrawable();

        selector.addState(new int[]{android.R.attr.state_focused},
                focusedDrawable);

        selector.addState(new int[]{-android.R.attr.state_focused},
                unFocusedDrawable);

        return selector;
    }

    @SuppressWarnings("SameParameterValue")
    public static Drawable createStrokeLayerDrawable(
            Context context, int outStrokeColor, int outStrokeWidth,
            int inStrokeColor, int inStrokeWidth,
            int solidColor, float radius) {

        // Layer 0 is drawn first and layer 1 on top. Both layers receive the same bounds and
        // radii, so the inner stroke is painted over the outer one along the same outline.
        Drawable[] drawables = new Drawable[2];

        // Eight values give an x and a y radius for each of the four corners, all set to the same
        // radius.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        GradientDrawable outRect = new GradientDrawable();
        // Stroke widths are passed through DimenUtils.getInstance().scale before use; the fill
        // color is set only on this outer layer.
        outRect.setStroke(DimenUtils.getInstance().scale(outStrokeWidth), outStrokeColor);
        outRect.setColor(solidColor);
        outRect.setCornerRadii(radii);
        drawables[0] = outRect;

        GradientDrawable inRect = new GradientDrawable();
        // No fill color is set on this layer, so only its stroke is drawn over the outer layer's
        // fill.
        inRect.setCornerRadii(radii);
        inRect.setStroke(DimenUtils.getInstance().scale(inStrokeWidth), inStrokeColor);
        drawables[1] = inRect;

        return new LayerDrawable(drawables);
    }
}
