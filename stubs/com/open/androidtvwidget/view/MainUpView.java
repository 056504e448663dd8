// Stand-in for the TV widget library's MainUpView: an overlay that draws the focus frame (a drawable) over the focused view's rect.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.open.androidtvwidget.bridge.EffectNoDrawBridge;

public class MainUpView extends FrameLayout {

    private EffectNoDrawBridge bridge = new EffectNoDrawBridge();
    private final Rect padding = new Rect();
    private Drawable upRect;
    private Rect frame;

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setEffectBridge(EffectNoDrawBridge effectBridge) {
        bridge = effectBridge;
    }

    public EffectNoDrawBridge getEffectBridge() {
        return bridge;
    }

    public void setUpRectResource(int resId) {
        upRect = getResources().getDrawable(resId);
        invalidate();
    }

    /** Where the frame is drawn, in this view's coordinates; null hides it. */
    public void setFrameRect(Rect rect) {
        frame = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (upRect != null && frame != null) {
            upRect.setBounds(frame);
            upRect.draw(canvas);
        }
    }

    public void setDrawUpRectPadding(Rect rect) {
        padding.set(rect);
    }

    public void setFocusView(View newView, View oldView, float scale) {
        if (newView == null) {
            bridge.onFocusView(this, null, oldView, null, scale);
            return;
        }
        int w = Math.round(newView.getWidth() * scale), h = Math.round(newView.getHeight() * scale);
        int[] at = offset(newView);
        int x = at[0] - (w - newView.getWidth()) / 2, y = at[1] - (h - newView.getHeight()) / 2;
        move(newView, oldView, x, y, w, h, scale);
    }

    /** The frame at (dx, dy) from the new view's place, width x height. */
    public void setFocusView(View newView, View oldView, int dx, int dy, int width, int height, float scale) {
        int[] at = offset(newView);
        move(newView, oldView, at[0] + dx, at[1] + dy, width, height, scale);
    }

    public void setUnFocusView(View view) {
        bridge.onFocusView(this, null, view, null, 1f);
    }

    private void move(View newView, View oldView, int x, int y, int w, int h, float scale) {
        Rect rect = new Rect(x - padding.left, y - padding.top, x + w + padding.right, y + h + padding.bottom);
        bridge.onFocusView(this, newView, oldView, rect, scale);
    }

    /** The view's position in this frame. */
    private int[] offset(View view) {
        int[] v = new int[2], p = new int[2];
        view.getLocationInWindow(v);
        getLocationInWindow(p);
        return new int[]{v[0] - p[0], v[1] - p[1]};
    }
}
