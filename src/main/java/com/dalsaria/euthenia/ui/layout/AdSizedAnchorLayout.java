/*
 * Gives an ad view the ad's own width and height, each capped at half the screen, and pins it to
 * one corner of its parent. applyLayout picks the size from the request type, then adds two
 * alignment rules chosen by anchorPosition, so setAnchorPosition must run before applyLayout for a
 * new corner to take effect.
 */
package com.dalsaria.euthenia.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ui.Base64Codec;
import com.dalsaria.euthenia.ui.style.gif.GifAdData;
import com.dalsaria.euthenia.ui.style.image.ImageAdData;
import com.dalsaria.euthenia.ui.widget.gif.GifImageView;
import com.dalsaria.euthenia.util.DimenUtils;

/**
 * @desc : 按广告尺寸(最大为屏幕的一半)显示,并固定在父布局的某个角落
 */
public class AdSizedAnchorLayout<V extends View> implements ViewLayout<V> {
    /**
     * Corner read by the next applyLayout call; it starts at DEFAULT and the setter never stores
     * null, so the switch never sees null.
     */
    private Base64Codec anchorPosition = Base64Codec.DEFAULT;
    @Override
    public void applyLayout(V view, AdRequest adRequest) {
        RelativeLayout.LayoutParams rllp;
        if (adRequest instanceof ImageAdData) {
            // findViewWithTag returns null when neither the view nor a descendant carries the tag,
            // and a tagged view that is not an ImageView makes this cast throw.
            ImageView imageView = (ImageView) view.findViewWithTag("ad_image");
            if (null != imageView) {
                imageView.setBackgroundColor(0x00000000);
            }
            ImageAdData imageAdData = (ImageAdData) adRequest;
            // Example: an ad 800 wide on a 1080-wide screen gives min(800, 540) = 540 before
            // scaling, while a 300-wide ad keeps 300; integer division floors an odd screen size.
            int width = DimenUtils.getInstance().scaleX(Math.min(imageAdData.getWidth(), DimenUtils.screenWidth / 2));
            int height = DimenUtils.getInstance().scaleY(Math.min(imageAdData.getHeight(), DimenUtils.screenHeight / 2));
            rllp = new RelativeLayout.LayoutParams(width, height);
        } else if (adRequest instanceof GifAdData) {
            GifImageView gifView = (GifImageView) view.findViewWithTag("ad_gif");
            if (null != gifView) {
                gifView.setBackgroundColor(0x00000000);
            }
            GifAdData gifAdData = (GifAdData) adRequest;
            // Width is derived from getWidth() and height from getHeight() for GIF ads.
            int width = DimenUtils.getInstance().scaleX(Math.min(gifAdData.getWidth(), DimenUtils.screenWidth / 2));
            int height = DimenUtils.getInstance().scaleY(Math.min(gifAdData.getHeight(), DimenUtils.screenHeight / 2));
            rllp = new RelativeLayout.LayoutParams(width, height);
        } else {
            // Any other request type, including null, keeps its natural size.
            rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        switch (anchorPosition) {
            case LEFT_TOP:
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case RIGHT_TOP:
                rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case LEFT_BOTTOM:
                rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case RIGHT_BOTTOM:
            // DEFAULT and RIGHT_BOTTOM both pin bottom-right, and the default branch does the same
            // for any other constant.
            case DEFAULT:
                rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        // These rules only take effect when the parent is a RelativeLayout; setLayoutParams asks
        // for a new layout and invalidate asks for a redraw.
        view.setLayoutParams(rllp);
        view.invalidate();
    }

    public void setAnchorPosition(Base64Codec pos) {
        // Null resets the anchor to DEFAULT, which places the view bottom-right.
        anchorPosition = pos == null ? Base64Codec.DEFAULT : pos;
    }

}
