/*
 * A Glide bitmap transformation that crops the centre square of an image and paints it as a circle
 * through a bitmap shader. When built with a border width and colour, it also strokes a ring on
 * the circle's edge.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBorderTransformation extends BitmapTransformation {
    private float borderWidth;
    private Paint borderPaint;

    public CircleBorderTransformation(Context context) {
        super(context);
    }

    public CircleBorderTransformation(Context context, int borderWidthDp, int borderColor) {
        super(context);
        // Converts dp to pixels with the system density: 2 dp at density 3.0 gives 6 px.
        borderWidth = (Resources.getSystem().getDisplayMetrics().density) * borderWidthDp;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // 截取正方形区域，边长比短边小半个描边宽度
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth / 2);
        // The square side is the short edge less half the border: a 200 x 300 source with a 6 px
        // border gives 197, cropped from offset (1, 51).
        Bitmap bitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // Reuses a pooled bitmap of this size and config when the pool has one, otherwise
        // allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            // A stroke spreads half its width on each side of the path, so shrinking the radius by
            // half the width keeps the whole ring inside the bitmap. The one-argument constructor
            // leaves borderPaint null, so no ring is drawn.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        return "";
    }
}
