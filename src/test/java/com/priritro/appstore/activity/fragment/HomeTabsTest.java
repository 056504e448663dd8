package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ArticleContentActivtiy;
import com.priritro.appstore.activity.FullMarksComposition_Activity;
import com.priritro.appstore.activity.HomeActivity;
import com.priritro.appstore.activity.MfZwGradeActivity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.activity.TopicAnswerActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.activity.Home_v2_Activity;
import com.priritro.appstore.activity.TestCenterActivity;
import com.priritro.appstore.activity.TurnDialogActivity;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home screens' tabs: each fills its grid or list from the server and opens what the user picks. */
public class HomeTabsTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void gradeGridOfTheHomeShowsTheGradesAndOpensTheChosenOne() throws Exception {
        Home_v2_Activity home = Hosts.open(Home_v2_Activity.class, "xxtbkt", new Intent());
        Hosts.await(home, R.id.home_fragment_gridView, 3);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // from the first tab to the first grade
        Intent next = Hosts.started();
        assertEquals(TopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt1001", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void courseTabShowsItsTopicsAsBigImagesAndOpensOne() throws Exception {
        HomeActivity home = Hosts.courseHome();
        Hosts.started();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT); // the first big topic, the second
        assertEquals(1912, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(TopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt1002", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void mockTestTabPagesTheExamsAndOpensTheTestCentre() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.open(HomeActivity.class, "hc_tbkt", new Intent()), 1);
        ViewFlipper pages = home.findViewById(R.id.vf_mocktest_fragment_viewflipper);
        await(() -> pages.getChildCount() == 1);
        GridView page = (GridView) pages.getChildAt(0);
        assertEquals(2, page.getAdapter().getCount());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT); // from the tab to the first exam, the second
        assertEquals(Hosts.child(page, 1).findViewById(R.id.rl_mock_test_layout), focused(home));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(TestCenterActivity.class.getName(), next.getComponent().getClassName());
        // the exam carries its test centre, whose questions the answer screen shows
        TestCenterActivity centre = Robolectric.buildActivity(TestCenterActivity.class, next).setup().get();
        press(centre, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        TopicAnswerActivity answer = Robolectric.buildActivity(TopicAnswerActivity.class, Hosts.started()).setup().get();
        TextView question = answer.findViewById(R.id.tv_topic_answer_question_title);
        await(() -> question.getText().length() > 0);
        assertTrue(question.getText().toString().contains(
                server.data().find("questions", "itemId", "t9002").get("title").getAsString()));
    }

    @Test
    @Config(qualifiers = TV)
    public void mockTestTabFillsItsPageAgainWhenTheHomeIsMadeAgain() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> home =
                Hosts.start(HomeActivity.class, "hc_tbkt", new Intent());
        Hosts.tab(home.get(), 1);
        await(() -> ((ViewFlipper) home.get().findViewById(R.id.vf_mocktest_fragment_viewflipper)).getChildCount() == 1);
        home.recreate(); // as a turn of the screen or a restore: the tab's page is made again without its config
        await(() -> ((ViewFlipper) home.get().findViewById(R.id.vf_mocktest_fragment_viewflipper)).getChildCount() == 1);
    }

