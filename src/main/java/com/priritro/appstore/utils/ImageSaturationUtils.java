/*
 * Sets a colour-matrix filter on an image view to raise its saturation or restore it. The
 * home-item wrappers first look up the item image inside a list row.
 */
package com.priritro.appstore.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;

public class ImageSaturationUtils {
    public static void boostHomeItemSaturation(View mView) {
        // If the row has no view with this id, the lookup yields null and the saturation call does
        // nothing.
        ImageView imageView = (ImageView) mView.findViewById(R.id.iv_item_home_image);
        boostSaturation(imageView);
    }

    public static void resetHomeItemSaturation(View mView) {
        ImageView imageView = (ImageView) mView.findViewById(R.id.iv_item_home_image);
        resetSaturation(imageView);
    }

    public static void resetSaturation(ImageView imageView) {
        if (null != imageView) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 1.0 is the identity matrix, so colours show unchanged.
            colorMatrix.setSaturation(1.0f);
            imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }

    }

    public static void boostSaturation(ImageView imageView) {
        if (null != imageView) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // A value of 1.3 pushes colours 30 percent further from grey.
            colorMatrix.setSaturation(1.3f);
            imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }
}
