// Stand-in for the TV widget library's ListViewTV: a ListView for key navigation whose framed row (the one brought to front, else the selected one) is drawn last; bringing a child to front never reorders the children.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListViewTV extends ListView {

    private View front;

    public ListViewTV(Context context) {
        this(context, null);
    }

    public ListViewTV(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    /** Draws the child last instead of moving it to the end of the children, whose order is the rows' order. */
    @Override
    public void bringChildToFront(View child) {
        front = child;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return GridViewTV.drawingOrder(this, front, childCount, i);
    }
}
