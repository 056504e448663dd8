/*
 * A GridView that measures to its full content height and marks the selected item. The selected
 * item is scaled up and given a light background, while the item it replaces is scaled down. The
 * selected child is drawn last so it overlaps its neighbours. selectedView is written by
 * onItemSelected and read by onFocusChange, but the class registers no listeners, so both methods
 * must be called from outside.
 */
package com.priritro.payment.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.priritro.payment.R;

public class CustomGridView extends GridView {

    private static final float NORMAL_SCALE = 1.0f;

    private View selectedView;

    public CustomGridView(Context context) {
        this(context, null);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, getChildDrawingOrder is never consulted.
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height as large as a MeasureSpec can carry lets every row be measured instead
        // of scrolled. The shift keeps the size clear of the two mode bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    @Override
    public boolean isInTouchMode() {
        return !hasFocus() || super.isInTouchMode();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            highlightView(selectedView);
        } else {
            unhighlightView(selectedView);
        }
    }

    /**
     * The new view is highlighted first. Reselecting the same view skips the unhighlight, so it
     * stays enlarged.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        highlightView(view);

        //deselect previously selected, if any//如果选择的不是同一个
        if (view != selectedView) unhighlightView(selectedView);
        selectedView = view;
    }

    private void highlightView(View v) {
        if (v != null) {
            v.startAnimation(createScaleAnimation(0.8f, NORMAL_SCALE, 100));
            v.setBackgroundResource(R.drawable.white_light_10);
        }
    }

    private void unhighlightView(View v) {
        if (v != null) {
            v.startAnimation(createScaleAnimation(NORMAL_SCALE, 0.8f, 100));
            v.setBackgroundResource(0);
        }
    }

    /**
     * Scales both axes around the view's centre. fillAfter keeps the end scale, so an
     * unhighlighted item stays at 0.8 after the animation ends.
     */
    public static Animation createScaleAnimation(float startVal, float endVal, int duration) {
        Animation animation =
                new ScaleAnimation(startVal, endVal,
                        startVal, endVal,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        return animation;
    }
    //设置子项的顺序

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the selected child with the last drawing slot. Example: first visible 10, selected
        // 12, six children. i=2 returns 5, i=5 returns 2 and the rest are unchanged, so the
        // selected item is painted on top.
        if (getSelectedItemPosition() != -1) {
            if (getFirstVisiblePosition() + i == getSelectedItemPosition()) {
                return childCount - 1;
            } else if (i == childCount - 1) {
                return getSelectedItemPosition() - getFirstVisiblePosition();
            } else {
                return i;
            }
        } else {
            return i;
        }
    }
}
