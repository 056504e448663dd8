package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.AncientPoemsHomeActivity;
import com.priritro.appstore.activity.BaoBei_Home_Activity;
import com.priritro.appstore.activity.CourseDatailsActivtiy;
import com.priritro.appstore.activity.EnglishSubjectCourseListActivity;
import com.priritro.appstore.activity.GameActivity;
import com.priritro.appstore.activity.GameSpecialActivity;
import com.priritro.appstore.activity.InternationalClassActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.payment.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;

/** The course grids of the product homes and topic screens: each lists the group's lessons and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    private OttServer server;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent playing(String videoId) {
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("course_play_video_id"));
        return next;
    }

    @Test
    public void toddlerHomeGridPlaysTheLesson() throws Exception {
        BaoBei_Home_Activity home = Hosts.open(BaoBei_Home_Activity.class, "zhhkt", new Intent());
        GridView lessons = Hosts.await(home, R.id.gv_baobei_home_fragment_gridview, 3);
        lessons.performItemClick(Hosts.child(lessons, 1), 1, 1);
        assertEquals(1, playing("v2").getIntExtra("is_free", -1));
    }

    @Test
    public void knowledgeCourseGridPlaysTheLesson() throws Exception {
        Config config = new Config();
        config.setEntityId("grp1001");
        android.support.v4.app.FragmentActivity screen = Hosts.host("zskt_xc", new CourseFragment3(), "config", config);
        GridView lessons = Hosts.await(screen, R.id.gv_zhishi_home_fragment_gridview, 3);
        lessons.performItemClick(Hosts.child(lessons, 2), 2, 2);
        assertEquals("c3", playing("v3").getStringExtra("list_id"));
    }

    @Test
    public void topicGroupPagePlaysTheLesson() throws Exception {
        CourseDatailsActivtiy topic = Hosts.open(CourseDatailsActivtiy.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zt1001").putExtra("course_play_grade_id", "g1"));
        GridView lessons = Hosts.await(topic, R.id.gv_home_fragment_gridview, 3);
        lessons.performItemClick(Hosts.child(lessons, 0), 0, 0);
        assertEquals("grp1001", playing("v1").getStringExtra("play_video_list_course"));
    }

    @Test
    public void compositionGroupListsTheTitlesArticlesAndOpensOneBehindTheRightsCheck() throws Exception {
        CourseDatailsActivtiy topic = Hosts.open(CourseDatailsActivtiy.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zw5001"));
        PayTestSupport.await(() -> topic.findViewById(1365) != null);
        topic.findViewById(1365).requestFocus();
        GridView articles = Hosts.await(topic, R.id.gv_fragment_composition_tb_composition_list, 2);
        articles.performItemClick(Hosts.child(articles, 1), 1, 1);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q502", next.getStringExtra("articleId"));
        assertEquals("zwt1", next.getStringExtra("treeId"));
        assertEquals(1, next.getIntExtra("is_free", -1));
    }

    @Test
    public void englishCourseListPlaysTheLessonWithItsList() throws Exception {
        EnglishSubjectCourseListActivity english = Hosts.open(EnglishSubjectCourseListActivity.class, "xxyy_tbdc",
                new Intent().putExtra("start_activity_zt_id", "zt1001"));
        GridView lessons = Hosts.await(english, R.id.gv_english_subject_courselist_content_bg, 3);
        Hosts.child(lessons, 1).findViewById(R.id.iv_item_english_subject_courselist_title_focus).performClick();
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("list_id"));
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void gameTabsOpenTheChosenGame() throws Exception {
        GameActivity games = Hosts.tab(Hosts.open(GameActivity.class, "dldj", new Intent()), 1);
        GridView puzzles = Hosts.await(games, R.id.gv_game_fragment_gridview, 2);
        puzzles.performItemClick(Hosts.child(puzzles, 1), 1, 1);
        Intent next = Hosts.started();
        assertEquals(GameSpecialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gm_y2", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void poemsHomeRefusesAGradeWithoutItsApp() throws Exception {
        AncientPoemsHomeActivity poems = Hosts.open(AncientPoemsHomeActivity.class, "gsc",
                new Intent().putExtra("gsc_grade_item_note", "gsc_home"));
        RecyclerView grades = Hosts.awaitRecycler(poems, R.id.rv_ancient_poems_grade, 2);
        Hosts.item(grades, 1).findViewById(R.id.iv_item_ancient_poems_grade_picture).performClick();
        assertEquals(poems.getString(R.string.no_apk_download_tips_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Hosts.started());
    }

    @Test
    public void internationalClassPageShowsAKindsLessonsAndPlaysOne() throws Exception {
        InternationalClassActivity home = Hosts.open(InternationalClassActivity.class, "v1_ott_gjb", new Intent());
        InternationalClassFragment page = new InternationalClassFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("id", "v1_gjb_yy");
        page.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        PayTestSupport.await(() -> page.getView().findViewById(273) != null);
        page.getView().findViewById(274).requestFocus();
        GridView lessons = page.getView().findViewById(R.id.gv_international_gridview);
        assertEquals(1, lessons.getAdapter().getCount());
        page.getView().findViewById(273).requestFocus();
        assertEquals(2, lessons.getAdapter().getCount());
        lessons.performItemClick(Hosts.child(lessons, 1), 1, 1);
        assertEquals("gc2", playing("vg2").getStringExtra("list_id"));
    }
}
