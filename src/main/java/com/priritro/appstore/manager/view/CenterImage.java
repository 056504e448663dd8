/*
 * ImageView that, while focused, draws an extra bitmap from a resource on top of its normal
 * content, centred and offset by two margins. A focus change calls setCenterImgShow, which decodes
 * the resource, scales it to the size given through setSize and invalidates; onDraw paints the
 * scaled copy only while the flag is set. setTopImageId and setSize therefore take effect at the
 * next focus gain, not right away.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterImage extends ImageView {
    /**
     * A value of -1 makes setCenterImgShow skip decoding and invalidation.
     */
    private int topImageId;
    private boolean centerShown;
    private Paint paint;
    /**
     * Target overlay size in pixels; the default 1x1 gives a one-pixel overlay until setSize is
     * called.
     */
    private int mWidth = 1;
    private int mHeight = 1;
    /**
     * Added to the centred position, so positive values move the overlay right and down; both
     * default to 1 px.
     */
    private int widthMargin = 1;
    private int heightMargin = 1;
    private Bitmap scaledBitmap;
    private Bitmap topBitmap;

    public CenterImage(Context context) {
        super(context);
        this.init();
    }

    public CenterImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public CenterImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }
    public int getmWidthMargin() {
        return widthMargin;
    }

    public void setmWidthMargin(int widthMargin) {
        this.widthMargin = widthMargin;
    }

    public int getmHeightMargin() {
        return heightMargin;
    }

    public void setmHeightMargin(int heightMargin) {
        this.heightMargin = heightMargin;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getTopImageId() {
        return topImageId;
    }

    public void setTopImageId(int topImageId) {
        this.topImageId = topImageId;
    }

    public void setCenterImgShow(boolean centerImgShow) {
        this.centerShown= centerImgShow;
        // Returning here also skips invalidate, so the view is not redrawn for this change.
        if(topImageId==-1){
            return;
        }
        // Every focus gain decodes and scales again; losing focus keeps the last bitmaps and only
        // hides them.
        if(this.centerShown){
            topBitmap = BitmapFactory.decodeResource(getResources(),topImageId);
            // decodeResource gives null when the data cannot be decoded, which leaves nothing to
            // draw.
            scaledBitmap = topBitmap == null ? null : CenterImage.scaleBitmap(topBitmap,mWidth,mHeight);
        }
        invalidate();
    }

    private void init() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(centerShown){
            if(scaledBitmap!=null){
                // Example: a 200x200 view with a 60x60 overlay and both margins at 1 draws it at
                // (71, 71).
                canvas.drawBitmap(scaledBitmap, getMeasuredWidth() / 2 - scaledBitmap.getWidth() / 2 + widthMargin,
                        getMeasuredHeight() / 2 - scaledBitmap.getHeight() / 2 + heightMargin, paint);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if(gainFocus){
            // The overlay state changes before the superclass handles the focus change.
            setCenterImgShow(true);
        }else{
            setCenterImgShow(false);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // X and y are scaled separately, so aspect ratio is not kept: 100x50 to 40x40 scales by
        // 0.4 and 0.8.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The true flag applies filtering while scaling.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }
}
