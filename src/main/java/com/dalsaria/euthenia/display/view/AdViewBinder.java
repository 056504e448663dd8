/*
 * Binds an ad request to a view and turns remote-control keys into ad events. bind stores the
 * request and has the subclass fill the view in onBind. It then registers itself as the view's key
 * listener and notifies both listeners, sending any failure to the view listener's onError. onKey
 * reads the bound request's record and, by scene, clicks, skips, blocks or lets a key pass.
 */
package com.dalsaria.euthenia.display.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.provider.display.binding.listener.BindingListener;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.style.h5.H5Manager;
import com.dalsaria.euthenia.util.Logger;
import com.dalsaria.euthenia.util.ParamParser;

import java.lang.ref.WeakReference;

public abstract class AdViewBinder<V extends View, M extends AdRequest<AdItem>>
        implements View.OnKeyListener {

    protected static final String TAG = "O000000o";

    protected AdRequest model;

    /**
     * Held weakly so the binder does not keep the view alive; getView returns null before the
     * first bind or once the view is collected.
     */
    private WeakReference<V> viewRef;

    @Nullable
    protected AdViewListener<V, M> listener;

    /**
     * Set through setBindingListener, while setBindListener sets the view listener; this one gets
     * the binder, request and view reference on bind, and a call on unbind.
     */
    private BindingListener<V, M> bindListener;

    private boolean skippable;

    public void setBindingListener(BindingListener<V, M> bindListener) {
        this.bindListener = bindListener;
    }

    @Nullable
    public AdViewListener<V, M> getListener() {
        return listener;
    }

    /**
     * 设置AdViewBinder的事件监听器.
     *
     * @param listener 事件监听器.
     */
    public void setBindListener(@Nullable AdViewListener listener) {
        this.listener = listener;
    }

    @MainThread
    @Nullable
    public abstract V createView(@NonNull Context context);

    /**
     * Errors are swallowed: with a view listener they go to onError, without one they are dropped,
     * and nothing is rethrown.
     */
    public final void bind(View target, AdRequest<AdItem> model) {
        try {
            this.model = model;
            bindView((V) target, (M) model);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private void bindView(V view, M model) throws Throwable {
        this.viewRef = new WeakReference<>(view);
        // A false result stops here, leaving viewRef set but with no key listener and no listener
        // callbacks.
        if (!onBind(view, model)) {
            throw new AdException("Target bind error.");
        }
        view.setOnKeyListener(this);
        if (listener != null) {
            listener.onBound(view, model);
        }
        if (bindListener != null) {
            bindListener.onBound(this,model,viewRef);
        }
    }

    protected abstract boolean onBind(V view, M model) throws Throwable;

    /**
     * Unlike bind, exceptions reach the caller; the binding listener is told before the subclass
     * unbinds.
     */
    public final void unbind(View view) throws Throwable {
        if (bindListener != null) {
            bindListener.onUnbound();
        }
        onUnbind((V) view);
    }

    public abstract void onUnbind(V view) throws Throwable;

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.logger.log(TAG,"keyCode =" + keyCode);
        if (listener == null) {
            return false;
        }
        final AdRecord record = model.getAdItem().getAdInfo();
        final Integer scene = record.getScene();
        // scene is unboxed for this comparison, so a record without a scene throws
        // NullPointerException here.
        if (scene == AdScene.SPLASH.getCode()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // Key-up events of the confirm keys are not consumed
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    // On key-down the confirm key is always consumed, even when the record is not
                    // clickable or has no link.
                    if (record.isClickable(false)) {
                        final String link = record.getLink();

                        if (!(TextUtils.isEmpty(link))) {
                            final String extraParam = ParamParser.extractParam(link);
                            listener.onClick();

                            // The Handler runs on the calling thread's looper, so navigation
                            // starts 500 ms after onClick is delivered.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    H5Manager.getInstance().getNavigator().navigate(extraParam, record.getOpenType() == 1);
                                }
                            },500);
                        }

                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (skippable) {
                    // Consumed on both down and up; with show time 15, skip time 5 and minimum 10,
                    // 15 - 5 = 10 passes and onSkip fires.
                    if (record.getShowTime(0) - record.getSkipTime(100) >= model.getMinShowTime()) {
                        listener.onSkip();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                // Back and escape are consumed only on non-up actions while the SDK blocks them;
                // otherwise they fall through to return false.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    if (AdSdk.getInstance().isBackKeyBlocked()) {
                        return true;
                    }
                }
            }

        } else if (scene == AdScene.SCREEN_SAVER.getCode()) {
            // Any key, on down and up alike, reports a skip, yet the key is not consumed and keeps
            // propagating.
            listener.onSkip();
        }

        return false;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

}
