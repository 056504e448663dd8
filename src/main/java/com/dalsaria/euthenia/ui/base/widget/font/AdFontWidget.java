package com.dalsaria.euthenia.ui.base.widget.font;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The small "广告" (ad) label shown over every ad.
 */
public class AdFontWidget extends FrameLayout {

    private final TextView adTextTv;

    public AdFontWidget(Context context) {
        super(context);
        adTextTv = new TextView(context);
        adTextTv.setText("广告");
        adTextTv.setGravity(Gravity.CENTER);
        adTextTv.setTextColor(Color.WHITE);
        adTextTv.setBackgroundColor(0x66000000);
        addView(adTextTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getAdTextTv() {
        return adTextTv;
    }

    public void setTextSize(float size) {
        adTextTv.setTextSize(size);
    }

    public void setWidgetLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }
}
