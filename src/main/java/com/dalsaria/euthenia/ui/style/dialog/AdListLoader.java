/*
 * Turns an ad item's record into an AdListModel whose app list puts apps not installed on the
 * device first, after trying to attach each app's icon bitmap from the file cache. loadAdData and
 * releaseAdData are the hooks AdListStyle calls; release empties the list held by the model.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.graphics.Bitmap;
import android.util.Log;

import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.display.style.list.AdListStyle;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.AppUtils;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <p>
 * 描    述：加载推荐应用列表，未安装的应用排在前面
 * </p>
 */
public class AdListLoader extends AdListStyle {

    @Override
    protected AdRequest loadAdData(AdItem adItem) throws Throwable {
        return loadAds(adItem);

    }

    @Override
    protected void releaseAdData(AdRequest request) {
        // Assumes the request came from loadAds, so it is an AdListModel.
        clearAds((AdListModel) request);
    }

    public AdListLoader(RequestVisitor adVisitor) {
        super(adVisitor);
    }

    protected AdListModel loadAds(AdItem adItem) throws Throwable {
        // A null item yields null rather than a model.
        if (adItem != null) {

            final AdListModel adData = new AdListModel(adItem);
            final List<AdInfo> adInfos = adItem.getRecord().getAds();
            // 最终展示的数据
            final List<AdInfo> ads = new ArrayList<>();
            for (int i = 0; i < adInfos.size(); i++) {

                AdInfo info = adInfos.get(i);
                Log.d("当前数据", info.getAppId());

                // The icon is looked up by showUrl, the app-icon URL; the timeout callback throws
                // AdException.
                Bitmap bitmap = FileCacheManager.getInstance().loadBitmap(
                        info.getShowUrl(),
                        AdSdk.getInstance().getApplicationContext(),
                        new FileCacheManager.LoadCallback() {
                            @Override
                            public void onTimeout() {
                                throw new AdException("download image over time and skip ad!!!");
                            }
                        });

                if (bitmap != null) {
                    info.setImage(bitmap);
                }
                // 判断是否安装
                if (!AppUtils.isInstalled(
                        AdSdk.getInstance().getApplicationContext(),
                        info.getAppId())) {

                    ads.add(info);

                }

            }
            // removeAll matches by appId, so what remains in the record's list are the installed
            // apps in their original order, which are then appended. Example: [A installed, B and
            // C not installed] gives ads [B, C], then [B, C, A].
            adInfos.removeAll(ads);
            ads.addAll(adInfos);
            adData.setAds(ads);

            for (AdInfo info : ads) {

                Log.d("真实数据", info.getAppId() + "----" + info.getPackageName());
            }
            return adData;

        }

        return null;
    }

    /**
     * Empties the list in place, so later getAds calls on the same model return the empty list.
     */
    protected void clearAds(AdListModel adData) {
        adData.getAds().clear();
    }

}
