// Stand-in for the TV widget library's ListViewTV: a ListView for key navigation.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewTV extends ListView {

    public ListViewTV(Context context) {
        this(context, null);
    }

    public ListViewTV(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewTV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
