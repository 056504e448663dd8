package com.dalsaria.euthenia.core.display.loader.base;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.util.Logger;

/**
 * Builds the request of an item on the visitor's thread and hands it to onAdLoaded on the main
 * thread.
 */
public abstract class BaseAdLoader {

    private static final String TAG = "BaseAdLoader";
    private final RequestVisitor visitor;

    protected BaseAdLoader(RequestVisitor visitor) {
        this.visitor = visitor;
    }

    protected abstract AdRequest createAdData(AdItem adItem) throws Throwable;

    public void onAdLoaded(AdRequest adRequest) {
    }

    public void load(final AdItem adItem) {
        visitor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdRequest request = createAdData(adItem);
                    Dispatcher.main.post(new Runnable() {
                        @Override
                        public void run() {
                            onAdLoaded(request);
                        }
                    });
                } catch (Throwable throwable) {
                    Logger.error(TAG, throwable);
                }
            }
        });
    }
}
