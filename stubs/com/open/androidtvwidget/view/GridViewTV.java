// Stand-in for the TV widget library's GridViewTV: a GridView whose framed item (the one brought to front, else the selected one) is drawn last, so its focus frame stays on top; bringing a child to front never reorders the children.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class GridViewTV extends GridView {

    private View front;

    public GridViewTV(Context context) {
        this(context, null);
    }

    public GridViewTV(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public GridViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    /** Draws the child last instead of moving it to the end of the children, whose order is the items' order. */
    @Override
    public void bringChildToFront(View child) {
        front = child;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return drawingOrder(this, front, childCount, i);
    }

    /** The list's drawing order with its framed child (brought to front, else the selected one) last. */
    static int drawingOrder(AbsListView list, View front, int childCount, int i) {
        int selected = front != null && front.getParent() == list ? list.indexOfChild(front)
                : list.getSelectedItemPosition() - list.getFirstVisiblePosition();
        if (selected < 0 || selected >= childCount) return i;
        if (i == childCount - 1) return selected;
        return i >= selected ? i + 1 : i;
    }
}
