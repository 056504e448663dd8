/*
 * Ad layout whose added child is one ImageView, stretched to fill the layout on a black background
 * and tagged "ad_image". Every constructor calls init after super. The view is exposed so that
 * ImageAdTarget and ImageAdSwitcher can set bitmaps on it directly.
 */
package com.dalsaria.euthenia.ui.style.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.widget.BaseAdLayout;

public class ImageAdView extends BaseAdLayout {

    private ImageView adImageView;

    public ImageAdView(Context context) {
        super(context);
        init(context);
    }

    public ImageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public final void init(Context context) {
        adImageView = new ImageView(context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setBackgroundColor(Color.BLACK);
        adImageView.setTag("ad_image");
        adImageView.setLayoutParams(createLayoutParams(0,0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(adImageView);
        super.init(context);
    }

    public void setAdImageBitmap(Bitmap bitmap) {
        // Passing null clears the displayed image, which releaseImageView relies on.
        if (adImageView != null) {
            adImageView.setImageBitmap(bitmap);
        }
    }
    public ImageView getAdImageView(){return adImageView;}
}
