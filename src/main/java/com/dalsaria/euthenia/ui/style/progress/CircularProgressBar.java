/*
 * Draws a circular countdown ring: a filled translucent disc, a darker ring, and a yellow arc for
 * the part of progress not yet reached, with optional centre content painted by an
 * OnCenterDrawListener through an offscreen bitmap. setChange picks the size and creates the
 * paint, onSizeChanged computes the arc bounds, and onMeasure and onDraw use both, so setChange
 * must run before the view is measured or drawn.
 */
package com.dalsaria.euthenia.ui.style.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalsaria.euthenia.util.ProcessUtils;

/**
 * <p>
 * <p>
 * 描    述：环形进度条，中心内容由 OnCenterDrawListener 绘制
 * </p>
 */
public class CircularProgressBar extends ProgressBar {
    private static final String LOG_TAG = "a";
    private static final int BACKGROUND_COLOR = 0x33000000;
    private static final int RING_COLOR = 0x88000000;
    private static final int PROGRESS_COLOR = 0xffffea04;
    private static final int startAngle = 0;
    private int progressColor;
    private int ringColor;
    private int backgroundColor;
    private float radius;
    private int mStrokeWidth;
    private int gapAngle;
    private RectF arcBounds;
    private Paint paint;
    private boolean isShowText;
    private OnCenterDrawListener mCenterDrawer;
    private Bitmap bitmap;
    private Canvas canvas;

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gapAngle = startAngle;
    }

    public void setOnCenterDraw(OnCenterDrawListener centerDraw) {
        mCenterDrawer = centerDraw;
    }

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text mode uses a 4 dp stroke and 20 dp radius; without text, 2 dp and 10 dp, so the view
     * measures 48 dp or 24 dp across.
     */
    public void setChange(boolean isShowText) {
        int strokeWidth = ProcessUtils.dpToPx(4);
        int width = ProcessUtils.dpToPx(2);
        int radius = ProcessUtils.dpToPx(20);
        this.isShowText = isShowText;
        if (!this.isShowText) {
            strokeWidth = ProcessUtils.dpToPx(2);
            width = ProcessUtils.dpToPx(2);
            radius = ProcessUtils.dpToPx(10);
        }
        this.mStrokeWidth = strokeWidth;
        this.progressColor = PROGRESS_COLOR;
        this.ringColor = RING_COLOR;
        this.backgroundColor = BACKGROUND_COLOR;
        this.radius = radius;
        this.gapAngle = startAngle;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(PROGRESS_COLOR);
        this.paint.setStrokeWidth(this.mStrokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStrokeWidth(width);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Size is the diameter plus one stroke on each side; unless the parent demands an exact
        // size, this one is forced.
        int measuredWidth = (int) (radius * 2 + mStrokeWidth * 2);
        int measuredHeight = (int) (radius * 2 + mStrokeWidth * 2);
        super.onMeasure(
                measuredWidthMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY) : widthMeasureSpec,
                measuredHeightMode != MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 绘制
        canvas.save();
        // Holds progress as a fraction of max, from 0 to 1 for progress within range.
        float sweepAngle = getProgress() * 1f / getMax();

        // With an 8 px stroke and 40 px radius, right is 72, so the centre is 36 + 4 = 40 px, the
        // middle of the square; the stroke half uses integer division.
        float centerX = arcBounds.right / 2 + mStrokeWidth / 2;
        float centerY = arcBounds.right / 2 + mStrokeWidth / 2; // 当前为正方形, 绘制圆形,

        int gap = this.gapAngle / 2;
        float progressSweepAngle = sweepAngle * (360 - gapAngle);

        // 背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // A filled 360 degree arc paints the whole disc.
        canvas.drawArc(arcBounds, startAngle, 360, false, paint);

        // 环形
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        canvas.drawArc(arcBounds, startAngle, 360, false, paint);

        // 进度
        paint.setColor(this.progressColor);
        // With a zero gap this starts at fraction*360 - 90 and sweeps the rest of the circle: at 0
        // a full ring from the top, at half from 90 degrees (the bottom) for 180, at max nothing,
        // so the arc shrinks as progress grows.
        canvas.drawArc(arcBounds, gap + 90 + progressSweepAngle - 180, 360 - gapAngle - progressSweepAngle, false, paint);

        if (mCenterDrawer != null) {
            if (this.canvas == null) {
                // Created once at four times the radius and reused each frame until detach drops
                // it; a later radius change does not resize it.
                bitmap = Bitmap.createBitmap((int) radius * 4, (int) radius * 4, Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(bitmap);
            }
            // CLEAR mode wipes the bitmap to transparent, so the colour value has no effect.
            this.canvas.drawColor(0x88000000, PorterDuff.Mode.CLEAR); // 清空画布

            // Centre text size is 22 in text mode and 12 otherwise, passed in dp.
            mCenterDrawer.draw(this.canvas, arcBounds, centerX, centerY, mStrokeWidth, getProgress(), isShowText ? 22 : 12);

            canvas.drawBitmap(bitmap, 0, 0, null);
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are inset by one stroke on each side of a 2r square, e.g. an 8 px stroke and 40
        // px radius give (8, 8, 72, 72); they need setChange to have set radius and stroke first.
        arcBounds = new RectF(mStrokeWidth, mStrokeWidth,
                radius * 2 - mStrokeWidth,
                radius * 2 - mStrokeWidth);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap and the offscreen canvas are released on detach, so a draw after
        // reattaching creates them again.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
    }

    /**
     * Draws the centre content onto the offscreen canvas; textSize is in dp.
     */
    public interface OnCenterDrawListener {

        void draw(Canvas canvas, RectF mArcBounds, float centerX, float centerY, float mStrokeWidth, int progress, int textSize);
    }
}
