package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 收银台数据填充前显示的加载页。
 */
public class FillPageView extends ProgressBar {
    public FillPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
