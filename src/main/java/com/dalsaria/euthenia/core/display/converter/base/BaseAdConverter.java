package com.dalsaria.euthenia.core.display.converter.base;

import com.dalsaria.euthenia.ad.model.AdReportData;
import com.dalsaria.euthenia.core.display.process.converter.AdConverter;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.util.Logger;

/**
 * Converter whose release step is named recycle, with preload for the extras.
 */
public abstract class BaseAdConverter extends AdConverter {

    private static final String TAG = "BaseAdConverter";

    protected BaseAdConverter(RequestVisitor visitor) {
        super(visitor);
    }

    protected abstract void recycle(AdRequest request);

    @Override
    protected void release(AdRequest data) {
        recycle(data);
    }

    protected void preload(AdRequest request, AdReportData extras) {
        populate(request, extras);
    }

    protected void onImageDownloadTimeout(String contentId, String url) {
        Logger.warn(TAG, "image download timeout, content " + contentId + " url " + url);
    }
}
