/*
 * RecyclerView item decoration that gives each item left and bottom spacing plus a top offset.
 * Adapter positions are handled in groups of four, so the first item of each group gets no left
 * gap and the first four items get no top offset.
 */
package com.priritro.appstore.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int top) {
        this.spacing = spacing;
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.top = top;
        // Positions 0, 4, 8 … begin a group of four, so they get no left gap; positions 0 to 3 get
        // no top offset.
        if (parent.getChildLayoutPosition(view) % 4 == 0) {
            outRect.left = 0;
        }
        if (parent.getChildLayoutPosition(view) < 4) {
            outRect.top = 0;
        }
    }
}
