package com.dalsaria.euthenia.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.euthenia.ui.base.widget.font.AdFontWidget;
import com.dalsaria.euthenia.util.DimenUtils;

/**
 * Full-screen frame of every ad view. Subclasses add their content, then call {@link #init} (or
 * {@link #initView}), which puts the common overlays on top: the "ad" label, the "press OK" tip,
 * and an image slot for the host app's icon (shown before the ad, or as a tip over it).
 */
public class BaseAdLayout extends RelativeLayout {

    /** Images of a multi-image ad per progress step, for the centre number of the progress ring. */
    private static int index = 1;

    private AdFontWidget adFontWidget;
    private TextView splashAdTip;
    private ImageView appIconView;
    private boolean adTagHidden;

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static int getIndex() {
        return index;
    }

    public static void setIndex(int value) {
        index = value <= 0 ? 1 : value;
    }

    public void init(Context context) {
        appIconView = new ImageView(context);
        appIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        appIconView.setVisibility(GONE);
        appIconView.setLayoutParams(createLayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(appIconView);

        splashAdTip = new TextView(context);
        splashAdTip.setText("按【OK】键查看详情");
        splashAdTip.setTextColor(0xFFFFFFFF);
        splashAdTip.setBackgroundColor(0x66000000);
        splashAdTip.setLayoutParams(createLayoutParams(1560, 980, -2, -2));
        splashAdTip.setVisibility(GONE);
        addView(splashAdTip);

        adFontWidget = new AdFontWidget(context);
        addView(adFontWidget);
        initAdFontWidget();
    }

    public void initView(Context context) {
        init(context);
    }

    /** Places the ad label; by default in the top-right corner. */
    public void initAdFontWidget() {
        adFontWidget.setTextSize(DimenUtils.getInstance().scaleTextSize(20));
        adFontWidget.setWidgetLayoutParams(createLayoutParams(1820, 20, 80, 36));
    }

    public AdFontWidget getAdFontWidget() {
        return adFontWidget;
    }

    public ImageView getAppIconView() {
        return appIconView;
    }

    public RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height) {
        return DimenUtils.getInstance().createLayoutParams(left, top, width, height);
    }

    public void setSplashAdTipVisible(boolean visible) {
        if (splashAdTip != null) {
            splashAdTip.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setAdTagHideEnable(boolean hide) {
        adTagHidden = hide;
        if (adFontWidget != null) {
            adFontWidget.setVisibility(hide ? GONE : VISIBLE);
        }
    }

    public boolean isAdTagHidden() {
        return adTagHidden;
    }

    /**
     * Shows the host app's icon over the ad; with coverAll it stays until cleared, otherwise it
     * is the first thing seen and the ad shows through once it is cleared.
     */
    public void setSplashBitmap(Bitmap bitmap, boolean coverAll) {
        if (appIconView == null) {
            return;
        }
        appIconView.setImageBitmap(bitmap);
        appIconView.setVisibility(bitmap == null ? GONE : VISIBLE);
        appIconView.setAlpha(coverAll ? 1F : 0.9F);
    }

    /** The icon as a small tip in the corner (pause ads: top-left, others: bottom-left). */
    public void showTipImage(Bitmap bitmap, boolean pauseAd) {
        if (appIconView == null) {
            return;
        }
        appIconView.setLayoutParams(pauseAd ? createLayoutParams(20, 20, 160, 160)
                : createLayoutParams(20, 900, 160, 160));
        setSplashBitmap(bitmap, true);
    }

    /** Clears the overlays. */
    public void clear() {
        setSplashBitmap(null, false);
        setSplashAdTipVisible(false);
    }

    public void reset() {
        clear();
        setAdTagHideEnable(false);
    }

    /** Removes this view from its parent. */
    public void close() {
        clear();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
