/*
 * GridView whose height is measured with an AT_MOST bound of Integer.MAX_VALUE >> 2, so it grows
 * to the full height of all its rows instead of using a bounded height.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BaseGridView extends GridView {
    public BaseGridView(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
    }

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the bits a MeasureSpec can hold, since its top two bits
        // carry the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
