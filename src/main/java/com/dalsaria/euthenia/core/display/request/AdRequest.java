package com.dalsaria.euthenia.core.display.request;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.display.status.AdDisplay;

/**
 * An ad ready to be shown: the placement item, its display state, and the optional app-icon
 * images shown before the ad (splash) or as a tip over it.
 */
public class AdRequest<T> {

    @NonNull
    private final T item;
    private final AdDisplay requestInfo = new AdDisplay();
    private Bitmap splashBitmap;
    private Bitmap tipBitmap;
    private int minShowTime;

    public AdRequest(@NonNull T item) {
        this.item = item;
    }

    @NonNull
    public T getItem() {
        return item;
    }

    @NonNull
    public T getData() {
        return item;
    }

    public AdItem getAdItem() {
        return (AdItem) item;
    }

    public AdDisplay getRequestInfo() {
        return requestInfo;
    }

    /** Seconds the ad must have been shown before a skip is allowed. */
    public int getMinShowTime() {
        return minShowTime;
    }

    public void setMinShowTime(int minShowTime) {
        this.minShowTime = minShowTime;
    }

    public Bitmap getSplashBitmap() {
        return splashBitmap;
    }

    public void setSplashBitmap(Bitmap splashBitmap) {
        this.splashBitmap = splashBitmap;
    }

    public Bitmap getTipBitmap() {
        return tipBitmap;
    }

    public void setTipBitmap(Bitmap tipBitmap) {
        this.tipBitmap = tipBitmap;
    }
}
