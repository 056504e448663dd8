/*
 * Binds ImageAdData to ImageAdView. It reads the scene type from the record, applies the splash
 * bitmap, splash tip and tag hiding, and then sets the main bitmap. It returns true only when that
 * bitmap was actually set. In the screen-saver scene the image and app icon are made fully
 * transparent. onUnbind clears the view and removes its bitmap.
 */
package com.dalsaria.euthenia.ui.style.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.util.Logger;

public class ImageAdTarget extends AdViewBinder {

    @Override
    protected boolean onBind(View view, AdRequest data) throws Throwable {
        return bindImageAd((ImageAdView) view, (ImageAdData) data);
    }

    @Nullable
    @Override
    public View createView(@NonNull Context context) {
        return createImageView(context);
    }

    @Override
    public void onUnbind(View view) throws Throwable {
        releaseImageView((ImageAdView) view);
    }

    @Nullable
    public ImageAdView createImageView(@NonNull Context context) {
        return new ImageAdView(context);
    }

    protected boolean bindImageAd(ImageAdView view, ImageAdData data) throws Throwable {
        if (data == null || view == null) {
            return false;
        }
        // A null record returns false before anything on the view changes.
        AdRecord adRecord = data.getItem().getRecord();
        if (adRecord == null){
            return false;
        }

        //投放位置标识
        boolean isPauseSpace = adRecord.getType() == AdScene.VIDEO_PAUSE.getCode();
        boolean isScreenSaver = adRecord.getType() == AdScene.SCREEN_SAVER.getCode();
        boolean isVideoFloat = adRecord.getType() == AdScene.VIDEO_FLOAT.getCode();

        Bitmap bitmap = data.getBitmap();
        Bitmap splashBitmap = data.getSplashBitmap();
        ImageView imageView = view.getAdImageView();
        ImageView appIconView = view.getAppIconView();
        //闪屏图
        if (splashBitmap!=null&&!splashBitmap.isRecycled()){
            Integer delay = data.getItem().getDelay();
            if (delay!=null&&delay!=0){
                view.setSplashBitmap(splashBitmap,isPauseSpace||isScreenSaver);
                if (isScreenSaver&&null!=appIconView){
                    appIconView.setAlpha(0F);
                }
            }
        }
        //广告提示位
        view.setSplashAdTipVisible(adRecord.isSplashTipVisible(false));

        //非悬浮位时设置广告标示的隐藏
        if ( !isVideoFloat ) {
            view.setAdTagHideEnable(adRecord.getFlag(0) == 1);
        }

        // A missing or recycled bitmap, such as one already freed by releaseImageData, returns
        // false even though the splash and tag settings above were already applied.
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            if (isScreenSaver){
                // Alpha 0 hides the image while keeping its place in the layout.
                imageView.setAlpha(0F);
            }
            return true;
        }
        return false;
    }

    public void releaseImageView(ImageAdView view) throws Throwable {
        if (view != null) {
            view.clear();
            // Removes the bitmap from the image view so it no longer draws one that the converter
            // may recycle.
            view.setAdImageBitmap(null);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Logs every key code before the base handler decides whether the key is consumed.
        Logger.debug("ImageAdTarget","onKey.keyCode = " + keyCode);
        return super.onKey(v, keyCode, event);
    }

}
