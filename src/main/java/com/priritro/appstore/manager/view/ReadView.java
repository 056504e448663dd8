package com.priritro.appstore.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Article text that is paged by the remote: getLineNum is the number of whole lines one page shows.
 */
public class ReadView extends TextView {

    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLineNum() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return getLineHeight() > 0 ? height / getLineHeight() : 0;
    }
}
