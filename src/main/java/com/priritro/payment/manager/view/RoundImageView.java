/*
 * Draws the image with its four corners rounded off. The normal view is rendered into an offscreen
 * bitmap, then each corner region outside a quarter-ellipse is erased, and the result is copied to
 * the real canvas. Every constructor calls initAttributes, which supplies the paints and radii
 * that draw depends on.
 */
package com.priritro.payment.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priritro.payment.R;

/**
 * 圆角imageView
 */

public class RoundImageView extends ImageView {

    private Paint clearPaint;
    private Paint bitmapPaint;

    private int roundWidth = 20;
    private int roundHeight = 20;

    public RoundImageView(Context context) {
        super(context);
        this.initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(context, attrs);

    }

    /**
     * Radii from XML are read as pixel dimensions with a raw default of 20 px. Without attributes,
     * 20 is scaled by density instead, giving 40 px at density 2.0.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            roundWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_roundWidth1, roundWidth);
            roundHeight = a.getDimensionPixelSize(R.styleable.RoundImageView_roundHeight1, roundHeight);
        }else{
            float d = context.getResources().getDisplayMetrics().density;
            roundWidth = (int) (roundWidth * d);
            roundHeight = (int) (roundHeight * d);
        }
        clearPaint = new Paint();
        clearPaint.setColor(0xffffffff);
        clearPaint.setAntiAlias(true);
        // DST_OUT erases destination pixels wherever this paint draws, in proportion to its alpha,
        // so only the opaque alpha of the white matters. Anti-aliasing softens the arc edge.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//求最上面图的回执后剩余的部分

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
        // draws without rounding.
        if (this.getWidth() <= 0 || this.getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);//空白的位图
        Canvas newCanvas = new Canvas(bitmap);//以空的位图为底的画布
        // The view, background included, must be drawn before the corners are erased. The bitmap
        // starts transparent, so erased pixels show whatever lies behind.
        super.draw(newCanvas);
        this.drawTopLeftCorner(newCanvas);
        this.drawTopRightCorner(newCanvas);
        this.drawBottomLeftCorner(newCanvas);
        this.drawBottomRightCorner(newCanvas);

        // A null xfermode gives plain source-over compositing. The bitmap is recycled because a
        // new one is allocated on every draw.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();

    }

    /**
     * With radii 40, the path runs (0,40) to (0,0) to (40,0), then counter-clockwise along the
     * oval in (0,0,80,80) back to (0,40). This encloses only the sliver outside the curve.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path=new Path();
        path.moveTo(0,roundHeight);
        path.lineTo(0,0);
        path.lineTo(roundWidth,0);
        path.arcTo(new RectF(0,0,roundWidth*2,roundHeight*2),-90,-90);
        path.close();
        canvas.drawPath(path,clearPaint);
    }

    /**
     * The arc starts at the oval's bottom point (90°) and sweeps clockwise to its left point,
     * where the path began.
     */
    private void drawBottomLeftCorner(Canvas canvas){
        Path path=new Path();
        path.moveTo(0,this.getHeight()-roundHeight);
        path.lineTo(0,this.getHeight());
        path.lineTo(roundWidth,this.getHeight());
        path.arcTo(new RectF(0,this.getHeight()-roundHeight*2,roundWidth*2+0,this.getHeight()),90,90);
        path.close();
        canvas.drawPath(path,clearPaint);
    }

    /**
     * The arc runs from the right point (0°) clockwise to the bottom point, closing the region at
     * the bottom-right corner.
     */
    private void drawBottomRightCorner(Canvas canvas){
        Path path=new Path();
        path.moveTo(this.getWidth()-roundWidth,this.getHeight());
        path.lineTo(this.getWidth(),this.getHeight());
        path.lineTo(this.getWidth(),this.getHeight()-roundHeight);
        path.arcTo(new RectF(this.getWidth()-roundWidth*2,this.getHeight()-roundHeight*2,this.getWidth(),this.getHeight()),0,90);
        path.close();
        canvas.drawPath(path,clearPaint);
    }
    /**
     * The arc runs from the oval's top point (-90°) clockwise to its right point, which is the
     * path's starting point.
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path=new Path();
        path.moveTo(this.getWidth(),roundHeight);
        path.lineTo(this.getWidth(),0);
        path.lineTo(this.getWidth()-roundWidth,0);
        path.arcTo(new RectF(this.getWidth()-roundWidth*2,0,this.getWidth(),roundHeight*2+0),-90,90);
        path.close();
        canvas.drawPath(path,clearPaint);
    }
}
