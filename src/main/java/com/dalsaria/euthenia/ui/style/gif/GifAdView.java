/*
 * Ad layout that hosts a single GifImageView, stretched to fill the layout on a black background
 * and tagged "ad_gif". Each constructor calls init after super. setGifImageViewBytes starts
 * playback whenever it gets non-null bytes.
 */
package com.dalsaria.euthenia.ui.style.gif;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.widget.BaseAdLayout;
import com.dalsaria.euthenia.ui.widget.gif.GifImageView;

/**
 * 1、gif图片ad view 渲染
 * 2、设置gif图片 bytes
 */
public class GifAdView extends BaseAdLayout {

    /**
     * Null until init runs; setGifImageViewBytes checks for that.
     */
    private GifImageView gifImageView;

    public GifAdView(Context context) {
        super(context);
        init(context);
    }

    public GifAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GifAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public final void init(Context context) {
        gifImageView = new GifImageView(context);
        gifImageView.setTag("ad_gif");
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundColor(Color.BLACK);
        gifImageView.setLayoutParams(createLayoutParams(0,0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(gifImageView);
        super.init(context);
    }

    public void setGifImageViewBytes(byte[] bytes){
        // Null bytes are ignored, so a null call leaves the current animation as it is. Each
        // non-null call replaces the bytes and restarts playback.
        if (gifImageView != null && bytes != null){
            gifImageView.setBytes(bytes);
            gifImageView.start();
        }
    }
}
