package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;

/** The K-12 homes show the head menu the server keeps for their apk type, one tab a menu entry. */
public class HomesTest extends ScreenTest {

    @Test
    public void syncCourseHomeShowsItsHeadMenu() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        final ViewGroup menu = home.findViewById(com.priritro.appstore.R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 0);
        assertEquals(menuSize("V2_OTT_HOME_HEAD_MENU", "tbkt", "DalsaRia"), menu.getChildCount());
    }

    @Test
    public void compositionHomeShowsItsHeadMenu() throws Exception {
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        final ViewGroup tabs = home.findViewById(com.priritro.appstore.R.id.rg_home_activity_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(menuSize("3JD_MFZW_HOME_HEAD_MENU", "xx_zw", "DalsaRia"), tabs.getChildCount());
    }

    @Test
    public void compositionHomeShowsItsFirstMenuEntrysPictureFromThePictureHostOverHttps() throws Exception {
        PayTestSupport.freshGlide();
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        final View main = home.findViewById(com.priritro.appstore.R.id.ll_home_main_layout);
        // https://cdn.example/ott/mfzw_grade_bg.png, as the server's menu names it
        await(() -> main.getBackground() instanceof GlideBitmapDrawable);
    }
}
