package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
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

    /** A course page of the given config, shown in the children's science home (only its own app packages give it a tab). */
    private static ChildrenScienceHomeActivity coursePage(Fragment page) throws Exception {
        ChildrenScienceHomeActivity home = home();
        Config config = new Config();
        config.setEntityId("sekp_zt_kx");
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("config", config);
        page.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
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
    public void sciencePageOpensACourseOrASpecialTopic() throws Exception {
        ChildrenScienceHomeActivity home = coursePage(new CourseFragment2());
        RecyclerView courses = Hosts.awaitRecycler(home, R.id.rv_children_science_course, 2);
        // no key reaches the item's focus frame, which takes OK: it has no size (adapter item layout) and the
        // item's picture over it takes the focus
        Hosts.item(courses, 1).findViewById(R.id.iv_item_children_science_course_bg_focus).performClick();
        Intent next = Hosts.started();
        assertEquals(ChildrenScienceSpecialTopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sekp_z1", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void foodPageOpensTheCourse() throws Exception {
        ChildrenScienceHomeActivity home = coursePage(new FoodMakingCourseFragment());
        RecyclerView courses = Hosts.awaitRecycler(home, R.id.rv_food_making_course, 2);
        // as above: the item's picture takes the focus, its focus frame (which takes OK) has no size
        Hosts.item(courses, 0).findViewById(R.id.iv_item_food_making_course_bg_focus).performClick();
        Intent next = Hosts.started();
        assertEquals(ChildrenScienceCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sekp_c1", next.getStringExtra("play_video_list_course"));
    }
}
