/*
 * Keeps a screen-saver ad running by wrapping a ScreenAdView. open, reload, the closed callback
 * and any visibility change all build a fresh ScreenAdView with a new AdLoaderImpl and open it.
 * The wrapper registers itself as each view's listener and forwards every callback to an optional
 * outside listener. The context is held weakly, and once it is gone or unavailable, loading stops
 * silently. Every other AdView method throws AdException.
 */
package com.dalsaria.euthenia.ui;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.euthenia.ad.loader.AdLoaderImpl;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.sdk.AdEventListener;
import com.dalsaria.euthenia.ui.style.base.ScreenAdView;
import com.dalsaria.euthenia.util.ContextUtils;

import java.lang.ref.WeakReference;

public class ScreenSaverAd implements AdEventListener, AdView {

  private static final String TAG = "O0000O0o";

  @Nullable private ScreenAdView screenAd;

  @Nullable private AdEventListener listener;

  private WeakReference<Context> contextRef;

  private String className;

  public ScreenSaverAd(@NonNull Context context) {
    // The weak reference means this wrapper never keeps the Context alive; getContext returns null
    // once it is collected.
    this.contextRef = new WeakReference<>(context);
    className = context.getClass().getCanonicalName();
  }

  @Override public void open() {
    loadScreenAd();
  }

  @Override public void close() {
    throw new AdException("ScreenAd 不支持此方法");
  }

  @Override public void reload() {
    loadScreenAd();
  }

  @Override public void setOnAdDisplayListener(@Nullable AdEventListener adDisplayListener) {
    this.listener = adDisplayListener;
  }

  @Override public void showIn(ViewGroup viewGroup) {
    throw new AdException("ScreenAd 不支持此方法");
  }

  @Override public boolean isReady() {
    throw new AdException("ScreenAd 不支持此方法");
  }

  @Override public boolean isShowing() {
    throw new AdException("ScreenAd 不支持此方法");
  }

  @Override public void setAdConfig(AdConfig adConfig) {
    throw new AdException("ScreenAd 不支持此方法");
  }

  private void loadScreenAd() {
    Context context = getContext();
    // With no usable context, nothing is loaded and no callback fires.
    if (!ContextUtils.isAvailable(context)) {
      return;
    }
    // Each load replaces the field with a new view, and the earlier view is not closed here.
    setScreenAd(new ScreenAdView(context, AdScene.SCREEN_SAVER, new AdLoaderImpl()));
    // The listener must be set before open so that early callbacks reach this wrapper.
    screenAd.setOnAdDisplayListener(this);
    screenAd.open();
  }

  @Nullable private Context getContext() {
    return contextRef == null ? null : contextRef.get();
  }

  public void setScreenAd(@Nullable ScreenAdView screenAd) {
    this.screenAd = screenAd;
  }

  @Override @MainThread public void onLoaded() {
    if (listener != null) {
      listener.onLoaded();
    }
  }

  @Override @MainThread public void onError(Throwable throwable) {
    if (listener != null) {
      listener.onError(throwable);
    }
  }

  /**
   * The outer listener hears onClosed first, then a new ad loads, so the saver keeps cycling for
   * as long as the context stays available.
   */
  @Override @MainThread public void onClosed() {
    if (listener != null) {
      listener.onClosed();
    }
    loadScreenAd();
  }

  /**
   * The flag is ignored: becoming visible and becoming hidden both start a new load.
   */
  @Override public void onVisibilityChanged(boolean visibility) {
    loadScreenAd();
  }

  @Override @MainThread public void onStarted() {
    if (listener != null) {
      listener.onStarted();
    }
  }

  @Override @MainThread public void onSkipped() {
    if (listener != null) {
      listener.onSkipped();
    }
  }

  @Override @MainThread public void onClicked() {
    if (listener != null) {
      listener.onClicked();
    }
  }

  @Override @MainThread public void onCompleted() {
    if (listener != null) {
      listener.onCompleted();
    }
  }
}
