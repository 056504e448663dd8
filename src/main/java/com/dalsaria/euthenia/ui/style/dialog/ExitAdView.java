/*
 * Builds a full-screen, dimmed exit dialog with a centered ad image, a hint image, the base
 * layout's font widget and two text buttons, all sized and placed through DimenUtils layout
 * params. The constructors call initView, which adds the children in draw order and listens for
 * focus on the ad image, so a rounded stroke border is attached above it only while that image has
 * focus. Callers fill the image with setAdImageBitmap and reach the buttons through getBtExit and
 * getBtCancel. When the view is detached it clears the SDK's back-key block flag.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.widget.BaseAdLayout;
import com.dalsaria.euthenia.ui.base.widget.font.AdFontWidget;
import com.dalsaria.euthenia.util.DrawableFactory;
import com.dalsaria.euthenia.util.DimenUtils;

import java.io.IOException;

public class ExitAdView extends BaseAdLayout implements View.OnFocusChangeListener {
    private ImageView adImageView;
    private TextView exitButton;
    private TextView cancelButton;
    /**
     * Opaque white, used only as the fill of the font widget's text background in
     * initAdFontWidget.
     */
    private int backgroundColor = 0xFFFFFFFF;
    private ImageView okTipView;
    /**
     * Created in initView but attached as a child only while the ad image is focused;
     * onFocusChange adds and removes it.
     */
    private View focusBorder;

    public ExitAdView(Context context) {
        this(context, null);
    }

    public ExitAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        adImageView = new ImageView(context);
        // Alpha 0xcc is 204 of 255, about 80% opaque black behind the dialog content.
        setBackgroundColor(0xcc000000);
        adImageView.setTag("ad_image");
        RelativeLayout.LayoutParams imgRLP = DimenUtils.getInstance().createLayoutParams(480, 200, 960, 540);
        imgRLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adImageView.setLayoutParams(imgRLP);
        addView(adImageView);
        okTipView = new ImageView(context);
        okTipView.setLayoutParams(DimenUtils.getInstance().createLayoutParams(510, 660, 250, 50));
        // If the asset cannot be opened, the exception is swallowed and the tip view stays empty
        // but still takes its layout slot.
        try {
            okTipView.setImageDrawable(Drawable.createFromStream(context.getAssets().open("db_icon_exit.png"), "db_icon_exit.png"));
        } catch (IOException e) {
        }
        // Children added earlier are drawn first, so later additions paint over the image and tip
        // where they overlap.
        addView(okTipView);

        // The base initView runs after the image and tip and before the buttons, so anything it
        // adds sits between them in child order.
        super.initView(context);
        exitButton = createButton(DimenUtils.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        addView(exitButton);
        cancelButton = createButton(DimenUtils.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        addView(cancelButton);
        // This makes the whole layout fill its parent so the dialog covers the full screen.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        focusBorder = new View(getContext());
        // Built now but not added; its corner radius scale(6) matches the rounded corners set on
        // the ad bitmap in setAdImageBitmap.
        focusBorder.setLayoutParams(DimenUtils.getInstance().createLayoutParams(475, 192, 976, 556));
        focusBorder.setBackgroundDrawable(DrawableFactory.createStrokeLayerDrawable(getContext(),
                0xFF000000, 8, 0xFFFFFFFF, 4, 0, DimenUtils.getInstance().scale(6)));
        adImageView.setOnFocusChangeListener(this);
    }

    @Override
    public void initAdFontWidget() {
        AdFontWidget adFontWidget = getAdFontWidget();
        // Removing and re-adding after restyling puts the widget last in child order, so it draws
        // above everything added before it.
        removeView(adFontWidget);
        adFontWidget.setTextSize(DimenUtils.getInstance().scaleTextSize(20));
        adFontWidget.setWidgetLayoutParams(DimenUtils.getInstance().createLayoutParams(1380, 712, 60, 29));
        adFontWidget.getAdTextTv().setTextColor(0xFF4D4D4D);
        adFontWidget.getAdTextTv().setBackgroundDrawable(DrawableFactory.createCornerDrawable(
                backgroundColor, 0.0F, 0.0F, DimenUtils.getInstance().scale(6), 0.0F));
        addView(adFontWidget);
    }

    public void setOkTipVisible(boolean visible) {
        if (okTipView != null) {
            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            okTipView.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    private TextView createButton(RelativeLayout.LayoutParams params, String text) {
        TextView button = new TextView(getContext());
        button.setTextColor(createTextColorList());
        button.setLayoutParams(params);
        button.setText(text);
        button.setTextSize(DimenUtils.getInstance().scaleTextSize(32));
        button.setGravity(Gravity.CENTER);
        Drawable strokeBg = DrawableFactory.createStrokeLayerDrawable(getContext(), 0xFF000000,
                8, 0xFFFFFFFF, 4, 0xFFFFFFFF, DimenUtils.getInstance().scale(40));
        Drawable solidBgSelector = DrawableFactory.createRoundDrawable(0xFF3C4046,
                DimenUtils.getInstance().scale(40));

        button.setBackgroundDrawable(DrawableFactory.createSelector(strokeBg, solidBgSelector));
        return button;
    }

    private ColorStateList createTextColorList() {
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{};
        // ColorStateList takes the first state set that matches, in order: selected or focused
        // gives opaque black, and any other state falls through to the empty set, white at alpha
        // 0x99 (153 of 255, about 60%).
        int[] colors = new int[]{0xFF000000, 0xFF000000, 0x99FFFFFF};
        return new ColorStateList(states, colors);
    }

    public void setAdImageBitmap(Bitmap bitmap) {
        if (adImageView != null) {
            // Each call wraps the bitmap in a new rounded drawable, replacing whatever image was
            // set before.
            RoundedBitmapDrawable adBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            adBitmapDrawable.setCornerRadius(DimenUtils.getInstance().scale(6));
            adBitmapDrawable.setAntiAlias(true);
            adImageView.setImageDrawable(adBitmapDrawable);
        }
    }

    public ImageView getAdImageView() {
        return adImageView;
    }

    public TextView getBtExit() {
        return exitButton;
    }

    public TextView getBtCancel() {
        return cancelButton;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset on detach so the block flag does not outlive the dialog.
        AdSdk.getInstance().setBackKeyBlocked(false);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The parent checks keep exactly one border attached: addView throws if the child
            // already has a parent, and repeated focus events must not add it twice or remove it
            // when absent.
            if (focusBorder.getParent() == null) {
                addView(focusBorder);
            }
        } else {
            if (focusBorder.getParent() != null) {
                removeView(focusBorder);
            }
        }
    }
}
