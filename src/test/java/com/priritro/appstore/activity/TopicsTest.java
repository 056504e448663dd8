package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.priritro.appstore.R;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;

/** The topic hub opens the screen of the topic's template, and the course screens list the topic's groups. */
public class TopicsTest extends ScreenTest {

    @Test
    public void templateOfTheTopicPicksTheCourseScreen() throws Exception {
        launch("DalsaRia", "tbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1002").putExtra("config_kind", "ztid"));
        assertEquals(TbCourseActivity_V2.class.getName(), awaitStarted(null).getComponent().getClassName());

        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("config_kind", "ztid"));
        CourseDatails_v2_Activtiy course = follow(awaitStarted(null), CourseDatails_v2_Activtiy.class);
        final ListView titles = course.findViewById(R.id.lv_zt_datails_activity_listview);
        await(() -> titles.getAdapter().getCount() > 0);
        assertEquals(3, titles.getAdapter().getCount());
    }

    @Test
    public void lessonOfTheShownGroupPlaysWithThatGroupsType() throws Exception {
        launch("DalsaRia", "tbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("config_kind", "ztid"));
        CourseDatails_v2_Activtiy course = follow(awaitStarted(null), CourseDatails_v2_Activtiy.class);
        final ListView titles = course.findViewById(R.id.lv_zt_datails_activity_listview);
        await(() -> titles.getAdapter().getCount() == 3);
        // from the back button down to the page buttons, into the list, to its third lesson, OK
        PayTestSupport.press(course, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = awaitStarted(VideoAuthActivity.class);
        assertEquals("c3", play.getStringExtra("list_id"));
        assertEquals("grp1001", play.getStringExtra("group_type")); // the first group is shown
    }

    @Test
    public void topicLaunchOpensTheTopicDetailsWithItsGroups() throws Exception {
        open(MainActivity.class, new Intent().putExtra("channelType", "DalsaRia").putExtra("apkType", "tbkt")
                .putExtra("fromType", "topcisPageAct").putExtra("entityId", "zt1003"));
        TopicsActivity topics = follow(awaitStarted(null), TopicsActivity.class);
        CourseDatailsActivtiy details = follow(awaitStarted(null), CourseDatailsActivtiy.class);
        final ViewGroup groups = details.findViewById(R.id.rg_course_datails_title);
        await(() -> groups.getChildCount() > 0);
        assertEquals(3, groups.getChildCount()); // two groups and the divider between them
    }
}
