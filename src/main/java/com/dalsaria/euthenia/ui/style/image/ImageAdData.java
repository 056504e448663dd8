/*
 * Carries the first image's bitmap and its pixel size, which ImageAdConverter sets. It also holds
 * the interval that ImageAdSwitcher uses to decide when to load the next image.
 */
package com.dalsaria.euthenia.ui.style.image;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.model.AdItem;

/**
 * 图片广告数据，保存图片、图片尺寸及展现间隔
 */

public class ImageAdData extends AdRequest<AdItem> {
    //图片展现的间隔
    private int interval;
    //图片
    private Bitmap bitmap;
    /**
     * The pixel width and height of the first bitmap, copied by the converter.
     */
    private int width;
    private int height;

    public ImageAdData(@NonNull AdItem item) {
        super(item);
    }

    public int getInterval() {
        return interval;
    }

    /**
     * ImageAdSwitcher divides by this value. The converter's checks guarantee it is at least 1.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * releaseImageData sets this to null before recycling the old bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
