package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.activity.TbComposition_Article_Activity;
import com.priritro.appstore.activity.TestCenterActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The course-and-test page of a topic group and the synchronous essay page, shown in the app's base screen. */
public class ExamAndEssayPagesTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void groupPageListsLessonsAndTestsAndOpensATestButNoReviewWithoutResults() throws Exception {
        Ztgroup group = new Ztgroup();
        group.setZhztinfoid("grp1001");
        FragmentActivity screen = Hosts.host("xxtbkt", new CourseListV2Fragment(group, 0, "g1",
                new AuthManager(app), "yw"));
        GridView lessons = Hosts.await(screen, R.id.gv_home_fragment_gridview_v2, 3);
        settle();
        Hosts.reach(screen, lessons); // the lessons (DOWN from the course tab leads to the test tab)
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // the third
        assertEquals(2, lessons.getSelectedItemPosition());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v3", next.getStringExtra("course_play_video_id"));

        Hosts.reach(screen, screen.findViewById(R.id.iv__fragment_course_datails_v2_test)); // the tests' tab shows the tests
        ListView tests = Hosts.await(screen, R.id.lv_home_fragment_listview_v2, 2);
        settle();
        Hosts.reach(screen, Hosts.child(tests, 1).findViewById(R.id.iv_item_test_course_datails_fragment_error));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("没发现错题", ShadowToast.getTextOfLatestToast());
        Hosts.reach(screen, Hosts.child(tests, 0).findViewById(R.id.iv_item_test_course_datails_fragment_start));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(TestCenterActivity.class.getName(), Hosts.started().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = TV)
    public void groupPagePlaysALessonThatHasNoKind() throws Exception {
        Ztgroup group = new Ztgroup();
        group.setZhztinfoid("zxg1"); // its lessons carry no coursekind
        FragmentActivity screen = Hosts.host("xxtbkt", new CourseListV2Fragment(group, 0, "g1", new AuthManager(app), "yw"));
        GridView lessons = Hosts.await(screen, R.id.gv_home_fragment_gridview_v2, 2);
        settle();
        Hosts.reach(screen, lessons);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("course_play_video_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void groupPageTabsKeepTheirPlacesAndDownLeadsFromTheCourseTabToTheTestTab() throws Exception {
        Ztgroup group = new Ztgroup();
        group.setZhztinfoid("grp1001");
        FragmentActivity screen = Hosts.host("xxtbkt", new CourseListV2Fragment(group, 0, "g1", new AuthManager(app), "yw"));
        Hosts.await(screen, R.id.gv_home_fragment_gridview_v2, 3);
        settle();
        View course = screen.findViewById(R.id.iv__fragment_course_datails_v2_course);
        View test = screen.findViewById(R.id.iv__fragment_course_datails_v2_test);
        Hosts.reach(screen, course);
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN); // to the test tab under it
        assertEquals(test, focused(screen));
        press(screen, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(test, focused(screen));
        assertTrue(course.getBottom() < test.getTop()); // the course tab still above
    }

    @Test
    @Config(qualifiers = TV)
    public void essayPageOpensAFreeArticleAndSendsAPaidOneWithoutRightsToTheRightsCheck() throws Exception {
        ZhztInfoMenu menu = new ZhztInfoMenu();
        menu.setGroup_type("tbzw_menu");
        FragmentActivity screen = Hosts.host("xxtbkt", new TbEssayFragment(), "zhztInfoMenus", menu, "gradeId", "g3");
        Hosts.await(screen, R.id.gv_fragment_composition_tb_composition_list, 2);
        settle();
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // from the tab to the first article
        Intent next = Hosts.awaitStarted();
        assertEquals(TbComposition_Article_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("q501", next.getStringExtra("articleId"));

        Thread.sleep(1100); // the page takes one click a second
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        next = Hosts.awaitStarted();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zwg1", next.getStringExtra("play_video_list_course"));
    }
}
