package com.dalsaria.euthenia.core.display.process.converter;

import android.graphics.Bitmap;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdReportData;
import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;

/**
 * Turns a placement item into a displayable request (loading its materials) on the visitor's
 * thread, and releases the request's resources afterwards.
 */
public abstract class AdConverter {

    /** Receives the converted request, or the error, on the main thread. */
    public interface ConvertCallback {
        void onConverted(AdRequest request);

        void onError(Throwable error);
    }

    private final RequestVisitor visitor;

    protected AdConverter(RequestVisitor visitor) {
        this.visitor = visitor;
    }

    protected abstract AdRequest convert(AdItem item) throws Throwable;

    protected abstract void release(AdRequest data);

    public void convertAsync(final AdItem item, final ConvertCallback callback) {
        visitor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdRequest request = convert(item);
                    Dispatcher.main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConverted(request);
                        }
                    });
                } catch (final Throwable e) {
                    Dispatcher.main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    public void releaseRequest(AdRequest request) {
        if (request != null) {
            release(request);
        }
    }

    /**
     * Adds the host app's icon (cached at sync time) to the request, shown before the ad or as a
     * tip when the placement switches it on.
     */
    protected void populate(AdRequest request, AdReportData extras) {
        if (extras == null || extras.getAppIconUrl() == null) {
            return;
        }
        Bitmap icon = FileCacheManager.getInstance().getCachedBitmap(extras.getAppIconUrl());
        if (icon != null) {
            request.setSplashBitmap(icon);
            request.setTipBitmap(icon);
        }
    }

    /** Forgets a material whose download did not finish in time. */
    protected void evictCache(String hash, String url) {
        if (url != null) {
            FileCacheManager.getInstance().getCache().remove(url);
        }
    }
}
