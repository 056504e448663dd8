package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Two-level courses: the pinyin home opens its menus, their groups and the chosen group's lessons. */
public class TwoLevelCoursesTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void pinyinHomeOpensMenusGroupsAndLessons() throws Exception {
        PydHomeActivity home = follow(launch("DalsaRia", "pyd_v2"), PydHomeActivity.class);
        settle();
        assertEquals(R.id.imageview_center, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.imageview_right, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(TwoCourse_v2_Activity.class);
        assertEquals(0, next.getIntExtra("position", -1));
        TwoCourse_v2_Activity course = follow(next, TwoCourse_v2_Activity.class);
        final ViewGroup menus = course.findViewById(R.id.rg_two_course_group);
        final ViewGroup groups = course.findViewById(R.id.rg_two_course_title);
        final ViewGroup lessons = course.findViewById(R.id.ll_two_course_video_list);
        await(() -> lessons.getChildCount() > 0);
        assertEquals(2, menus.getChildCount());
        assertEquals(groupCount("pyd_g1", "pyd_v2"), groups.getChildCount());
        assertEquals(server.data().where("courses", "zhztinfoid", "pyd2_01").size(), lessons.getChildCount());
    }

    @Test
    public void lessonGridListsTheGroupsLessons() throws Exception {
        launch("DalsaRia", "pyd_v2");
        final GridView grid = open(TwoCourseActivity.class, new Intent().putExtra("position", "pyd2_01")).findViewById(R.id.gridview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(server.data().where("courses", "zhztinfoid", "pyd2_01").size(), grid.getAdapter().getCount());
    }

    @Test
    public void paidLessonOnAMobileChannelOffersTheMobileMembership() throws Exception {
        PydHomeActivity home = follow(launch("mm_10086_hn", "pyd_v2"), PydHomeActivity.class);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_CENTER); // not a large screen: there the mobile channel pays on its own screen
        TwoCourse_v2_Activity course = follow(awaitStarted(TwoCourse_v2_Activity.class), TwoCourse_v2_Activity.class);
        // the first lesson is free; the second is paid and this device has no rights: the mobile channel's payment screen opens
        final ViewGroup lessons = course.findViewById(R.id.ll_two_course_video_list);
        await(() -> lessons.getChildCount() > 1);
        lessons.getChildAt(1).findViewById(R.id.pydImage).performClick(); // the covers' pictures have no size here
        MobileMActivity pay = follow(awaitStarted(MobileMActivity.class), MobileMActivity.class);
        final TextView name = pay.findViewById(R.id.tv_mobile_m_activtiy_name);
        await(() -> name.getText().length() > 0);
        assertEquals(server.data().find("products", "apk_type", "pyd_v2").get("coin").getAsString() + "元体验会员", name.getText().toString());
    }
}
