/*
 * Binds GIF requests to GifAdView instances. Preloaded bytes are shown at once; otherwise the file
 * is downloaded on the IO dispatcher and checked against the content's hash. A valid download is
 * cached under its URL and handed to the view on the main dispatcher, while a failed one is
 * reported to the listener. Binding also applies the splash bitmap, the splash tip and ad tag
 * hiding from the record. currentAd is written by bindGifAd and read by loadGifBytes, so it must
 * be set before any download starts.
 */
package com.dalsaria.euthenia.ui.style.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.util.HashUtil;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;
import com.dalsaria.euthenia.util.resource.loader.ResourceLoader;

public class GifAdTarget extends AdViewBinder {
    /**
     * 当前正在加载的内容
     */
    private AdContent currentAd;

    @Override
    protected boolean onBind(final View view, final AdRequest data) throws Throwable {
        // Both casts require a view made by createView and a request made by GifAdConverter.
        return bindGifAd((GifAdView) view, (GifAdData) data);
    }

    @Nullable
    @Override
    public View createView(@NonNull final Context context) {
        return createGifView(context);
    }

    @Override
    public void onUnbind(final View view) throws Throwable {
        releaseGifView((GifAdView) view);
    }
    //初始化一个 GifView
    @Nullable
    public GifAdView createGifView(@NonNull final Context context) {
        return new GifAdView(context);
    }

    /**
     * Returns false on null input or a null record; preloaded bytes are applied before the record
     * check, and a download starts only after the record's first content is known.
     */
    protected boolean bindGifAd(final GifAdView adView, final GifAdData adData) throws Throwable {
        if (adData == null || adView == null) {
            return false;
        }
        // 获取Bytes源
        byte[] bytes = adData.getGifBytes();
        if (bytes != null) {
            adView.setGifImageViewBytes(bytes);
        }
        final AdRecord adRecord = adData.getItem().getRecord();
        if (adRecord == null) {
            return false;
        }
        // Requires the record to have at least one content, because get(0) throws on an empty
        // list.
        currentAd = adRecord.getContents().get(0);
        if (bytes == null) {
            loadGifBytes(adView);
        }
        adView.setSplashAdTipVisible(adRecord.isSplashTipVisible(false));
        // 闪屏图片
        Bitmap bitmap = adData.getSplashBitmap();
        if (bitmap!=null&&!bitmap.isRecycled()){
            Integer delay = adData.getItem().getDelay();
            // The splash bitmap is applied only when the item's delay is non-null and non-zero, so
            // a null or 0 delay leaves it unset. The flag passed in is true only for the
            // video-pause scene.
            if (delay!=null&&delay!=0){
                adView.setSplashBitmap(bitmap,adRecord.getType() == AdScene.VIDEO_PAUSE.getCode());
            }
        }
        // 显示/隐藏广告标示，悬浮位不做处理
        if (adRecord.getType() != AdScene.VIDEO_FLOAT.getCode()) {
            // A value of 1 in flag slot 0 enables hiding of the ad tag.
            adView.setAdTagHideEnable( adRecord.getFlag(0) == 1 );
        }
        return true;
    }

    private void loadGifBytes(final GifAdView adView) {
        // Copied into a local so that a later bind on this target, which reassigns currentAd, does
        // not change the content this download uses.
        final AdContent ad = currentAd;
        Dispatcher.io.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the IO dispatcher, so the network read never blocks the main thread.
                final byte[] bytes =  new ResourceLoader().load(ad.getUrl(), null);
                // 下载gif有问题
                if (bytes == null || bytes.length <= 0
                        || !ad.getHash().equals(HashUtil.getInstance().hashBytes(bytes))) {
                    //下载Gif图片不成功
                    Dispatcher.main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The error goes out on the main thread and is dropped when no
                            // listener is set.
                            if (getListener() != null) {
                                getListener().onError(new AdException("Download gif fail"));
                            }
                        }
                    });
                    return;
                }
                //下载成功 更新缓存
                FileCacheManager.getInstance().getCache().put(ad.getUrl(),bytes);
                // The view update is posted to the main dispatcher because Android views must be
                // changed on the UI thread.
                Dispatcher.main.post(new Runnable() {
                    @Override
                    public void run() {
                        adView.setGifImageViewBytes(bytes);
                    }
                });
            }
        });
    }

    //释放资源
    public void releaseGifView(final GifAdView adView) throws Throwable {
        if (adView != null) {
            adView.clear();
            adView.setGifImageViewBytes(null);
        }
    }
}
