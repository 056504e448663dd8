package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

import org.junit.Test;

/** The homes of the other apps show their head menus, and their topic screens what the server keeps. */
public class AppsTest extends ScreenTest {

    @Test
    public void famousDoctorHomeAndATopicsGroups() throws Exception {
        assertEquals(menuSize("V2_OTT_JKMY_HEAD_MENU", "jkmy", "DalsaRia"),
                homeTabs("jkmy", FamousDoctorActivity.class, R.id.rg_famous_activity_title));
        final ViewGroup groups = open(FamousDoctorTopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "zt1001"))
                .findViewById(R.id.rg_famous_topics_title);
        await(() -> groups.getChildCount() > 0);
        assertEquals(groupCount("zt1001", "jkmy"), groups.getChildCount());
    }

    @Test
    public void parentingHomeShowsItsMenu() throws Exception {
        assertEquals(menuSize("DSMM_HEAD_MENU", "dsmm", "DalsaRia"),
                homeTabs("dsmm", KangarooMomActivity.class, R.id.rg_kangaroo_activity_title));
    }

    @Test
    public void internationalClassHomeAndItsUserCentre() throws Exception {
        InternationalClassActivity home = follow(launch("DalsaRia", "v1_ott_gjb"), InternationalClassActivity.class);
        final ViewGroup menu = home.findViewById(R.id.rg_international_activity_title);
        await(() -> menu.getChildCount() > 0);
        assertEquals(menuSize("OTT_GJB_HEAD_MENU", "v1_ott_gjb", "DalsaRia"), menu.getChildCount());
        home.findViewById(R.id.international_user_iv).performClick();
        follow(awaitStarted(InternationalClassUserActivity.class), InternationalClassUserActivity.class);
    }

    @Test
    public void gamesHomeAndASpecialsCourses() throws Exception {
        assertEquals(menuSize("V2_OTT_DLDJ_HEAD_MENU", "dldj", "DalsaRia"),
                homeTabs("dldj", GameActivity.class, R.id.rg_game_activity_title));
        Config special = new Gson().fromJson("{\"entityId\": \"grp1001\", \"title\": \"益智\"}", Config.class);
        final GridView games = open(GameSpecialActivity.class, new Intent().putExtra("config", special))
                .findViewById(R.id.gv_game_special_gridview);
        await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0);
        assertEquals(server.data().where("courses", "zhztinfoid", "grp1001").size(), games.getAdapter().getCount());
    }

    @Test
    public void knowledgeAndPreparatoryHomes() throws Exception {
        assertEquals(menuSize("V2_OTT_ZSKT_XC_HEAD_MENU", "zskt_xc", "DalsaRia"),
                homeTabs("zskt_xc", ZhiShi_Home_Activity.class, R.id.rg_zhishi_home_activity_title));

        final PreparatoryMainActivity home = follow(launch("DalsaRia", "yx_xj"), PreparatoryMainActivity.class);
        await(() -> home.findViewById(R.id.preparatory_one).hasOnClickListeners());
        home.findViewById(R.id.preparatory_one).performClick();
        final ViewGroup subjects = follow(awaitStarted(PreparatorySubjectActivity.class), PreparatorySubjectActivity.class)
                .findViewById(R.id.rb_prepararory_title);
        await(() -> subjects.getChildCount() > 0);
        assertEquals(menuSize("OTT_3JD_HOME_HEAD_MENU", "yx_xj", "DalsaRia"), subjects.getChildCount());
    }
}
