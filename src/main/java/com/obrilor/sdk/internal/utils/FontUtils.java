package com.obrilor.sdk.internal.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 图标字体（assets/fun_iconfont.ttf）；没有时为 null，调用方按普通文字显示。
 */
public class FontUtils {
    private static Typeface icon;

    public static Typeface getIconTypeface(Context context) {
        if (icon == null) {
            try {
                icon = Typeface.createFromAsset(context.getAssets(), "fun_iconfont.ttf");
            } catch (Exception e) {
                return null;
            }
        }
        return icon;
    }
}
