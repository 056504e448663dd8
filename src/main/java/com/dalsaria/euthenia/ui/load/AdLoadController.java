/*
 * Adapts an AdLoader to AdLoadControl: loadAd asks the loader for a scene's ad and forwards the
 * asynchronous outcome to the stored listener, while both showAd overloads only record an event.
 * setCallback must run before a result arrives, as the callbacks dereference the field.
 */
package com.dalsaria.euthenia.ui.load;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.common.task.callback.ResultCallback;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.display.listener.AdLifecycleListener;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.loader.AdLoader;

public class AdLoadController extends AdLoadBase implements AdLoadControl {
    private static final String TAG = "O000000o";

    /**
     * Read when the loader reports back, not when loadAd is called, so a listener set in between
     * still gets the result.
     */
    private AdLifecycleListener callback;

    private AdLoader loader;

    public AdLoadController(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void setCallback(AdLifecycleListener callback) {
        this.callback = callback;
    }

    @Override
    public void loadAd(AdScene sceneId) {
        loader.requestAd(sceneId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result must be an AdItem, or this cast throws inside the loader's callback.
                deliverItem((AdItem) result);
            }

            public void deliverItem(AdItem adData) {
                AdLoadController.this.callback.onResult(adData);
            }

            @Override
            public void onFailure(Throwable err) {
                AdLoadController.this.callback.onFailure(err);
            }
        });
    }

    // eventRecord 未被使用,这里始终传入 false
    @Override
    public void showAd(AdRequest adRequest, boolean eventRecord) {
        loader.recordEvent(adRequest, false);
    }

    @Override
    public void showAd(AdRequest adRequest) {
        // Unlike the two-argument overload, this one passes true to recordEvent.
        this.loader.recordEvent(adRequest, true);
    }
}
