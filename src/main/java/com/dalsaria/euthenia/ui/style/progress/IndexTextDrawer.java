/*
 * Draws a number in the centre of the progress ring: progress is divided by
 * BaseAdLayout.getIndex(), rounded and offset by one, so progress 0 shows 1.
 */
package com.dalsaria.euthenia.ui.style.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dalsaria.euthenia.ui.widget.BaseAdLayout;
import com.dalsaria.euthenia.util.ProcessUtils;

/**
 * <p>
 * <p>
 * 描    述：在环形进度条中心绘制当前序号
 * </p>
 */
public class IndexTextDrawer implements CircularProgressBar.OnCenterDrawListener {

    private int textColor = 0xffffea04;

    @Override
    public void draw(Canvas canvas, RectF arcBounds, float centerX, float centerY, float mStrokeWidth, int progress, int textSize) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setTextSize(ProcessUtils.dpToPx(textSize));
        paint.setColor(textColor);
        long index = Math.round(progress / BaseAdLayout.getIndex()) + 1;
        String text = String.valueOf(index);
        float textWidth = paint.measureText(text);
        // ascent is negative, so subtracting half of descent plus ascent puts the baseline below
        // the centre: ascent -20 and descent 5 give a baseline 7.5 px under centerY, centring the
        // glyphs.
        float fontHeight = paint.descent() + paint.ascent();
        canvas.drawText(text, centerX - textWidth / 2, centerY - fontHeight / 2, paint);
    }
}
