// Stand-in for the image loader library com.image.loader: its request chain handed on to Glide 3.
package com.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {

    private final RequestManager glide;

    private ImageLoader(Context context) {
        glide = Glide.with(context);
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** A URL, a file, a resource id (Integer) or any model Glide loads. */
    public Request load(Object model) {
        return new Request(glide.load(model));
    }

    public Request loadResource(int resId) {
        return new Request(glide.load(resId));
    }

    public Request loadUrl(String url) {
        return new Request(glide.load(url));
    }

    public static class Request {

        private final DrawableTypeRequest<?> request;

        Request(DrawableTypeRequest<?> request) {
            this.request = request;
        }

        public Request errorImage(int resId) {
            request.error(resId);
            return this;
        }

        public Request override(int width, int height) {
            request.override(width, height);
            return this;
        }

        public Request skipMemoryCache(boolean skip) {
            request.skipMemoryCache(skip);
            return this;
        }

        public void into(ImageView view) {
            request.into(view);
        }
    }
}
