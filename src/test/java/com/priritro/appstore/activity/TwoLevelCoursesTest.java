package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Two-level courses: the pinyin home opens its menus, their groups and the chosen group's lessons. */
@Config(qualifiers = ScreenTest.TV)
public class TwoLevelCoursesTest extends ScreenTest {

    /** Starts as the channel: the pinyin home focuses its centre tile, OK opens its course screen. */
    private TwoCourse_v2_Activity openCentreTile(String channelType) throws Exception {
        PydHomeActivity home = follow(launch(channelType, "pyd_v2"), PydHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(R.id.imageview_center, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        TwoCourse_v2_Activity course = follow(awaitStarted(TwoCourse_v2_Activity.class), TwoCourse_v2_Activity.class);
        assertEquals(0, course.getIntent().getIntExtra("position", -1));
        return course;
    }

    @Test
    @Config(qualifiers = TV)
    public void pinyinHomeOpensMenusGroupsAndLessons() throws Exception {
        TwoCourse_v2_Activity course = openCentreTile("DalsaRia");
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

    /** A 1920x1080 panel that reports a normal-size screen (480 dpi): there the mobile channels have their own pay screen. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-normal-land-television-xxhdpi")
    public void paidLessonOnAMobileChannelOffersTheMobileMembership() throws Exception {
        TwoCourse_v2_Activity course = openCentreTile("mm_10086_hn");
        // the first lesson is free and holds the focus; the second is paid and this device has no rights: RIGHT and OK on
        // it open the mobile channel's payment screen
        final ViewGroup lessons = course.findViewById(R.id.ll_two_course_video_list);
        await(() -> lessons.getChildCount() > 1 && focused(course) == lessons.getChildAt(0).findViewById(R.id.pydImage));
        press(course, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(lessons.getChildAt(1).findViewById(R.id.pydImage), focused(course));
        press(course, KeyEvent.KEYCODE_DPAD_CENTER);
        MobileMActivity pay = follow(awaitStarted(MobileMActivity.class), MobileMActivity.class);
        final TextView name = pay.findViewById(R.id.tv_mobile_m_activtiy_name);
        await(() -> name.getText().length() > 0);
        assertEquals(server.data().find("products", "apk_type", "pyd_v2").get("coin").getAsString() + "元体验会员", name.getText().toString());
    }

    /** A grade's course screen: the second group's tab, chosen by keys, shows that group's lessons (its page slides in). */
    @Test
    public void groupTabChosenByKeysShowsItsLessons() throws Exception {
        launch("DalsaRia", "xxtbkt");
        CourseDatailsActivtiy topic = open(CourseDatailsActivtiy.class,
                new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("course_play_grade_id", "g1"));
        final android.support.v4.view.ViewPager pages = topic.findViewById(R.id.vp_course_datails_viewpager);
        await(() -> pages.getChildCount() > 1);
        press(topic, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT); // the first group's tab, the second's
        assertEquals(2458, focused(topic).getId());
        com.priritro.appstore.adapter.FragmentAdapter groups = (com.priritro.appstore.adapter.FragmentAdapter) pages.getAdapter();
        assertEquals(true, groups.getItem(1).getView().getGlobalVisibleRect(new android.graphics.Rect()));
        assertEquals(false, groups.getItem(0).getView().getGlobalVisibleRect(new android.graphics.Rect()));
    }

    /** A topic's grouped course screen: the frame moves with the focus to the lesson that OK opens, and only there. */
    @Test
    public void courseGridFramesTheLessonOkOpens() throws Exception {
        launch("DalsaRia", "tbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1002").putExtra("config_kind", "ztid"));
        TbCourseActivity_V2 course = follow(awaitStarted(null), TbCourseActivity_V2.class);
        GridView lessons = awaitList(course, R.id.gv_tb_course_list);
        press(course, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT); // the group, the lessons, the second
        assertEquals(null, lessons.getChildAt(0).findViewById(R.id.view_item_course_datails_focus).getBackground());
        assertNotNull(lessons.getChildAt(1).findViewById(R.id.view_item_course_datails_focus).getBackground());
        press(course, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(((com.priritro.appstore.pojo.CourseResultRes) lessons.getItemAtPosition(1)).getId(),
                awaitStarted(VideoAuthActivity.class).getStringExtra("list_id"));
    }
}
