package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;

/** The K-12 homes show the head menu the server keeps for their apk type, one tab (and page) a menu entry. */
public class HomesTest extends ScreenTest {

    @Test
    public void syncCourseHomeShowsItsHeadMenu() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        final ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 0);
        assertEquals(menuSize("V2_OTT_HOME_HEAD_MENU", "tbkt", "DalsaRia"), menu.getChildCount());
    }

    @Test
    public void syncCourseHomesMineTabIsTheUserPage() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        await(() -> home.findViewById(2186) != null);
        // the tabs have no size until their pictures come, so the page is turned as a swipe turns it
        ((ViewPager) home.findViewById(R.id.vp_home_course_viewpager)).setCurrentItem(2);
        final TextView code = page(home, 2).findViewById(R.id.tv_fragment_user_message_new_ucode);
        await(() -> code.getText().toString().contains((String) PreferenceUtils.get(app, "uCode", "?")));
    }

    @Test
    public void wholeSchoolHomeOpensOnTheFirstGradeOfItsStageAndItsTopicsOpen() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "qykt"), Home_v2_Activity.class);
        final ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 0);
        int shown = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            shown += menu.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(3, shown); // the stage's entry opens its first grade and stays hidden
        ViewPager pages = home.findViewById(R.id.vp_home_course_viewpager);
        assertEquals(1, pages.getCurrentItem());
        final GridView grid = page(home, 1).findViewById(R.id.home_fragment_gridView);
        await(() -> grid.getChildCount() == 3);
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_UP); // the remote's first key leaves touch mode
        grid.getChildAt(2).findViewById(R.id.iv_home_fragment_item_imageview_gridview).requestFocus();
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent topic = awaitStarted(TopicsActivity.class);
        assertEquals("ztg_kxj", topic.getStringExtra("start_activity_zt_id"));
        assertEquals("ztgroup", topic.getStringExtra("config_kind"));
    }

    /** The view of a home's page (the pager keeps every page). */
    private static View page(Home_v2_Activity home, int position) {
        ViewPager pages = home.findViewById(R.id.vp_home_course_viewpager);
        return ((FragmentAdapter) pages.getAdapter()).getItem(position).getView();
    }

    @Test
    public void compositionHomeShowsItsHeadMenu() throws Exception {
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        final ViewGroup tabs = home.findViewById(R.id.rg_home_activity_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(menuSize("3JD_MFZW_HOME_HEAD_MENU", "xx_zw", "DalsaRia"), tabs.getChildCount());
    }
}
