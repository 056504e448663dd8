/*
 * Request object for the exit dialog carrying the ordered recommended-app list built by
 * AdListLoader; the list is null until setAds is called.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.support.annotation.NonNull;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.display.request.AdRequest;

import java.util.List;

/**
 * <p>
 * <p>
 * 描    述：推荐应用列表数据
 * </p>
 */
public class AdListModel extends AdRequest<AdItem> {

    private List<AdInfo> ads;

    public AdListModel(@NonNull AdItem adItem) {
        super(adItem);
    }

    public List<AdInfo> getAds() {
        return ads;
    }

    public void setAds(List<AdInfo> ads) {
        this.ads = ads;
    }

}
