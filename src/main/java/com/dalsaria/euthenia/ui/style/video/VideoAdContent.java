/*
 * Holds one ad item for video display, plus the bitmap of its first content; the converter fills
 * that bitmap in and later clears it when the request is recycled.
 */
package com.dalsaria.euthenia.ui.style.video;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * <pre>
 *     desc   : 普通视频的请求对象
 * </pre>
 */
public class VideoAdContent extends AdRequest<AdItem> {
    private Bitmap bitmap;

    public VideoAdContent(@NonNull AdItem item) {
        super(item);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
