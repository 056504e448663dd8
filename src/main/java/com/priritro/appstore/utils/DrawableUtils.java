package com.priritro.appstore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 读取大图背景: decodes a drawable resource as an RGB_565 bitmap, which takes half the memory of
 * the default ARGB_8888 decode.
 */
public class DrawableUtils {

    public static Drawable readDrawable(int resId, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream in = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable loadDrawable(int resId, Context context) {
        return readDrawable(resId, context);
    }
}
