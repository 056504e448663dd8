// Stand-in for the banner library's Banner (obfuscated member names kept as the app calls them): a ViewPager of images that turns on its own.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<ImageView>();
    private List<?> images = new ArrayList<Object>();
    private ImageLoader imageLoader;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int bannerStyle;
    private int indicatorGravity;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** setBannerStyle. */
    public Banner OOOOoo(int style) {
        bannerStyle = style;
        return this;
    }

    /** setImageLoader. */
    public Banner O000000o(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    /** setImages. */
    public Banner O00O00oo(List<?> list) {
        images = list;
        return this;
    }

    /** setBannerAnimation. */
    public Banner O000O0Oo(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** isAutoPlay. */
    public Banner O00o00oo(boolean auto) {
        autoPlay = auto;
        return this;
    }

    /** setDelayTime. */
    public Banner OOOO0(int delay) {
        delayTime = delay;
        return this;
    }

    /** setIndicatorGravity. */
    public Banner OOOOoO(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    /** start: one page per image, then turning when auto play is on. */
    public Banner oOo0OOo() {
        pages.clear();
        for (Object path : images) {
            ImageView view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), path, view);
            pages.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return pages.size(); }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler.removeCallbacks(turn);
        if (autoPlay) handler.postDelayed(turn, delayTime);
        return this;
    }

    /** stopAutoPlay. */
    public void oOo0Oo() {
        handler.removeCallbacks(turn);
    }
}
