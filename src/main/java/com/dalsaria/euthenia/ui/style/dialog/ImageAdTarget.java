/*
 * Binds the exit dialog variant that shows a single image ad with exit and cancel buttons. bindAd
 * takes the ad record and bitmap from ImageAdData, decides where focus starts and reports success
 * only when a usable bitmap is set; clicks and the back key then go to the listener inherited from
 * AdViewBinder, and a click on the image opens the record's URL.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.ui.style.h5.H5Launcher;
import com.dalsaria.euthenia.ui.style.image.ImageAdData;
import com.dalsaria.euthenia.util.ParamParser;
import com.dalsaria.euthenia.util.Logger;

/**
 * <p>
 * <p>
 * 描    述：退出弹窗中的图片广告
 * </p>
 */
public class ImageAdTarget extends AdViewBinder implements View
        .OnClickListener {

    private TextView open;
    private TextView close;
    private ImageView image;
    /**
     * Record of the bound ad; handleClick reads its URL and type.
     */
    private AdRecord adData;

    @Override
    protected boolean onBind(View adView, AdRequest data) throws Throwable {
        return bindAd((ExitAdView) adView, (ImageAdData) data);
    }

    @Nullable
    @Override
    public View createView(@NonNull Context context) {
        return createAdView(context);
    }

    @Override
    public void onUnbind(View adView) throws Throwable {
        recycle((ExitAdView) adView);
    }

    @Nullable
    public ExitAdView createAdView(@NonNull Context context) {
        return new ExitAdView(context);
    }

    /**
     * 绑定view,监听及广告数据业务逻辑处理都在这里
     */
    protected boolean bindAd(ExitAdView adLayout, ImageAdData adData) throws Throwable {
        this.adData = adData.getItem().getRecord();
        // No record means nothing to show, and the view is left unwired.
        if (this.adData == null) return false;

        final Bitmap bitmap = adData.getBitmap();

        image = adLayout.getAdImageView();
        image.setOnClickListener(this);
        image.setOnKeyListener(this);

        close = adLayout.getBtCancel();
        close.setOnClickListener(this);
        close.setOnKeyListener(this);

        open = adLayout.getBtExit();
        open.setOnClickListener(this);
        // 可以获取焦点
        close.setFocusable(true);
        open.setFocusable(true);
        // 键盘事件
        open.setOnKeyListener(this);

        adLayout.setSplashAdTipVisible(false);

        // When the OK tip shows, the image becomes focusable and takes focus; otherwise focus
        // starts on the exit button.
        boolean okTipVisible = this.adData.isOkTipEnabled(false);
        adLayout.setOkTipVisible(okTipVisible);
        if (okTipVisible) {
            image.setFocusable(okTipVisible);
            image.requestFocus();
        } else {
            open.requestFocus();
        }

        // Tag hiding is enabled only for tag style 1.
        adLayout.setAdTagHideEnable(this.adData.getTagStyle(0) == 1);

        // A null or recycled bitmap fails the bind even though the listeners are already set.
        if (image != null && bitmap != null && !bitmap.isRecycled()) {
            adLayout.setAdImageBitmap(bitmap);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清空资源
     */
    public void recycle(ExitAdView adLayout) throws Throwable {
        // Also sets the image bitmap to null so the view no longer holds the ad bitmap.
        if (adLayout != null) {
            adLayout.reset();
            adLayout.setAdImageBitmap(null);
        }
    }

    /**
     * 响应遥控器事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.d("ExitAdTarget", "onKey: " + event);
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(v, keyCode, event);
        }
        // Only Back and Escape are consumed; confirm keys return false here.
        if (listener != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    listener.onCancel();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    private boolean handleClick(View v) {
        if (v == image && adData != null) {
            // The URL passed to the bridge comes from ParamParser.extractParam on the record URL,
            // and the second argument is true only for record type 1; onAdClick is reported before
            // the page opens.
            String url = ParamParser.extractParam(adData.getUrl());
            listener.onAdClick();
            H5Launcher.getInstance().getBridge().openUrl(url, adData.getType() == 1);
            return true;
        } else if (v == close) {
            listener.onCancel();
            return true;
        } else if (v == open) {
            listener.onExit("click exit");
            return true;
        }
        // Returned for views other than the three bound ones, or for the image when no record is
        // set.
        return false;
    }
}
