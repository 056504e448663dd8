package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.activity.FamousDoctorActivity;
import com.priritro.appstore.activity.HomeActivity;
import com.priritro.appstore.activity.InternationalClassUserActivity;
import com.priritro.appstore.activity.KangarooMomActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.payment.PayTestSupport;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.activity.ZhiShi_Home_Activity;
import com.priritro.appstore.pojo.LookRecord;
import com.priritro.payment.activity.PaymentOneQRActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** The user centres of the product homes: each shows the device's code and the packages, and a package opens payment. */
public class UserCentresTest extends ScreenTest {

    /** Waits for the device code in the text view and the packages in the grid, then buys a package: arrows to the grid, OK. */
    private static Intent buyFirstPackage(Activity screen, int codeId, int gridId, String apkType) throws Exception {
        TextView code = screen.findViewById(codeId);
        await(() -> code.getText().toString().matches("(?s).*\\d.*"));
        GridView packages = Hosts.await(screen, gridId, 1);
        settle();
        Hosts.reach(screen, packages);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent pay = Hosts.awaitStarted();
        assertTrue(pay.getComponent().getClassName(), pay.getComponent().getClassName().startsWith("com.priritro.payment.activity."));
        assertEquals(apkType, pay.getStringExtra("apkType"));
        return pay;
    }

    private static FragmentActivity inScreen(FragmentActivity screen, Fragment page) {
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return screen;
    }

    @Test
    @Config(qualifiers = TV)
    public void homeUserTab() throws Exception {
        HomeActivity home = Hosts.tab(Hosts.courseHome(), 4);
        buyFirstPackage(home, R.id.tv_fragment_user_message_new_ucode, R.id.gv_user_message_new_gridview, "hc_tbkt");
    }

