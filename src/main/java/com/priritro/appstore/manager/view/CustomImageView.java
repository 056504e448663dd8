/*
 * Image view that clips everything it draws to a rounded rectangle matching its current bounds.
 * The corner radius is held in pixels; setRadiusDp converts from density-independent units first,
 * and both setters schedule a redraw.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class CustomImageView extends AppCompatImageView {

    /**
     * Default of 18 px, not dp, so the corners look smaller on denser screens.
     */
    private float radius = 18.0f;
    private Path clipPath = new Path();
    private RectF clipRect = new RectF();

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadiusDp(float radius) {
        this.radius = dpToPx(radius, getResources());
        // postInvalidate may also be called off the UI thread.
        postInvalidate();
    }
    public void setRadiusPx(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Rebuilt on every draw from the current size, so a resize needs no extra bookkeeping.
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        // The clip applies to all later drawing on this canvas, including the image drawn by
        // super.onDraw.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    private float dpToPx(float dp, Resources resources){
        // Example: 12 dp at a density of 2.0 gives 24 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
