/*
 * Adds a fixed left gap before each RecyclerView item except the one at adapter position 0, so
 * items sit apart without an indent at the start.
 */
package com.priritro.appstore.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;

    public SpaceItemDecoration(int leftSpacing) {
        this.leftSpacing = leftSpacing;
    }

    /**
     * Runs for each child on every layout pass. Items being removed report position -1, so they
     * still get the gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        //每个格子都设一个左边的间距
        outRect.left = leftSpacing;
        //第一个item的左边没有间隔
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        }
    }
}
