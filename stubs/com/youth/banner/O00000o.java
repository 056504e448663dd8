// Stand-in for the banner library's page transformers (obfuscated name kept as the app calls it): cMM fades pages as they slide.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class O00000o {

    public static final Class<? extends ViewPager.PageTransformer> cMM = Fade.class;

    public static class Fade implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    }
}
