// Replacement for afinal's FinalBitmap: shows the image at a URI in a view (an ImageView's image, any other view's background), through Glide 3; a later load for a view wins over an earlier one still running.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

    /**
     * The last load asked for each view, as a token that holds no view (so an entry goes with its view): only its
     * picture is shown there.
     */
    private static final Map<View, Object> LAST = new WeakHashMap<>();

    private final Context context;

    protected FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View view, String uri) {
        display(view, uri, 0, 0);
    }

    /** width and height above 0 set the decoded size. */
    public void display(final View view, String uri, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(uri);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        final Object token = new Object();
        // A plain target, not a ViewTarget: the app's adapters keep their holders in the views' tags.
        SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                if (LAST.get(view) != token) {
                    return;
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(resource);
                } else {
                    view.setBackground(resource);
                }
            }
        };
        LAST.put(view, token);
        request.into(target);
    }
}
