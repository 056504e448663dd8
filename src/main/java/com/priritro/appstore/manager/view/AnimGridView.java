/*
 * GridView that zooms the selected child about its centre and draws it last, so the enlarged cell
 * overlaps its neighbours rather than being covered by them. onItemSelected and onFocusChange have
 * listener-shaped signatures, but nothing in this class registers them, so selection and focus
 * events have to be passed to them from outside. lastSelectedView records which child is currently
 * enlarged, so it can be shrunk when selection moves or focus leaves and grown again when focus
 * returns.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

public class AnimGridView extends GridView {

    /**
     * Peak zoom factor, so a 100 px cell grows to 130 px.
     */
    private float animScale = 1.3f;

    private View lastSelectedView;

    public AnimGridView(Context context) {
        this(context, null);
    }

    public AnimGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the grid would not consult getChildDrawingOrder below.
        this.setChildrenDrawingOrderEnabled(true);
    }

    public float getAnim_scale() {
        return animScale;
    }

    public void setAnim_scale(float animScale) {
        this.animScale = animScale;
    }

    @Override
    public boolean isInTouchMode() {
        // Reports touch mode whenever the grid lacks focus, and defers to the framework while it
        // has focus.
        return !hasFocus() || super.isInTouchMode();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            startZoomIn(lastSelectedView);
        } else {
            startZoomOut(lastSelectedView);
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Runs even when the same view is selected again, which restarts its zoom-in.
        startZoomIn(view);

        // The previous view shrinks only when the selection has moved to a different view.
        if (view != lastSelectedView) {
            startZoomOut(lastSelectedView);
            lastSelectedView = view;
        }
    }

    private void startZoomIn(View view) {
        if (view != null) {
            view.startAnimation(createScaleAnimation(1.0f, animScale, 100));
        }
    }

    private void startZoomOut(View view) {
        if (view != null) {
            view.startAnimation(createScaleAnimation(animScale, 1.0f, 100));
        }
    }

    public static Animation createScaleAnimation(float sourceScale, float destScale,
                                                 int duration) {
        // Pivot at half the view's own width and height, so it grows from its centre.
        ScaleAnimation scaleAnim = new ScaleAnimation(sourceScale, destScale, sourceScale,
                destScale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final scale once the animation ends, so a zoomed cell stays large until a
        // zoom-out runs.
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(duration);
        return scaleAnim;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With no selection (-1) children draw in their normal order.
        if (getSelectedItemPosition() == -1) return i;
        int position = getFirstVisiblePosition() + i;
        // Example: 5 children, first visible 10, selected 12. Index 2 is position 12, so it
        // returns 4 and draws last; index 4 returns 2; all other indices keep their place, so the
        // two simply swap.
        if (position == getSelectedItemPosition()) {
            return childCount - 1;             //把第i项放到最后绘制，最后绘制的会把前面的覆盖掉
        } else if (i == childCount - 1) {      //最后一项
            return getSelectedItemPosition() - getFirstVisiblePosition();
        }
        return i;
    }
}
