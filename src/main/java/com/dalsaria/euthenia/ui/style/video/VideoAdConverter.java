/*
 * Turns an ad item into a video display request. It first checks that the record has contents and
 * a positive value at index 0, and that a pre-roll video ad has a network connection. It then
 * takes the first content's image from the file cache, or downloads it on a miss, stores it on the
 * request and runs preload. recycle undoes this by detaching and recycling that bitmap.
 */
package com.dalsaria.euthenia.ui.style.video;

import android.graphics.Bitmap;

import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.core.display.converter.base.BaseAdConverter;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.IoUtils;
import com.dalsaria.euthenia.util.FallbackIds;
import com.dalsaria.euthenia.util.resource.cache.FileCacheManager;

import java.util.List;

/**
 * <pre>
 *     desc   : 视频广告的转换器
 * </pre>
 */
public class VideoAdConverter extends BaseAdConverter {

    public VideoAdConverter(RequestVisitor visitor) {
        super(visitor);
    }

    /**
     * 转换广告对象, 并做一些预加载操作
     */
    @Override
    protected AdRequest convert(final AdItem source) throws Throwable {
        // Delegates to convertAd, which subclasses may override.
        return convertAd(source);
    }

    @Override
    protected void recycle(AdRequest request) {
        // The cast relies on convert having produced this request, and convertAd always builds a
        // VideoAdContent.
        recycleBitmap((VideoAdContent) request);
    }

    /**
     * 加载第一个素材的图片, 并保存到请求对象中
     *
     * @param adItem 广告de对象
     * @return 请求对象
     * @throws Throwable 转换过程中可能发生的异常
     */
    protected VideoAdContent convertAd(final AdItem adItem) throws Throwable {
        VideoAdContent videoAdContent = new VideoAdContent(adItem);

        final AdRecord record = adItem.getRecord();
        final List<AdContent> adContents = record.getContents();
        if (adContents == null || adContents.isEmpty()) {
            throw new AdException("[VideoAdConverter]AdContentList is empty");
        }
        // The record's value at index 0 must be positive; a value of 0 or less rejects the ad.
        if (record.getSecond(0) <= 0) {
            throw new AdException("VideoAdConverter second can not less then 0");
        }
        // Pre-roll video ads are rejected while offline; other ad types continue without a
        // connection.
        if (record.getAdType() == AdScene.VIDEO_PRE.getCode() && !FallbackIds.isNetworkConnected()) {
            throw new AdException("VideoPreAd need online to play , Internet is disconnect");
        }

        // A cached bitmap for the first content's image URL avoids the download below.
        Bitmap bitmap = FileCacheManager.getInstance().getCachedBitmap(adContents.get(0).getImageUrl());
        final AdContent content = adContents.get(0);
        if (bitmap == null) {
            final String downloadUrl = content.getImageUrl();
            // On timeout the callback reports the content id and URL, then throws AdException so
            // the ad is skipped.
            bitmap = FileCacheManager.getInstance().loadBitmap(downloadUrl, AdSdk.getInstance().getApplicationContext(), new FileCacheManager.LoadCallback() {
                @Override
                public void onTimeout() {
                    // 图片下载超时, 跳过该广告
                    VideoAdConverter.this.onImageDownloadTimeout(content.getContentId(), downloadUrl);
                    throw new AdException("download image over time and skip ad!!!");
                }
            });
        }

        videoAdContent.setBitmap(bitmap);
        preload(videoAdContent, adItem.getExtra());
        return videoAdContent;
    }

    protected void recycleBitmap(VideoAdContent source) {
        Bitmap bitmap = source.getBitmap();
        // The field is cleared before recycling so the request never keeps a reference to a
        // recycled bitmap.
        source.setBitmap(null);
        IoUtils.recycle(bitmap);
    }
}
