package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.activity.ChildrenScienceSpecialTopicsActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.pojo.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The children's science home: its challenge levels, education centre and course pages. */
public class ChildrenScienceTabsTest extends ScreenTest {

    private static ChildrenScienceHomeActivity home() throws Exception {
        ChildrenScienceHomeActivity home = Hosts.open(ChildrenScienceHomeActivity.class, "sekp", new Intent());
        ViewPager pager = home.findViewById(R.id.vp_children_science_home_viewpager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return home;
    }

    /**
     * A course page of the given config in the children's science home's pager, under its tabs, where its tab shows it
     * (only its own app packages give it a tab).
     */
    private static ChildrenScienceHomeActivity coursePage(final Fragment page) throws Exception {
        ChildrenScienceHomeActivity home = home();
        Config config = new Config();
        config.setEntityId("sekp_zt_kx");
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("config", config);
        page.setArguments(args);
        ViewPager pager = home.findViewById(R.id.vp_children_science_home_viewpager);
        pager.setAdapter(new FragmentPagerAdapter(home.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return page;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public long getItemId(int i) {
                return 99; // not the home's own first page
            }
        });
        return home;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void challengeTabRefusesLevelsBeyondTheReachedOne() throws Exception {
        ChildrenScienceHomeActivity home = home();
        RecyclerView levels = Hosts.awaitRecycler(home, R.id.rv_children_science_interactive_barrier_list, 3);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // from the first menu button
        assertEquals(2, levels.getChildAdapterPosition((View) focused(home).getParent()));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("请通关第1关,才可继续闯关~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Hosts.started());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void sciencePageOpensACourseOrASpecialTopic() throws Exception {
        ChildrenScienceHomeActivity home = coursePage(new CourseFragment2());
        RecyclerView courses = Hosts.awaitRecycler(home, R.id.rv_children_science_course, 2);
        settle();
        Hosts.reach(home, Hosts.item(courses, 1).findViewById(R.id.iv_item_children_science_course_bg_focus));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(ChildrenScienceSpecialTopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sekp_z1", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void foodPageOpensTheCourse() throws Exception {
        ChildrenScienceHomeActivity home = coursePage(new FoodMakingCourseFragment());
        RecyclerView courses = Hosts.awaitRecycler(home, R.id.rv_food_making_course, 2);
        settle();
        Hosts.reach(home, Hosts.item(courses, 0).findViewById(R.id.iv_item_food_making_course_bg_focus));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(ChildrenScienceCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sekp_c1", next.getStringExtra("play_video_list_course"));
    }
}
