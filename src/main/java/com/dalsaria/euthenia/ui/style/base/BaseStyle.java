package com.dalsaria.euthenia.ui.style.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.core.display.process.converter.AdConverter;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.display.listener.AdLifecycleListener;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.display.view.AdViewListener;
import com.dalsaria.euthenia.sdk.AdEventListener;
import com.dalsaria.euthenia.ui.AdConfig;
import com.dalsaria.euthenia.ui.AdView;
import com.dalsaria.euthenia.ui.binder.StyleBinder;
import com.dalsaria.euthenia.ui.load.AdLoadController;
import com.dalsaria.euthenia.util.function.Lazy;

/**
 * An ad of one scene. open() (or showIn) asks the loader for an ad of the scene, picks the style
 * registered for the ad's material type, converts the ad on a background thread and shows its view
 * in the container (by default the activity's content view). The display is recorded when the view
 * is bound and the click when the user clicks; the ad closes itself after its show time, on skip,
 * on cancel or on an error. Every step is reported to the AdEventListener on the main thread.
 */
public abstract class BaseStyle implements AdView, AdLifecycleListener, AdViewListener {

    protected final Context context;
    protected final AdScene adScene;
    private final AdLoadController controller;
    private final SparseArray<Lazy> styles = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    private AdEventListener listener;
    private AdConfig adConfig = new AdConfig();
    private ViewGroup container;
    private StyleBinder binder;
    private AdRequest request;
    private View adView;
    private boolean loading;
    private boolean ready;
    private boolean showing;
    private boolean awaitingResult;
    private int staleResults;
    private int loadGeneration;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onCompleted();
            }
            close();
        }
    };

    public BaseStyle(@NonNull Context context, @NonNull AdScene adScene, @NonNull AdLoader adLoader) {
        this.context = context;
        this.adScene = adScene;
        this.controller = new AdLoadController(adLoader);
        this.controller.setCallback(this);
    }

    /** Registers the style that shows ads of the material type. */
    protected void registerStyle(int materialType, Lazy style) {
        styles.put(materialType, style);
    }

    @Override
    public void open() {
        if (loading || showing) {
            return;
        }
        if (container == null && context instanceof Activity) {
            container = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        if (container == null) {
            fail(new AdException("no container to show the ad in"));
            return;
        }
        loading = true;
        awaitingResult = true;
        controller.loadAd(adScene);
    }

    @Override
    public void showIn(ViewGroup viewGroup) {
        container = viewGroup;
        open();
    }

    @Override
    public void reload() {
        close();
        open();
    }

    @Override
    public void setOnAdDisplayListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig == null ? new AdConfig() : adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (!visibility && showing) {
            close();
        }
    }

    // AdLifecycleListener: the loader's answer.

    @Override
    public void onResult(@Nullable AdItem item) {
        if (staleResults > 0) {
            staleResults--;
            return;
        }
        awaitingResult = false;
        AdRecord record = item == null ? null : item.getRecord();
        if (record == null || record.getAdType() == null) {
            fail(new AdException("no ad for scene " + adScene));
            return;
        }
        Lazy style = styles.get(record.getAdType());
        if (style == null) {
            fail(new AdException("no style for material type " + record.getAdType()));
            return;
        }
        final StyleBinder styleBinder = (StyleBinder) style.get();
        final int generation = loadGeneration;
        styleBinder.convert(item, new AdConverter.ConvertCallback() {
            @Override
            public void onConverted(AdRequest converted) {
                if (generation == loadGeneration) {
                    show(styleBinder, converted);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (generation == loadGeneration) {
                    fail(error);
                }
            }
        });
    }

    @Override
    public void onFailure(Throwable error) {
        if (staleResults > 0) {
            staleResults--;
            return;
        }
        awaitingResult = false;
        fail(error);
    }

    @SuppressWarnings("unchecked")
    private void show(StyleBinder styleBinder, AdRequest converted) {
        loading = false;
        if (container == null) {
            fail(new AdException("no container to show the ad in"));
            return;
        }
        binder = styleBinder;
        request = converted;
        request.getRequestInfo().markConverted();
        adView = binder.createView(context);
        if (adView == null) {
            fail(new AdException("style created no view"));
            return;
        }
        binder.layout(adView, request);
        container.addView(adView);
        AdRecord record = request.getAdItem().getRecord();
        binder.setListener(this);
        binder.setSkippable(record.getSkipTime(0) > 0);
        ready = true;
        binder.bind(adView, request);
    }

    private void fail(Throwable error) {
        loading = false;
        ready = false;
        removeView();
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void removeView() {
        handler.removeCallbacks(finishTask);
        if (adView != null && binder != null) {
            binder.unbind(adView, request);
        }
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        binder = null;
        request = null;
        showing = false;
    }

    @Override
    public void close() {
        boolean wasShowing = showing || adView != null;
        if (awaitingResult) {
            awaitingResult = false;
            staleResults++;
        }
        loading = false;
        loadGeneration++;
        if (request != null) {
            request.getRequestInfo().markClosed();
        }
        removeView();
        ready = false;
        if (wasShowing && listener != null) {
            listener.onClosed();
        }
    }

    // AdViewListener: events of the bound view.

    @Override
    public void onBound(Object view, AdRequest model) {
        showing = true;
        model.getRequestInfo().markDisplayed();
        controller.showAd(model, true);
        if (adView != null) {
            adView.setFocusable(true);
            adView.requestFocus();
        }
        if (listener != null) {
            listener.onLoaded();
            listener.onStarted();
        }
        int seconds = model.getAdItem().getRecord().getShowTime(0);
        if (seconds > 0) {
            handler.postDelayed(finishTask, seconds * 1000L);
        }
    }

    @Override
    public void onSkip() {
        if (request != null) {
            request.getRequestInfo().markSkipped();
        }
        if (listener != null) {
            listener.onSkipped();
        }
        close();
    }

    /** The bound view finished by itself (a video played to its end). */
    @Override
    public void onLink(String link) {
        handler.removeCallbacks(finishTask);
        finishTask.run();
    }

    @Override
    public void onError(Throwable error) {
        fail(error);
    }

    @Override
    public void onClick() {
        if (request != null) {
            request.getRequestInfo().markTriggered();
            controller.showAd(request);
        }
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onAdClick() {
        onClick();
    }

    /** The user stays (exit dialog: "cancel"). */
    @Override
    public void onCancel() {
        close();
    }

    /** The user leaves (exit dialog: "exit"). */
    @Override
    public void onExit(String reason) {
        handler.removeCallbacks(finishTask);
        finishTask.run();
    }
}
