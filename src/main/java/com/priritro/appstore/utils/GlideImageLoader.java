/*
 * Lets the banner widget load each image through Glide, passing the path as given to Glide's load
 * and drawing the result into the supplied view.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