    @Test
    @Config(qualifiers = TV)
    public void knowledgeHomeUserTab() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "https://media.example/upload/pics/fwmp3/%E8%B4%A2%E7%A5%9E%E5%88%B0.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ZhiShi_Home_Activity home = Hosts.tab(Hosts.open(ZhiShi_Home_Activity.class, "zskt_xc", new Intent()), 1);
        buyFirstPackage(home, R.id.tv_user_message_Id_number, R.id.gvCourseDatails, "zskt_xc");
    }

    @Test
    @Config(qualifiers = TV)
    public void parentingHomeUserTab() throws Exception {
        KangarooMomActivity home = Hosts.tab(Hosts.open(KangarooMomActivity.class, "dsmm", new Intent()), 1);
        buyFirstPackage(home, R.id.tv_fragment_user_message_new_ucode, R.id.gv_user_message_new_gridview, "dsmm");
    }

    @Test
    @Config(qualifiers = TV)
    public void famousDoctorUserTab() throws Exception {
        FamousDoctorActivity home = Hosts.tab(Hosts.open(FamousDoctorActivity.class, "jkmy", new Intent()), 1);
        buyFirstPackage(home, R.id.tv_user_message_Id_number, R.id.gvCourseDatails, "jkmy");
    }

    @Test
    @Config(qualifiers = TV)
    public void internationalClassUserPage() throws Exception {
        InternationalClassUserActivity user = Hosts.open(InternationalClassUserActivity.class, "v1_ott_gjb", new Intent());
        Hosts.await(user, R.id.gv_user_message_new_gridview, 1);
        assertEquals(R.id.iv_international_user, focused(user).getId()); // the screen's own focus: its user tab
        buyFirstPackage(user, R.id.tv_fragment_user_message_new_ucode, R.id.gv_user_message_new_gridview, "v1_ott_gjb");
    }

    /**
     * The K-12 centre's 购买服务 after an xxtbkt launch, which gives it its key (ott_hdkt_xxtbkt): the grid lists the
     * packages in their product_type order; RIGHT to the second, OK opens the pay screen this package name takes, which
     * orders P1002. The launch's home shows this centre only under the xxtbkt package names, so a plain screen does.
     */
    @Test
    @Config(qualifiers = TV)
    public void k12CentreListsThePackagesByProductTypeAndOrdersTheSecond() throws Exception {
        launch(Hosts.CHANNEL, "xxtbkt");
        FragmentActivity screen = Hosts.host("xxtbkt", new UserCenterFragment4());
        GridView packages = Hosts.await(screen, R.id.gv_user_message_new_gridview, 2);
        settle();
        Hosts.reach(screen, packages);
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("http://cdn.example/ott/pay/P1002_big_setprice.png", packages.getSelectedItem());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        PayTestSupport.order(follow(Hosts.awaitStarted(), PaymentOneQRActivity.class), server, "P1002");
    }

    @Test
    @Config(qualifiers = TV)
    public void childrenScienceMineTab() throws Exception {
        ChildrenScienceHomeActivity home = Hosts.tab(Hosts.open(ChildrenScienceHomeActivity.class, "sekp", new Intent()), 2);
        Intent pay = buyFirstPackage(home, R.id.tv_children_science_mine_ucode, R.id.gv_children_science_mine_gridview, "sekp");
        // OK on its pay screen's package orders the one kept under the price key ott_hdkt_sekp
        PayTestSupport.order(follow(pay, PaymentOneQRActivity.class), server, "F1004");
    }

    @Test
    @Config(qualifiers = TV)
    public void poemsUserCentreInAPlainScreen() throws Exception {
        FragmentActivity screen = Hosts.host("gsc", new UserCenterFragment(), "position", 2);
        buyFirstPackage(screen, R.id.tv_ancient_poems_mine_ucode, R.id.gv_ancient_poems_mine_gridview, "gsc");
    }

    @Test
    @Config(qualifiers = TV)
    public void oldUserMessagePageInAPlainScreen() throws Exception {
        FragmentActivity screen = Hosts.host("zskt_xc", new UserMessageFragment3(), "position", 1);
        buyFirstPackage(screen, R.id.tv_user_message_Id_number, R.id.gvCourseDatails, "zskt_xc");
    }

    /** Plays a free lesson as its course list hands it on (VideoAuthActivity) and waits for the player. */
    private static void play(String videoId, String lessonId, String group) throws Exception {
        Robolectric.buildActivity(VideoAuthActivity.class, new Intent().putExtra("course_play_video_id", videoId)
                .putExtra("list_id", lessonId).putExtra("is_free", 0).putExtra("play_video_list_course", group)).setup();
        await(() -> {
            Intent next = Hosts.started();
            return next != null && next.getComponent().getClassName().startsWith("com.priritro.app.player.");
        });
    }

    @Test
    @Config(qualifiers = TV)
    public void internationalHistoryListsTheSubjectsWatchedLessons() throws Exception {
        InternationalClassUserActivity user = Hosts.open(InternationalClassUserActivity.class, "v1_ott_gjb", new Intent());
        play("vg1", "gc1", "gjb_g1");
        inScreen(user, new InternationalHistoryFragment());
        await(() -> user.findViewById(R.id.iv_english_btn).isFocusable());
        settle();
        Hosts.reach(user, user.findViewById(R.id.iv_english_btn));
        ListView records = Hosts.await(user, R.id.lv_play_video_record, 1);
        assertEquals("Hello", ((LookRecord) records.getAdapter().getItem(0)).getTitle());
    }

    @Test
    @Config(qualifiers = TV)
    public void watchHistoryListsTheWatchedLessons() throws Exception {
        // the user tab hides its history entry, so the page is shown in the app's base screen
        FragmentActivity screen = Hosts.host("xxtbkt", new LookRecordFragment(), "apkType", "xxtbkt", "uCode", "u1");
        play("v1", "c1", "grp1001");
        await(() -> screen.findViewById(R.id.iv_charge_video_btn).isFocusable()); // once its picture is in
        settle();
        Hosts.reach(screen, screen.findViewById(R.id.iv_charge_video_btn));
        ListView records = Hosts.await(screen, R.id.lv_charge_video_details, 1);
        assertEquals("天地人", ((LookRecord) records.getAdapter().getItem(0)).getTitle());
    }
}
