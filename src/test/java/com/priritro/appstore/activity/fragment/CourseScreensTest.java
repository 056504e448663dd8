package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.AncientPoemsHomeActivity;
import com.priritro.appstore.activity.BaoBei_Home_Activity;
import com.priritro.appstore.activity.CourseDatailsActivtiy;
import com.priritro.appstore.activity.CourseDatails_v2_Activtiy;
import com.priritro.appstore.activity.EnglishSubjectCourseListActivity;
import com.priritro.appstore.activity.GameActivity;
import com.priritro.appstore.activity.GameSpecialActivity;
import com.priritro.appstore.activity.HomeActivity;
import com.priritro.appstore.activity.InternationalClassActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.CourseResultRes;
import com.open.androidtvwidget.view.MainUpView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The course grids of the product homes and topic screens: each lists the group's lessons and plays the chosen one. */
public class CourseScreensTest extends ScreenTest {

    private static Intent playing(String videoId) {
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("course_play_video_id"));
        return next;
    }

    @Test
    @Config(qualifiers = TV)
    public void knowledgeCourseGridPlaysTheLesson() throws Exception {
        com.priritro.appstore.pojo.Config config = new com.priritro.appstore.pojo.Config();
        config.setEntityId("grp1001");
        android.support.v4.app.FragmentActivity screen = Hosts.host("zskt_xc", new CourseFragment3(), "config", config);
        Hosts.await(screen, R.id.gv_zhishi_home_fragment_gridview, 3);
        settle();
        press(screen, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER); // from the first lesson, focused
        assertEquals("c3", playing("v3").getStringExtra("list_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void compositionGroupListsTheTitlesArticlesAndOpensOneBehindTheRightsCheck() throws Exception {
        CourseDatailsActivtiy topic = Hosts.open(CourseDatailsActivtiy.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zw5001"));
        Hosts.await(topic, R.id.gv_fragment_composition_tb_composition_list, 2);
        settle();
        assertEquals(1365, focused(topic).getId()); // the titles' tab, its articles right of it
        press(topic, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q502", next.getStringExtra("articleId"));
        assertEquals("zwt1", next.getStringExtra("treeId"));
        assertEquals(1, next.getIntExtra("is_free", -1));
    }

    @Test
    @Config(qualifiers = TV)
    public void englishCourseListPlaysTheLessonWithItsList() throws Exception {
        EnglishSubjectCourseListActivity english = Hosts.open(EnglishSubjectCourseListActivity.class, "xxyy_tbdc",
                new Intent().putExtra("start_activity_zt_id", "zt1001"));
        Hosts.await(english, R.id.gv_english_subject_courselist_content_bg, 3);
        settle();
        // no tab is the topic's own group, so the app focuses none: the focus lands where the window puts it
        Hosts.reach(english, english.findViewById(273));
        // from the first tab to its second lesson
        press(english, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertNotNull(String.valueOf(focused(english)), next); // else where the focus is
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("list_id"));
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    @Config(qualifiers = TV)
    public void gameTabsOpenTheChosenGame() throws Exception {
        GameActivity games = Hosts.tab(Hosts.open(GameActivity.class, "dldj", new Intent()), 1);
        Hosts.await(games, R.id.gv_game_fragment_gridview, 2);
        settle(); // the page selects its first game 1.5 s after the list
        press(games, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(GameSpecialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gm_y2", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void poemsHomeRefusesAGradeWithoutItsApp() throws Exception {
        AncientPoemsHomeActivity poems = Hosts.open(AncientPoemsHomeActivity.class, "gsc",
                new Intent().putExtra("gsc_grade_item_note", "gsc_home"));
        RecyclerView grades = Hosts.awaitRecycler(poems, R.id.rv_ancient_poems_grade, 2);
        settle();
        press(poems, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT); // from the first menu button
        assertSame(Hosts.item(grades, 1).findViewById(R.id.iv_item_ancient_poems_grade_picture), focused(poems));
        press(poems, KEYCODE_DPAD_CENTER);
        assertEquals(poems.getString(R.string.no_apk_download_tips_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Hosts.started());
    }

    @Test
    @Config(qualifiers = TV)
    public void internationalClassPageShowsAKindsLessonsAndPlaysOne() throws Exception {
        InternationalClassActivity home = Hosts.open(InternationalClassActivity.class, "v1_ott_gjb", new Intent());
        InternationalClassFragment page = new InternationalClassFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("id", "v1_gjb_yy");
        page.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(() -> page.getView().findViewById(273) != null);
        settle();
        press(home, KEYCODE_DPAD_RIGHT); // from the first kind, which the page focuses, to the second
        GridView lessons = page.getView().findViewById(R.id.gv_international_gridview);
        assertEquals(1, lessons.getAdapter().getCount());
        press(home, KEYCODE_DPAD_LEFT);
        assertEquals(2, lessons.getAdapter().getCount());
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals("gc2", playing("vg2").getStringExtra("list_id"));
    }

    /** The course's id at that position of a list of courses. */
    private static String courseId(AdapterView<?> list, int position) {
        return ((CourseResultRes) list.getAdapter().getItem(position)).getId();
    }

    /** The item of the list under the focus frame that the screen's MainUpView draws (the one holding the frame's centre). */
    private static View framed(View frameView, AdapterView<?> list) throws Exception {
        Field field = MainUpView.class.getDeclaredField("frame");
        field.setAccessible(true);
        Rect frame = (Rect) field.get(frameView);
        int[] up = new int[2];
        frameView.getLocationInWindow(up);
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect child = new Rect();
            list.getChildAt(i).getGlobalVisibleRect(child);
            if (child.contains(up[0] + frame.centerX(), up[1] + frame.centerY())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = TV)
    public void courseDetailsLessonOpensByKeysAndTheFramedOneIsOpened() throws Exception {
        CourseDatailsActivtiy topic = Hosts.open(CourseDatailsActivtiy.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("course_play_grade_id", "g1"));
        GridView lessons = Hosts.await(topic, R.id.gv_home_fragment_gridview, 3);
        press(topic, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN); // the first group's tab, its lessons
        assertSame(lessons, focused(topic));
        Thread.sleep(300); // the page's own selection of its first lesson, 100 ms after the focus
        press(topic, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        View framed = null;
        for (int i = 0; i < lessons.getChildCount(); i++) {
            if (lessons.getChildAt(i).findViewById(R.id.view_item_course_datails_focus).getBackground() != null) {
                framed = lessons.getChildAt(i);
            }
        }
        assertEquals(2, lessons.getPositionForView(framed));
        Intent next = playing(((CourseResultRes) lessons.getAdapter().getItem(2)).getSourceid());
        assertEquals(courseId(lessons, 2), next.getStringExtra("list_id"));
        assertEquals("grp1001", next.getStringExtra("play_video_list_course"));
    }

    @Test
    @Config(qualifiers = TV)
    public void courseDetailsPlaysALessonThatHasNoKind() throws Exception {
        CourseDatailsActivtiy topic = Hosts.open(CourseDatailsActivtiy.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zt4002")); // group zxg1: its lessons carry no coursekind
        GridView lessons = Hosts.await(topic, R.id.gv_home_fragment_gridview, 2);
        settle();
        Hosts.reach(topic, lessons);
        press(topic, KEYCODE_DPAD_CENTER);
        playing("v2");
    }

    @Test
    @Config(qualifiers = TV)
    public void courseDetailsListOpensTheFramedTitle() throws Exception {
        CourseDatails_v2_Activtiy topic = Hosts.open(CourseDatails_v2_Activtiy.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("course_play_grade_id", "g1"));
        final android.widget.ListView titles = topic.findViewById(R.id.lv_zt_datails_activity_listview);
        await(() -> titles.getChildCount() > 2);
        press(topic, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP);
        CharSequence framed = ((TextView) framed(topic.findViewById(R.id.mainUpView), titles)).getText();
        press(topic, KEYCODE_DPAD_CENTER);
        String opened = Hosts.started().getStringExtra("list_id");
        assertEquals(server.data().find("courses", "id", opened).get("title").getAsString(), framed.toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void toddlerHomeGridOpensTheFramedLesson() throws Exception {
        BaoBei_Home_Activity home = Hosts.open(BaoBei_Home_Activity.class, "zhhkt", new Intent());
        Hosts.await(home, R.id.gv_baobei_home_fragment_gridview, 3);
        settle(); // the home's own delayed focus
        press(home, KEYCODE_DPAD_DOWN); // from the first tab, which has the focus, to its lessons
        GridView lessons = (GridView) focused(home);
        assertEquals(R.id.gv_baobei_home_fragment_gridview, lessons.getId());
        press(home, KEYCODE_DPAD_RIGHT);
        View framed = framed(((View) lessons.getParent()).findViewById(R.id.mainUpView), lessons);
        press(home, KEYCODE_DPAD_CENTER);
        assertEquals(1, lessons.getPositionForView(framed));
        assertEquals(1, playing("v2").getIntExtra("is_free", -1));
    }

    @Test
    @Config(qualifiers = TV)
    public void courseHomesSmallGridItemOpensByKeys() throws Exception {
        HomeActivity home = Hosts.courseHome();
        press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT); // the two big topics, the small one
        GridView small = home.findViewById(R.id.gv_home_activity_smallImage);
        assertSame(small.getChildAt(0).findViewById(R.id.iv_item_home_image), focused(home));
        press(home, KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(TopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt1003", next.getStringExtra("start_activity_zt_id"));
    }
}
