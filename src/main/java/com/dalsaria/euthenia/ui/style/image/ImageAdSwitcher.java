/*
 * Rotates through the record's images over time. Each bind runs the base switcher's bind and then
 * measures the ticks elapsed since startTick. When that count hits a multiple of the interval, the
 * switcher loads the image at that position into the view's image view through the file cache.
 */
package com.dalsaria.euthenia.ui.style.image;

import android.view.View;
import android.widget.ImageView;

import com.dalsaria.euthenia.core.display.process.switcher.AdSwitcher;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ui.widget.BaseAdLayout;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;

import java.util.List;

public class ImageAdSwitcher<V extends ImageAdView, R extends ImageAdData> extends AdSwitcher {

    @Override
    public void bind(View view, AdRequest request) throws Throwable {
        // Both casts require the view and request to match the switcher's type parameters.
        loadCurrentImage((V) view, (R) request);
    }

    @Override
    public void bind(BaseAdLayout view, AdRequest request) throws Throwable {
        loadCurrentImage((V) view, (R) request);
    }

    public void loadCurrentImage(V ad, R data) throws Throwable {
        super.bind(ad, data);

        int interval = data.getInterval();
        List<AdContent> list = data.getItem().getRecord().getContents();

        ImageView view = ad.getAdImageView();
        // 每隔 interval 切换到下一张图片
        if ((currentTick - startTick) % interval == 0 && (currentTick - startTick) / interval < list.size()) {
            final int index = (currentTick - startTick) / interval;

                FileCacheManager.getInstance().loadInto(view, list.get(index).getUrl());

        }
    }
}
