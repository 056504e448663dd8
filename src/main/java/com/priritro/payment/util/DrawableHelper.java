package com.priritro.payment.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableHelper {
    /** 按屏幕缩放读入的图片资源（用作大背景，减少内存）。 */
    public static Drawable getDrawable(int resId, Context context) {
        return new BitmapDrawable(context.getResources(),
                android.graphics.BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
