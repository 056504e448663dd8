/*
 * GridView with a public measuring flag that is true from the start of onMeasure until the next
 * onLayout. Other code can read it to tell whether the grid is between a measure pass and its
 * layout.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public boolean measuring;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super, so code called while the superclass measures sees true.
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared before super.onLayout, so code run during layout sees false.
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }
}