    @Test
    @Config(qualifiers = TV)
    public void mockTestTabWithoutExamsShowsAnEmptyPageAndNoPageButtons() throws Exception {
        com.priritro.appstore.pojo.Config config = new com.priritro.appstore.pojo.Config();
        config.setKind("module_test");
        config.setLinkrule("hc_tree_empty"); // a tree that holds no exams
        android.support.v4.app.FragmentActivity screen = Hosts.host("hc_tbkt", new MockTestFragment(), "position", 1, "config", config);
        ViewFlipper pages = screen.findViewById(R.id.vf_mocktest_fragment_viewflipper);
        await(() -> pages.getChildCount() == 1);
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, ((GridView) pages.getChildAt(0)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_home_fragment_pageNo_v2).getVisibility());
    }

    @Test
    @Config(qualifiers = TV)
    public void articleTabGoesFromYearToPlaceToTheTitlesAndOpensOne() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.open(HomeActivity.class, "hc_tbkt", new Intent()), 2);
        await(() -> home.findViewById(273) != null); // the first year's places
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // from the tab to the first place
        assertEquals(273, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView titles = Hosts.await(home, R.id.lv_article_fragment_list_title, 2);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN); // the titles, the second
        assertEquals(1, titles.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(ArticleContentActivtiy.class.getName(), next.getComponent().getClassName());
        assertEquals("2019 北京", next.getStringExtra("year_address"));
    }

    private final List<Intent> opened = new ArrayList<>();
    private final List<TurnDialogActivity> clickDialogs = new ArrayList<>();

    /**
     * The course home's lottery tab with its three draws shown, the focus on its tab again. From here the screens it
     * opens come up as the app opens them, as on the TV (listed in opened; the draw's "click" dialog in clickDialogs):
     * the spin's end, which may come within the key's frames, closes the draw's dialog.
     */
    private HomeActivity lotteryTab() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.courseHome(), 3);
        await(() -> "3".contentEquals(((TextView) home.findViewById(R.id.tv_turn_lottery_num)).getText()));
        settle();
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                opened.add(intent);
                if ("click".equals(intent.getStringExtra("pageType"))) {
                    clickDialogs.add(Robolectric.buildActivity(TurnDialogActivity.class, intent).setup().get());
                }
                return null;
            }
        });
        return home;
    }

    @Test
    @Config(qualifiers = TV)
    public void lotteryDrawUsesOneAndOpensThePrizePageOnceTheSpinHasPlayed() throws Exception {
        PayTestSupport.freshGlide();
        HomeActivity home = lotteryTab();
        TextView left = home.findViewById(R.id.tv_turn_lottery_num);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // from the tab to the pointer
        assertEquals(R.id.iv_pointer_image, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("click", opened.get(0).getStringExtra("pageType"));
        await(() -> "2".contentEquals(left.getText()));
        // the prize's spin GIF (from the picture hosts) plays while the screen is drawn, then the prize page opens
        await(() -> {
            PayTestSupport.draw(home.getWindow());
            return opened.size() > 1;
        });
        Intent won = opened.get(1);
        assertEquals("winning", won.getStringExtra("pageType"));
        assertEquals("http://cdn.example/ott/prize_" + won.getStringExtra("prize_level") + ".png",
                won.getStringExtra("prize_img_url"));
    }

    @Test
    @Config(qualifiers = TV)
    public void lotteryDrawOpensThePrizePageAndFreesThePointerWhenTheSpinCannotLoad() throws Exception {
        server.stop(); // the app's server without the picture hosts, so the spin's GIF cannot load
        server = new ottserver.OttServer();
        server.listen(new java.net.InetSocketAddress("127.0.0.1", 80));
        PayTestSupport.freshGlide();
        HomeActivity home = lotteryTab();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // the pointer, OK
        await(() -> {
            PayTestSupport.draw(home.getWindow());
            return opened.size() > 1;
        });
        assertEquals("winning", opened.get(1).getStringExtra("pageType"));
        assertTrue(home.findViewById(R.id.iv_pointer_image).isClickable());
    }

    @Test
    @Config(qualifiers = TV)
    public void lotteryDrawThatGetsNoAnswerClosesItsDialog() throws Exception {
        HomeActivity home = lotteryTab();
        server.stop(); // the network drops before the draw
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // the pointer, OK
        assertEquals("click", opened.get(0).getStringExtra("pageType"));
        await(() -> clickDialogs.get(0).isFinishing());
    }

    @Test
    @Config(qualifiers = TV)
    public void lotteryPointerWithTheFocusLetsItsScreenBeMadeAgain() throws Exception {
        android.support.v4.app.FragmentActivity screen = Hosts.host("hc_tbkt", new LotteryFragment(), "position", 3);
        settle();
        Hosts.reach(screen, screen.findViewById(R.id.iv_pointer_image));
        screen.recreate(); // as a turn of the screen or a restore
        settle();
    }

    @Test
    @Config(qualifiers = TV)
    public void seniorExamTabShowsItsCoursesAndPlaysTheChosenOne() throws Exception {
        HomeActivity home = Hosts.open(HomeActivity.class, "zk_yw", new Intent());
        Hosts.await(home, R.id.zk_zw_gridview, 2);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the courses, the second
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zk_v2", next.getStringExtra("course_play_video_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void compositionHomeListsTheGradesAndAGradeScreenListsItsUnits() throws Exception {
        HomeActivity home = Hosts.open(HomeActivity.class, "xx_zw", new Intent());
        Hosts.await(home, R.id.mfzw_gridview, 2);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // from the first tab to the first grade
        Intent next = Hosts.started();
        assertEquals(MfZwGradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mfzw_g3_menu", next.getStringExtra("categorykind"));

        MfZwGradeActivity grade = Robolectric.buildActivity(MfZwGradeActivity.class, next).setup().get();
        Hosts.await(grade, R.id.mfzw_gridview, 2);
        settle();
        press(grade, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the units, the second
        next = Hosts.started();
        assertEquals(FullMarksComposition_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("zwg1", next.getStringExtra("start_activity_zt_id"));

        // the unit's composition groups: the chosen one's tab is checked and its page lists its essays, OK opens one
        FullMarksComposition_Activity essays = Robolectric.buildActivity(FullMarksComposition_Activity.class, next).setup().get();
        Hosts.await(essays, R.id.gv_fragment_composition_tb_composition_list, 2);
        assertTrue(((RadioButton) essays.findViewById(0x333)).isChecked());
        press(essays, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        next = Hosts.awaitStarted();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q501", next.getStringExtra("articleId"));
    }

    @Test
    @Config(qualifiers = TV)
    public void preschoolTabShowsTheFirstTabsCoursesAndPlaysOne() throws Exception {
        Home_v2_Activity home = Hosts.open(Home_v2_Activity.class, "xxtbkt_tabs", new Intent());
        await(() -> home.findViewById(2187) != null);
        settle();
        Hosts.reach(home, home.findViewById(2187)); // the page's tab
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        GridView courses = Hosts.await(home, R.id.gv_preschool_right_video, 2);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // from the first tab to the lessons, the second
        assertEquals(1, courses.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vbk2", next.getStringExtra("course_play_video_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void userTabShowsTheDeviceCodeAndThePackagesAndAPackageOpensPayment() throws Exception {
        Home_v2_Activity home = Hosts.tab(Hosts.open(Home_v2_Activity.class, "xxtbkt_tabs", new Intent()), 9);
        GridView packages = Hosts.await(home, R.id.gv_user_message_new_gridview, 1);
        View page = packages; // the home has two user pages (the common menu's and this app's); this one's code
        while (page.findViewById(R.id.tv_fragment_user_message_new_ucode) == null) {
            page = (View) page.getParent();
        }
        TextView code = page.findViewById(R.id.tv_fragment_user_message_new_ucode);
        await(() -> code.getText().toString().startsWith("您的编号:  ") && code.length() > 8);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // the page's menu, login, line
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // register, switch, packages
        assertEquals(packages, focused(home));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.awaitStarted();
        assertEquals(PaymentOneQRActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xxtbkt_tabs", next.getStringExtra("apkType"));
    }

    @Test
    @Config(qualifiers = TV)
    public void gradeAndTopicHomePageFillsItsGridAndListsAndOpensATopic() throws Exception {
        com.priritro.appstore.pojo.Config config = new com.priritro.appstore.pojo.Config();
        config.setEntityId("hf_home");
        config.setKind("module_v2");
        android.support.v4.app.FragmentActivity screen = Hosts.host("xxtbkt", new HomeFragment(), "config", config);
        Hosts.await(screen, R.id.home_fragment_gridView, 2);
        ListView topics = Hosts.await(screen, R.id.home_fragment_listview, 2);
        settle();
        Hosts.reach(screen, topics);
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN); // the topics, the second
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(TopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt2002", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    @Config(qualifiers = TV)
    public void leftFromTheTopicsGoesBackToTheLastGradeOfAShortRow() throws Exception {
        com.priritro.appstore.pojo.Config config = new com.priritro.appstore.pojo.Config();
        config.setEntityId("hf_home");
        config.setKind("module_v2");
        android.support.v4.app.FragmentActivity screen = Hosts.host("xxtbkt", new HomeFragment(), "config", config);
        GridView grades = Hosts.await(screen, R.id.home_fragment_gridView, 2);
        ListView topics = Hosts.await(screen, R.id.home_fragment_listview, 2);
        settle();
        Hosts.reach(screen, topics);
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT); // to the grades: two in a row of four columns
        assertTrue(grades.hasFocus());
        assertEquals(1, grades.getSelectedItemPosition());
    }

    @Test
    public void numberedPageShowsItsNumber() throws Exception {
        android.support.v4.app.FragmentActivity screen = Hosts.host("xxtbkt", new PageFragment(3));
        assertEquals("第3页", ((TextView) screen.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void numberedPageKeepsItsNumberWhenItsScreenIsMadeAgain() throws Exception {
        org.robolectric.android.controller.ActivityController<com.priritro.appstore.activity.BaseActivity> screen =
                Robolectric.buildActivity(com.priritro.appstore.activity.BaseActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PageFragment(3)).commitNow();
        screen.recreate(); // as a turn of the screen or a restore: the page is made again without its number
        assertEquals("第3页", ((TextView) screen.get().findViewById(R.id.textview)).getText().toString());
    }
}
