/*
 * Binds a video ad request to a VideoAdLayout and drives its playback. bindAd plays the first
 * content's locally stored video: the splash video for splash ads, the regular video otherwise. If
 * that file is missing, it records the time and starts a download; apply later receives the
 * downloaded path and plays it only if it arrives within five seconds. The cover bitmap stays
 * until one second after the player is prepared. Completion notifies onLink and closes the layout;
 * errors report a media error; unbinding releases the player and closes the layout.
 */
package com.dalsaria.euthenia.ui.style.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.euthenia.core.data.file.AdFileUtils;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.core.data.remote.request.RequestExecutor;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.display.view.AdViewListener;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.widget.VideoPlayerView;
import com.dalsaria.euthenia.util.function.Function2;
import com.dalsaria.euthenia.util.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc   : 视频广告的绑定View
 * </pre>
 */
public class VideoAdView extends AdViewBinder implements MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Function2<String, String> {

    public static final String TAG = "O00000Oo";

    /**
     * 绑定广告的View
     *
     * @param view  创建的View
     * @param item 请求的对象
     * @return true 绑定成功 / false 绑定失败
     */
    @Override
    protected boolean onBind(View view, AdRequest item) throws Throwable {
        // The view comes from createView and the request from VideoAdConverter, so both casts
        // match what this binder builds.
        return bindAd((VideoAdLayout) view, (VideoAdContent) item);
    }

    @Nullable
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    /**
     * 对View去绑定的操作
     *
     * @param view view
     */
    @Override
    public void onUnbind(View view) throws Throwable {
        release((VideoAdLayout) view);
    }

    @Nullable
    public VideoAdLayout createLayout(@NonNull Context context) {
        return new VideoAdLayout(context);
    }

    /**
     * Set in bindAd and nulled in release; apply checks it so a download that finishes after
     * release plays nothing.
     */
    private VideoPlayerView videoView;
    private ImageView backgroundView;
    protected VideoAdLayout adView;
    /**
     * Only set when the local file is missing; it stays 0 when the local file played, which keeps
     * apply from playing.
     */
    private long startTime;
    private int adType;
    private AdContent adItem;

    protected boolean bindAd(VideoAdLayout view, VideoAdContent source) throws Throwable {
        adView = view;
        // Only the first content is used, matching the converter's image choice.
        adItem = source.getItem().getRecord().getContents().get(0);
        videoView = view.getVideoView();
        adType = source.getItem().getRecord().getAdType();
        if (adType == AdScene.SPLASH.getCode()) {
            //本地视频存在时直接播放, 否则先下载视频
            if (!playVideo(AdFileUtils.getLocalPath(adItem.getSplashVideoUrl()))) {
                // This binder is the download callback; the result arrives in apply.
                AdFileUtils.download(true, adItem, this);
            }
        } else {
            if (!playVideo(AdFileUtils.getLocalPath(adItem.getVideoUrl()))) {
                AdFileUtils.download(true, adItem, this);
            }
        }
        backgroundView = view.getBackgroundView();
        Bitmap bitmap = source.getBitmap();
        if (bitmap != null) {
            backgroundView.setImageBitmap(bitmap);
        }

        // record stays null unless a usable tip bitmap exists, so tip visibility is only updated
        // in that case.
        AdRecord record = null;
        Bitmap tipBitmap = source.getTipBitmap();
        if (tipBitmap != null && !tipBitmap.isRecycled()) {
            Integer enableTipImage = source.getItem().getEnableTipImage();
            record = source.getItem().getRecord();
            if (enableTipImage != null && enableTipImage != 0) {
                // Pause ads pass true to showTipImage; every other type passes false.
                if (record.getAdType() == AdScene.VIDEO_PAUSE.getCode()) {
                    view.showTipImage(tipBitmap, true);
                } else {
                    view.showTipImage(tipBitmap, false);
                }
            }
        }
        //设置广告提示
        if (record != null) {
            view.setSplashAdTipVisible(record.isTipVisible(false));
        }
        return true;
    }

    private boolean playVideo(String url) {
        // A missing file returns false so bindAd starts a download, and the time is stored for
        // apply's five-second window.
        if (new File(url).exists()){
            videoView.setVideoPath(url);
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);

            videoView.setOnPreparedListener(this);
            videoView.start();
            return true;
        }else {
            startTime = System.currentTimeMillis();
            return  false;
        }

    }

    public void release(VideoAdLayout view) throws Throwable {
        // The player is released before its listeners are detached, and the fields are nulled so
        // later callbacks skip their player work.
        videoView.release(true);
        videoView.setOnErrorListener(null);
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView = null;
        backgroundView = null;
        view.close();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Finishing playback is reported through onLink with a fixed message.
        if (listener != null) {
            Logger.debug(TAG, "onCompletion video onCompleted....");
            listener.onLink("video onCompleted.");
        }
        if (videoView!=null){
            videoView.release(true);
        }
        if (adView != null) {
            adView.close();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (adType == AdScene.SPLASH.getCode()) {
            // Deleting the splash file makes the next bind fail the existence check and download
            // it again.
            AdFileUtils.delete(adItem.getSplashVideoUrl());
        }
        if (listener != null) {
            listener.onError(new AdException("media player error"));
        }
        AdSdk.getInstance().getAdManager().reportMediaError(adItem);
        // Under MediaPlayer's rules, returning false also triggers the completion listener, which
        // closes the layout.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
            // A local copy keeps the runnable working after release nulls the field; the
            // one-second delay keeps the cover visible while the first frames appear.
            final ImageView background = backgroundView;
            background.postDelayed(new Runnable() {
                @Override
                public void run() {
                    background.setImageBitmap(null);
                }
            }, 1000);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    @Override
    public String apply(final String url) {
        // apply returns null at once; the work runs later on the dispatcher.
        RequestExecutor.dispatcher.post(new Runnable() {
            @Override
            public void run() {
                // An empty or null path means the download failed.
                if (TextUtils.isEmpty(url)) {
                    AdViewListener<VideoAdLayout, VideoAdContent> listener = getListener();
                    if (listener != null) {
                        listener.onError(new AdException("video download fail"));
                    }
                    return;
                }
                long elapsed = System.currentTimeMillis() - startTime;
                Logger.debug(TAG, "***************" + elapsed);
                // Example: with startTime 10,000 ms, a result at 14,000 ms gives 4,000 ≤ 5,000 and
                // plays, while a result at 16,000 ms is dropped.
                if (startTime > 0 && videoView != null && System.currentTimeMillis() - startTime <= TimeUnit.SECONDS.toMillis(5)) {
                    playVideo(url);
                }
            }
        });
        return null;
    }
}
