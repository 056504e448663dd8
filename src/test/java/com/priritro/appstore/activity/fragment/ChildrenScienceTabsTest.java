package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.activity.ChildrenScienceSpecialTopicsActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.payment.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;

/** The children's science home: its challenge levels, education centre and course pages. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenScienceTabsTest {

    private OttServer server;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ChildrenScienceHomeActivity home() throws Exception {
        ChildrenScienceHomeActivity home = Hosts.open(ChildrenScienceHomeActivity.class, "sekp", new Intent());
        ViewPager pager = home.findViewById(R.id.vp_children_science_home_viewpager);
        PayTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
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
    public void challengeTabRefusesLevelsBeyondTheReachedOne() throws Exception {
        ChildrenScienceHomeActivity home = home();
        RecyclerView levels = Hosts.awaitRecycler(home, R.id.rv_children_science_interactive_barrier_list, 3);
        Hosts.item(levels, 2).findViewById(R.id.iv_item_children_science_interactive_barrier_bg).performClick();
        assertEquals("请通关第1关,才可继续闯关~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Hosts.started());
    }

    @Test
    public void sciencePageOpensACourseOrASpecialTopic() throws Exception {
        ChildrenScienceHomeActivity home = coursePage(new CourseFragment2());
        RecyclerView courses = Hosts.awaitRecycler(home, R.id.rv_children_science_course, 2);
        Hosts.item(courses, 1).findViewById(R.id.iv_item_children_science_course_bg_focus).performClick();
        Intent next = Hosts.started();
        assertEquals(ChildrenScienceSpecialTopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sekp_z1", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void foodPageOpensTheCourse() throws Exception {
        ChildrenScienceHomeActivity home = coursePage(new FoodMakingCourseFragment());
        RecyclerView courses = Hosts.awaitRecycler(home, R.id.rv_food_making_course, 2);
        Hosts.item(courses, 0).findViewById(R.id.iv_item_food_making_course_bg_focus).performClick();
        Intent next = Hosts.started();
        assertEquals(ChildrenScienceCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sekp_c1", next.getStringExtra("play_video_list_course"));
    }
}
