/*
 * Sizes the video view to exactly the width and height given to setSize, ignoring the parent's
 * measure specs.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 用于VideoView全屏播放
 */

public class FullScreenVideoView extends VideoView {

    private int width, height;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before setSize is called both values are 0, so the view measures 0 by 0. setSize does
        // not request a layout, so new values apply on the next measure pass.
        setMeasuredDimension(width, height);
    }

}
