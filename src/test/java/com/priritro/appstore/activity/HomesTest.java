package com.priritro.appstore.activity;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.manager.api.PaymentApi;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The homes under the remote: the head menu the server keeps for their apk type, focus, arrows and OK. */
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class HomesTest extends ScreenTest {

    @Test
    public void syncCourseHomeShowsItsHeadMenuAndTheRemoteOpensAGrade() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        final ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 0);
        assertEquals(menuSize("V2_OTT_HOME_HEAD_MENU", "tbkt", "DalsaRia"), menu.getChildCount());
        final GridView grades = home.findViewById(R.id.home_fragment_gridView);
        await(() -> focused(home) == menu.getChildAt(0) && grades.getChildCount() == 3);

        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT);
        assertSame(menu.getChildAt(1), focused(home));
        PayTestSupport.press(home, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
        assertSame(grades.getChildAt(0).findViewById(R.id.iv_home_fragment_item_imageview_gridview), focused(home));
        // the page's first section lays the grades out in its columns (2XN: four), its next sections are the rows
        assertEquals(grades.getChildAt(0).getTop(), grades.getChildAt(2).getTop());
        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(TopicsActivity.class);
        assertEquals("zt1003", next.getStringExtra("start_activity_zt_id"));
        assertEquals("二年级语文", next.getStringExtra("grade_name"));
        follow(next, TopicsActivity.class); // the topic's template opens its course screen
        follow(awaitStarted(null), CourseDatails_v2_Activtiy.class);
        final ViewGroup row = home.findViewById(1);
        await(() -> row.getChildCount() == 2);
        PayTestSupport.press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        next = awaitStarted(TopicsActivity.class);
        assertEquals("kx5001", next.getStringExtra("start_activity_zt_id"));
        // the topics tab: its grid from its own section
        PayTestSupport.press(home, KEYCODE_DPAD_UP);
        assertSame(menu.getChildAt(0), focused(home));
        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        final GridView topics = page(home, 1).findViewById(R.id.home_fragment_gridView);
        await(() -> topics.getChildCount() == 2);
        PayTestSupport.press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER); // the second topic under the tab, the first
        assertEquals("zt2001", awaitStarted(TopicsActivity.class).getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void syncCourseHomesMineTabIsTheUserPage() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        final ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 2 && focused(home) == menu.getChildAt(0));
        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_home_course_viewpager)).getCurrentItem());
        final TextView code = page(home, 2).findViewById(R.id.tv_fragment_user_message_new_ucode);
        await(() -> code.getText().toString().contains((String) PreferenceUtils.get(app, "uCode", "?")));
    }

    @Test
    public void wholeSchoolHomeOpensOnTheFirstGradeOfItsStageAndItsTopicsOpen() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "qykt"), Home_v2_Activity.class);
        final ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 0);
        int shown = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            shown += menu.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(3, shown); // the stage's entry opens its first grade and stays hidden
        ViewPager pages = home.findViewById(R.id.vp_home_course_viewpager);
        assertEquals(1, pages.getCurrentItem());
        final GridView grid = page(home, 1).findViewById(R.id.home_fragment_gridView);
        await(() -> grid.getChildCount() == 3);
        // the grade page's 2XN section lays its entries out in a row; DOWN to the first, RIGHT to the third and OK
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        PayTestSupport.press(home, KEYCODE_DPAD_DOWN);
        assertSame(grid.getChildAt(0).findViewById(R.id.iv_home_fragment_item_imageview_gridview), focused(home));
        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertSame(grid.getChildAt(2).findViewById(R.id.iv_home_fragment_item_imageview_gridview), focused(home));
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent topic = awaitStarted(TopicsActivity.class);
        assertEquals("ztg_kxj", topic.getStringExtra("start_activity_zt_id"));
        assertEquals("ztgroup", topic.getStringExtra("config_kind"));
    }

    @Test
    public void primarySyncHomeShowsItsNoticeOnItsModulePageOnly() throws Exception {
        final Home_v2_Activity home = follow(launch("DalsaRia", "xxtbkt"), Home_v2_Activity.class);
        final TextView marquee = home.findViewById(R.id.marqueeViewText);
        final ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> marquee.isShown() && marquee.getText().toString().contains("新学期课程已更新")
                && focused(home) == menu.getChildAt(0));
        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER); // the topics page: no notice
        assertFalse(marquee.isShown());
        PayTestSupport.press(home, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertTrue(marquee.isShown());
    }

    /** The view of a home's page (the pager keeps every page). */
    private static View page(Home_v2_Activity home, int position) {
        ViewPager pages = home.findViewById(R.id.vp_home_course_viewpager);
        return ((FragmentAdapter) pages.getAdapter()).getItem(position).getView();
    }

    @Test
    public void compositionHomeShowsItsHeadMenuAndTheRemoteOpensAGrade() throws Exception {
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        final ViewGroup tabs = home.findViewById(R.id.rg_home_activity_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(menuSize("3JD_MFZW_HOME_HEAD_MENU", "xx_zw", "DalsaRia"), tabs.getChildCount());
        final GridView grades = home.findViewById(R.id.mfzw_gridview);
        await(() -> focused(home) == tabs.getChildAt(0) && grades.getChildCount() == 2);

        PayTestSupport.press(home, KEYCODE_DPAD_DOWN);
        assertSame(grades.getChildAt(0).findViewById(R.id.ci_fragment_home_center_image), focused(home));
        PayTestSupport.press(home, KEYCODE_DPAD_RIGHT);
        assertSame(grades.getChildAt(1).findViewById(R.id.ci_fragment_home_center_image), focused(home));
        PayTestSupport.press(home, KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(MfZwGradeActivity.class);
        assertEquals("mfzw_g4", next.getStringExtra("start_activity_zt_id"));
        assertEquals("mfzw_g4_menu", next.getStringExtra("categorykind"));
    }

    @Test
    public void toddlerHomeShowsEachLessonsTextsApartAndTheSecondTabsGridTakesThePresses() throws Exception {
        final BaoBei_Home_Activity home = follow(launch("JMGO", "zhhkt"), BaoBei_Home_Activity.class);
        final ViewGroup tabs = home.findViewById(R.id.rg_baobei_home_activity_title);
        await(() -> tabs.getChildCount() == 2 && home.findViewById(R.id.gv_baobei_home_fragment_gridview) != null
                && ((GridView) home.findViewById(R.id.gv_baobei_home_fragment_gridview)).getChildCount() == 3);
        final GridView lessons = home.findViewById(R.id.gv_baobei_home_fragment_gridview);
        for (int i = 0; i < lessons.getChildCount(); i++) {
            Rect title = new Rect();
            Rect count = new Rect();
            lessons.getChildAt(i).findViewById(R.id.tv_baobei_Item_TextView_Name).getHitRect(title);
            lessons.getChildAt(i).findViewById(R.id.tv_baobei_item_course_datails_name).getHitRect(count);
            assertFalse(title + " " + count, title.isEmpty() || count.isEmpty() || Rect.intersects(title, count));
        }

        PayTestSupport.press(home, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        assertSame(tabs.getChildAt(1), focused(home));
        PayTestSupport.press(home, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(VideoAuthActivity.class);
        assertEquals("v4", next.getStringExtra("course_play_video_id"));
        assertEquals("c4", next.getStringExtra("list_id"));
    }

    @Test
    public void compositionHomeShowsItsFirstMenuEntrysPictureFromThePictureHostOverHttps() throws Exception {
        PayTestSupport.freshGlide();
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        final View main = home.findViewById(R.id.ll_home_main_layout);
        // https://cdn.example/ott/mfzw_grade_bg.png, as the server's menu names it
        await(() -> main.getBackground() instanceof GlideBitmapDrawable);
    }

    /** Paid yearly rights with 10 days left: the launch (OK on the privacy prompt) opens the discount pop-up's due reminder. */
    @Test
    public void rightsEndingInTenDaysOpenTheDiscountPopUpAtLaunch() throws Exception {
        launch("3jidi_tv", "tbkt");
        String order = new JSONObject(PaymentApi.createOrder("P2001", "tbkt", "3jidi_tv", "home", "", "",
                new AuthManager(app).getAuthority())).getString("orderId");
        assertTrue(server.markPaid(order));
        server.store().order(order).paidAt -= 355 * 86400000L; // paid 355 days ago
        Activity prompt = open(PrivacyAgreementActivity.class, new Intent().putExtra("channelType", "3jidi_tv").putExtra("apkType", "tbkt"));
        settle();
        PayTestSupport.press(prompt, KEYCODE_DPAD_CENTER);
        follow(awaitStarted(MainActivity.class), MainActivity.class);
        awaitStarted(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity pop = follow(awaitStarted(UserInfoBouncedActivity.class), UserInfoBouncedActivity.class);
        assertTrue(pop.findViewById(R.id.tv_userinfo_duereminder_discount).isShown());
        assertEquals("8折", ((TextView) pop.findViewById(R.id.tv_userinfo_duereminder_discount)).getText().toString());
    }
}
