package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.priritro.appstore.R;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The topic hub opens the screen of the topic's template, and the course screens list the topic's groups. */
public class TopicsTest extends ScreenTest {

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void templateOfTheTopicPicksTheCourseScreenWhoseTitlesPlayUnderTheRemote() throws Exception {
        launch("DalsaRia", "tbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1002").putExtra("config_kind", "ztid"));
        coursesOfTheTopicsMenu(follow(awaitStarted(null), TbCourseActivity_V2.class));

        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("config_kind", "ztid"));
        CourseDatails_v2_Activtiy course = follow(awaitStarted(null), CourseDatails_v2_Activtiy.class);
        final ListView titles = course.findViewById(R.id.lv_zt_datails_activity_listview);
        await(() -> titles.getAdapter().getCount() > 0);
        assertEquals(3, titles.getAdapter().getCount());

        // the third title of the group: more titles than the topic has groups
        PayTestSupport.press(course, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, titles.getSelectedItemPosition());
        PayTestSupport.press(course, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = awaitStarted(VideoAuthActivity.class);
        assertEquals("c3", play.getStringExtra("list_id"));
        assertEquals("grp1001", play.getStringExtra("group_type"));
    }

    @Test
    public void syncCourseTopicOfTheSyncAppListsItsMenusCourses() throws Exception {
        launch("DalsaRia", "xxtbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1002").putExtra("config_kind", "ztid"));
        coursesOfTheTopicsMenu(follow(awaitStarted(null), TbCourseActivity.class));
    }

    /** The course screen shows the topic's menu, the menu's group and the group's courses. */
    private void coursesOfTheTopicsMenu(android.app.Activity course) throws Exception {
        final GridView courses = course.findViewById(R.id.gv_tb_course_list);
        await(() -> courses.getAdapter().getCount() > 0);
        assertEquals(1, ((ViewGroup) course.findViewById(R.id.rg_tb_course_menu)).getChildCount());
        assertEquals(1, ((ViewGroup) course.findViewById(R.id.rg_tb_course_group)).getChildCount());
        assertEquals(server.data().where("courses", "zhztinfoid", "sxg1").size(), courses.getAdapter().getCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void topicGroupListsItsTopicsAndReviewAndSchoolOpeningTemplatesOpenTheirScreens() throws Exception {
        launch("DalsaRia", "tbkt");
        // a home's grid hands a topic group on with its kind
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "ztg_kxj").putExtra("config_kind", "ztgroup"));
        ChannelSubjectAdvertActivity group = follow(awaitStarted(null), ChannelSubjectAdvertActivity.class);
        final RecyclerView topics = awaitList(group, R.id.rv_channel_subject_advert_list);
        assertEquals(menuSize("ztg_kxj", "tbkt", "DalsaRia"), topics.getAdapter().getItemCount());
        press(group, KeyEvent.KEYCODE_DPAD_RIGHT); // from the first topic, which takes the focus, to the second
        assertEquals(1, topics.getChildAdapterPosition((View) focused(group).getParent()));
        press(group, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("zt2001", awaitStarted(TopicsActivity.class).getStringExtra("start_activity_zt_id"));

        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "kx5001").putExtra("config_kind", "ztid"));
        SchoolOpens_Activity school = follow(awaitStarted(null), SchoolOpens_Activity.class);
        final GridView courses = school.findViewById(R.id.gv_school_opens_courses);
        await(() -> courses.getAdapter().getCount() > 0);
        assertEquals(1, ((ListView) school.findViewById(R.id.lv_school_opens_groups)).getAdapter().getCount());
        assertEquals(server.data().where("courses", "zhztinfoid", "kxg1").size(), courses.getAdapter().getCount());

        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "tr3001").putExtra("config_kind", "ztid"));
        assertEquals("tr3001", follow(awaitStarted(null), TermReview_Activity.class).getIntent().getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void topicLaunchOpensTheTopicDetailsWithItsGroups() throws Exception {
        open(MainActivity.class, new Intent().putExtra("channelType", "DalsaRia").putExtra("apkType", "tbkt")
                .putExtra("fromType", "topcisPageAct").putExtra("entityId", "zt3001"));
        TopicsActivity topics = follow(awaitStarted(null), TopicsActivity.class);
        CourseDatailsActivtiy details = follow(awaitStarted(null), CourseDatailsActivtiy.class);
        final ViewGroup groups = details.findViewById(R.id.rg_course_datails_title);
        await(() -> groups.getChildCount() > 0);
        assertEquals(3, groups.getChildCount()); // two groups and the divider between them
    }
}
