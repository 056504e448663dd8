package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TbComposition_Article_Activity;
import com.priritro.appstore.activity.TestCenterActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.payment.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;

/** The course-and-test page of a topic group and the synchronous essay page, shown in the app's base screen. */
@RunWith(RobolectricTestRunner.class)
public class ExamAndEssayPagesTest {

    private OttServer server;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupPageListsLessonsAndTestsAndOpensATestButNoReviewWithoutResults() throws Exception {
        Ztgroup group = new Ztgroup();
        group.setZhztinfoid("grp1001");
        FragmentActivity screen = Hosts.host("xxtbkt", new CourseListV2Fragment(group, 0, "g1",
                new AuthManager(RuntimeEnvironment.getApplication()), "yw"));
        GridView lessons = Hosts.await(screen, R.id.gv_home_fragment_gridview_v2, 3);
        screen.findViewById(R.id.iv__fragment_course_datails_v2_test).performClick();
        ListView tests = Hosts.await(screen, R.id.lv_home_fragment_listview_v2, 2);
        Hosts.child(tests, 1).findViewById(R.id.iv_item_test_course_datails_fragment_error).performClick();
        assertEquals("没发现错题", ShadowToast.getTextOfLatestToast());
        Hosts.child(tests, 0).findViewById(R.id.iv_item_test_course_datails_fragment_start).performClick();
        assertEquals(TestCenterActivity.class.getName(), Hosts.started().getComponent().getClassName());

        screen.findViewById(R.id.iv__fragment_course_datails_v2_course).performClick();
        lessons.performItemClick(Hosts.child(lessons, 2), 2, 2);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v3", next.getStringExtra("course_play_video_id"));
    }

    @Test
    public void essayPageOpensAFreeArticleAndSendsAPaidOneWithoutRightsToTheRightsCheck() throws Exception {
        ZhztInfoMenu menu = new ZhztInfoMenu();
        menu.setGroup_type("tbzw_menu");
        FragmentActivity screen = Hosts.host("xxtbkt", new TbEssayFragment(), "zhztInfoMenus", menu, "gradeId", "g3");
        PayTestSupport.await(() -> screen.findViewById(2457) != null);
        screen.findViewById(2457).requestFocus();
        GridView articles = Hosts.await(screen, R.id.gv_fragment_composition_tb_composition_list, 2);
        articles.performItemClick(Hosts.child(articles, 0), 0, 0);
        Intent next = Hosts.awaitStarted();
        assertEquals(TbComposition_Article_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("q501", next.getStringExtra("articleId"));

        Thread.sleep(1100); // the page takes one click a second
        articles.performItemClick(Hosts.child(articles, 1), 1, 1);
        next = Hosts.awaitStarted();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zwg1", next.getStringExtra("play_video_list_course"));
    }
}
