/*
 * Turns an ad item into a GIF request. It takes the URL of the record's first content, loads that
 * file's bytes through the shared file cache, and stores them on a GifAdData. The base class
 * populate step then fills the request from the item's extras. convert hands off to buildGifAd,
 * and release casts to GifAdData before calling an empty hook.
 */
package com.dalsaria.euthenia.ui.style.gif;

import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.core.display.process.converter.AdConverter;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;

import java.util.List;

public class GifAdConverter extends AdConverter {
    private static final String TAG = "O000000o";

    public GifAdConverter(final RequestVisitor visitor) {
        super(visitor);
    }

    @Override
    protected AdRequest convert(final AdItem item) throws Throwable {
        return buildGifAd(item);
    }

    @Override
    protected void release(final AdRequest data) {
        // The cast means release must only receive requests that this converter's convert
        // produced.
        releaseResources((GifAdData) data);
    }

    protected GifAdData buildGifAd(final AdItem item) throws Throwable {
        // check contend empty
        final List<AdContent> contentList = item.getRecord().getContents();
        // A record with a null or empty content list fails here, before any request object is
        // built.
        if (contentList == null || contentList.isEmpty()) {
            throw new AdException("[GifImageAdConverter]AdContentList is empty");
        }
        GifAdData gifAdData = new GifAdData(item);
        // Only the first content is used; any later contents are ignored.
        final AdContent content = contentList.get(0);
        final String imageUrl = content.getUrl();
        byte[] bytes =  FileCacheManager.getInstance().loadBytes(imageUrl);
        gifAdData.setGifBytes(bytes);
        populate(gifAdData, item.getExtras());
        return gifAdData;
    }

    protected void releaseResources(final GifAdData data) {
    }
}
