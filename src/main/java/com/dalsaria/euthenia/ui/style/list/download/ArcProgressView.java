package com.dalsaria.euthenia.ui.style.list.download;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.euthenia.util.DimenUtils;
import com.dalsaria.euthenia.util.Logger;

public class ArcProgressView extends View {
    private final float degreesPerPercent = 3.6f; // 360 degrees * .01, useful to convert % to degrees

    private final float startOffset = -90; // 0 degrees is at 3 o'clock, start at 12 o'clock
    private boolean locked;

    private Paint progressPaint;
    private Paint backgroundPaint;

    private RectF bounds;

    private float progress;
    private float sweepAngle;
    private float startAngle;

    private ValueAnimator animator;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#00000000"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#99000000"));

        bounds = new RectF();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(DimenUtils.getInstance().scaleWidth(80), DimenUtils.getInstance().scaleHeight(80));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        sweepAngle = degreesPerPercent * progress;
        startAngle = sweepAngle + startOffset;
        canvas.drawArc(bounds, startAngle, 270 - startAngle, true, progressPaint);

        Logger.log("APP_DOWNLOAD", "3.6已下载的划过角度" + sweepAngle + "未下载起始角度" + startAngle + "未下载划过角度" + (360 - startAngle));
    }

    public void setProgress(float progress) {
        if (locked) return; // ignore updates while locked

        this.progress = progress;
        invalidate();
    }

    public void lockProgress() {
        locked = true;
        if(animator != null && animator.isRunning())
            animator.cancel();
    }

    public void unlockProgress() {
        locked = false;
    }

    public interface DownloadCompleteListener {
        void onDownloadComplete();
    }

    private DownloadCompleteListener completeListener;

    public void setOnDownloadProgressCompleteListener(DownloadCompleteListener listener) {
        this.completeListener = listener;
    }

}
