package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ArticleContentActivtiy;
import com.priritro.appstore.activity.HomeActivity;
import com.priritro.appstore.activity.Home_v2_Activity;
import com.priritro.appstore.activity.TestCenterActivity;
import com.priritro.appstore.activity.TurnDialogActivity;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.payment.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ottserver.OttServer;

/** The home screens' tabs: each fills its grid or list from the server and opens what the user picks. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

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
    public void gradeGridOfTheHomeShowsTheGradesAndOpensTheChosenOne() throws Exception {
        Home_v2_Activity home = Hosts.open(Home_v2_Activity.class, "xxtbkt", new Intent());
        GridView grid = Hosts.await(home, R.id.home_fragment_gridView, 3);
        Hosts.child(grid, 0).findViewById(R.id.iv_home_fragment_item_imageview_gridview).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt1001", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void courseTabShowsItsTopicsAsBigImagesAndOpensOne() throws Exception {
        HomeActivity home = Hosts.open(HomeActivity.class, "hc_tbkt", new Intent());
        PayTestSupport.await(() -> home.findViewById(1912) != null);
        Hosts.started();
        home.findViewById(1912).performClick();
        Intent next = Hosts.started();
        assertEquals(TopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zt1002", next.getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void mockTestTabPagesTheExamsAndOpensTheTestCentre() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.open(HomeActivity.class, "hc_tbkt", new Intent()), 1);
        ViewFlipper pages = home.findViewById(R.id.vf_mocktest_fragment_viewflipper);
        PayTestSupport.await(() -> pages.getChildCount() == 1);
        GridView page = (GridView) pages.getChildAt(0);
        assertEquals(2, page.getAdapter().getCount());
        Hosts.child(page, 1).findViewById(R.id.rl_mock_test_layout).performClick();
        Intent next = Hosts.started();
        assertEquals(TestCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void articleTabGoesFromYearToPlaceToTheTitlesAndOpensOne() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.open(HomeActivity.class, "hc_tbkt", new Intent()), 2);
        ListView years = Hosts.await(home, R.id.lv_article_fragment_list_year, 1);
        years.performItemClick(Hosts.child(years, 0), 0, 0);
        PayTestSupport.await(() -> home.findViewById(273) != null);
        home.findViewById(273).performClick();
        ListView titles = Hosts.await(home, R.id.lv_article_fragment_list_title, 2);
        titles.performItemClick(Hosts.child(titles, 1), 1, 0);
        Intent next = Hosts.started();
        assertEquals(ArticleContentActivtiy.class.getName(), next.getComponent().getClassName());
        assertEquals("2019 北京", next.getStringExtra("year_address"));
    }

    @Test
    public void lotteryTabShowsTheDrawsLeftAndADrawUsesOne() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.open(HomeActivity.class, "hc_tbkt", new Intent()), 3);
        TextView left = home.findViewById(R.id.tv_turn_lottery_num);
        PayTestSupport.await(() -> "3".contentEquals(left.getText()));
        home.findViewById(R.id.iv_pointer_image).performClick();
        assertEquals("click", Hosts.started().getStringExtra("pageType"));
        PayTestSupport.await(() -> "2".contentEquals(left.getText()));
    }
}
