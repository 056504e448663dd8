/*
 * Turns an ad item into an ImageAdData. It checks the content list and the record's duration, then
 * loads the first image's bitmap through the file cache and records its size. It also sets a
 * per-image interval equal to the duration divided by the image count, which ImageAdSwitcher later
 * uses to step through the remaining images. release detaches the bitmap from the data and then
 * recycles it.
 */
package com.dalsaria.euthenia.ui.style.image;

import android.graphics.Bitmap;

import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.core.display.process.converter.AdConverter;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.IoUtils;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;

import java.util.List;

public class ImageAdConverter extends AdConverter {
    private final static String TAG = "com.dalsaria.euthenia.ui.style.e.O000000o";

    public ImageAdConverter(RequestVisitor visitor) {
        super(visitor);
    }

    @Override
    protected AdRequest convert(AdItem item) throws Throwable {
        return buildImageAd(item);
    }

    @Override
    public void release(AdRequest data) {
        releaseImageData((ImageAdData)data);
    }

    protected ImageAdData buildImageAd(AdItem item) throws Throwable {
        // check contend empty
        List<AdContent> contentList = item.getRecord().getContents();
        if (contentList == null || contentList.isEmpty()) {
            throw new AdException("[ImageAdConverter]AdContentList is empty");
        }

        // The record's duration, defaulting to 0, must be positive or the ad is rejected.
        int second = item.getRecord().getDuration(0);
        if (second <= 0) {
            throw new AdException("second can not less then 0");
        }

        // Each image needs at least one whole unit of the duration. For example, 3 images with a
        // duration of 2 fail here, because the integer interval would be 0.
        if (contentList.size() > second) {
            throw new AdException("image show time must more than 1 second");
        }

        ImageAdData imageAdData = new ImageAdData(item);

        final AdContent content = contentList.get(0);
        final String imageUrl = content.getUrl();
        final String imageHash = content.getHash();

        // On timeout the callback evicts the cached entry for this hash and URL, then throws so
        // the ad is skipped.
        Bitmap bitmap = FileCacheManager.getInstance().loadBitmap(imageUrl, AdSdk.getInstance().getApplicationContext(), new FileCacheManager.LoadCallback() {
            @Override
            public void onTimeout() {
                evictCache(imageHash, imageUrl);
                throw new AdException("download image over time and skip ad!!!");
            }
        });

        if (bitmap == null) {
            throw new AdException("[ImageAdConverter]bitmap is null");
        }

        imageAdData.setBitmap(bitmap);
        imageAdData.setWidth(bitmap.getWidth());
        imageAdData.setHeight(bitmap.getHeight());

        // This uses integer division: a duration of 10 with 3 images gives 3, so the images start
        // at 0, 3 and 6 and the last slot ends one unit early.
        int interval = second / contentList.size();
        imageAdData.setInterval(interval);

        populate(imageAdData, item.getExtras());

        return imageAdData;
    }

    public void releaseImageData(ImageAdData data) {
        // The data is detached first so that it never holds a recycled bitmap; ImageAdTarget also
        // refuses recycled bitmaps.
        Bitmap bitmap = data.getBitmap();
        data.setBitmap(null);
        IoUtils.recycle(bitmap);
    }
}
