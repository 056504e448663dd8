package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.pojo.Config;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The homes of the other apps show their head menus, and their topic screens what the server keeps. */
public class AppsTest extends ScreenTest {

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void famousDoctorHomeTakesTheRemoteToATopicsGroups() throws Exception {
        FamousDoctorActivity home = follow(launch("DalsaRia", "jkmy"), FamousDoctorActivity.class);
        GridView doctors = awaitList(home, R.id.gv_famous_doctor_fragment_gridview);
        assertEquals(menuSize("V2_OTT_JKMY_HEAD_MENU", "jkmy", "DalsaRia"),
                ((ViewGroup) home.findViewById(R.id.rg_famous_activity_title)).getChildCount());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(doctors, focused(home));
        assertEquals(0, doctors.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, doctors.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(FamousDoctorTopicsActivity.class);
        assertEquals("zt1001", next.getStringExtra("start_activity_zt_id"));
        final ViewGroup groups = follow(next, FamousDoctorTopicsActivity.class).findViewById(R.id.rg_famous_topics_title);
        await(() -> groups.getChildCount() > 0);
        assertEquals(groupCount("zt1001", "jkmy"), groups.getChildCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void parentingHomeTakesTheRemoteToALesson() throws Exception {
        KangarooMomActivity home = follow(launch("DalsaRia", "dsmm"), KangarooMomActivity.class);
        GridView lessons = awaitList(home, R.id.gv_kangaroo_mom_fragment_gridview);
        assertEquals(menuSize("DSMM_HEAD_MENU", "dsmm", "DalsaRia"),
                ((ViewGroup) home.findViewById(R.id.rg_kangaroo_activity_title)).getChildCount());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(lessons, focused(home));
        assertEquals(0, lessons.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(VideoAuthActivity.class);
        assertEquals("v5", next.getStringExtra("course_play_video_id"));
        assertEquals("c5", next.getStringExtra("list_id"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void internationalClassHomeTakesTheRemoteToALessonAndTheUserCentre() throws Exception {
        InternationalClassActivity home = follow(launch("DalsaRia", "v1_ott_gjb"), InternationalClassActivity.class);
        final ViewGroup menu = home.findViewById(R.id.rg_international_activity_title);
        final ViewGroup kinds = home.findViewById(R.id.rg_courselist_title);
        await(() -> menu.getChildCount() > 0 && kinds.getChildCount() > 0);
        assertEquals(menuSize("OTT_GJB_HEAD_MENU", "v1_ott_gjb", "DalsaRia"), menu.getChildCount());
        // the first section's class list: its kinds, the first kind's lessons
        String unit = server.data().where("configs", "menu", "OTT_GJB_HEAD_MENU").get(0).getAsJsonObject().get("entityId").getAsString();
        com.google.gson.JsonArray classes = server.data().where("unitCourses", "unitId", unit);
        assertEquals(classes.size(), kinds.getChildCount());
        assertEquals(2184, focused(home).getId()); // the first section
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // its first kind, then the kind's lessons
        GridView lessons = home.findViewById(R.id.gv_international_gridview);
        assertSame(lessons, focused(home));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, lessons.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(classes.get(0).getAsJsonObject().getAsJsonArray("zhztList").get(1).getAsJsonObject().get("id").getAsString(),
                awaitStarted(VideoAuthActivity.class).getStringExtra("list_id"));
        // up to the sections, right along them to the user's button
        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.international_user_iv, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(InternationalClassUserActivity.class), InternationalClassUserActivity.class);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void homesAskedForAGradePastTheirTabsOpenOnTheFirst() throws Exception {
        int tabs = menuSize("V2_OTT_JKMY_HEAD_MENU", "jkmy", "DalsaRia");
        FamousDoctorActivity doctors = follow(launch("DalsaRia", "jkmy").putExtra("gradePosition", String.valueOf(tabs + 1)),
                FamousDoctorActivity.class);
        awaitList(doctors, R.id.gv_famous_doctor_fragment_gridview);
        assertEquals(2184, focused(doctors).getId()); // the first tab

        tabs = menuSize("V2_OTT_DLDJ_HEAD_MENU", "dldj", "DalsaRia");
        GameActivity games = follow(launch("DalsaRia", "dldj").putExtra("gradePosition", String.valueOf(tabs + 1)),
                GameActivity.class);
        awaitList(games, R.id.game_selected_lv);
        assertEquals(2184, focused(games).getId());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void gamesHomeTakesTheRemoteToASpecialAndAFreeLesson() throws Exception {
        GameActivity home = follow(launch("DalsaRia", "dldj"), GameActivity.class);
        ListView specials = awaitList(home, R.id.game_selected_lv);
        assertEquals(menuSize("V2_OTT_DLDJ_HEAD_MENU", "dldj", "DalsaRia"),
                ((ViewGroup) home.findViewById(R.id.rg_game_activity_title)).getChildCount());
        // the free lessons below come with their own request
        await(() -> home.findViewById(R.id.gv_game_selected_gridview) != null
                && ((ViewGroup) home.findViewById(R.id.gv_game_selected_gridview)).getChildCount() > 0);
        // the page's own highlight of the first pick comes 1300 ms after its data (it resets the list's selection)
        settle();
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.game_history_lv, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(specials, focused(home));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, specials.getSelectedItemPosition());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(GameSpecialActivity.class);
        assertEquals("gm_t2", next.getStringExtra("start_activity_zt_id"));
        assertEquals("七巧板", ((Config) next.getSerializableExtra("config")).getTitle());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // a free lesson below
        next = awaitStarted(VideoAuthActivity.class); // a published free video: no pay screen
        assertEquals("v2", next.getStringExtra("course_play_video_id"));
        assertEquals(0, next.getIntExtra("is_free", 1));

        // the selected games' first pick, as the games tab hands it on
        Config special = new Gson().fromJson("{\"entityId\": \"gm_t1\", \"kind\": \"ztid\", \"title\": \"数独挑战\"}", Config.class);
        final GridView games = open(GameSpecialActivity.class, new Intent().putExtra("config", special))
                .findViewById(R.id.gv_game_special_gridview);
        await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0);
        assertEquals(server.data().where("courses", "zhztinfoid", "gm_t1").size(), games.getAdapter().getCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void knowledgeHomeTakesTheRemoteToItsTopics() throws Exception {
        final ZhiShi_Home_Activity home = follow(launch("DalsaRia", "zskt_xc"), ZhiShi_Home_Activity.class);
        await(() -> home.findViewById(1912) != null); // the first page's two topics on top, the rest in the grid below
        assertEquals(menuSize("V2_OTT_ZSKT_XC_HEAD_MENU", "zskt_xc", "DalsaRia"),
                ((ViewGroup) home.findViewById(R.id.rg_zhishi_home_activity_title)).getChildCount());
        final View tab = focused(home);
        assertEquals(2184, tab.getId());
        // the focused tab shows the menu's focused picture, and once the focus leaves it another (its current one)
        await(() -> tab.getBackground().getCurrent() instanceof BitmapDrawable);
        Drawable focusedLook = tab.getBackground().getCurrent();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertNotSame(focusedLook, tab.getBackground().getCurrent());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1912, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("tp3001", awaitStarted(TopicAnswerActivity.class).getStringExtra("start_activity_zt_id"));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("zt1002", awaitStarted(TopicsActivity.class).getStringExtra("start_activity_zt_id"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void preparatoryHomeTakesTheRemoteToASubjectsTopic() throws Exception {
        final PreparatoryMainActivity home = follow(launch("DalsaRia", "yx_xj"), PreparatoryMainActivity.class);
        await(() -> home.findViewById(R.id.preparatory_one).hasOnClickListeners());
        assertEquals(R.id.preparatory_two, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.preparatory_ty, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(PreparatorySubjectActivity.class);
        assertEquals("yx_1", next.getStringExtra("entityId"));
        final PreparatorySubjectActivity subjects = follow(next, PreparatorySubjectActivity.class);
        await(() -> subjects.findViewById(1911) != null);
        assertEquals(menuSize("OTT_3JD_HOME_HEAD_MENU", "yx_xj", "DalsaRia"),
                ((ViewGroup) subjects.findViewById(R.id.rb_prepararory_title)).getChildCount());
        // the second tab's page shows topics of its own (DOWN once its list is in); up to its tab, left to the first
        press(subjects, KeyEvent.KEYCODE_DPAD_RIGHT);
        ViewPager pages = subjects.findViewById(R.id.vp_preparatory_viewpager);
        View second = ((FragmentAdapter) pages.getAdapter()).getItem(1).getView();
        await(() -> second.findViewById(1911) != null);
        press(subjects, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("zt4002", awaitStarted(TopicsActivity.class).getStringExtra("start_activity_zt_id"));
        press(subjects, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        // leaving a subject's tab shows its current button; back on the first, down to its first topic
        press(subjects, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("zt1001", awaitStarted(TopicsActivity.class).getStringExtra("start_activity_zt_id"));
    }

    /** The subjects' small grid: its cell, reached by keys, shows its focus around its picture. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void preparatorySubjectsSmallCellShowsItsFocus() throws Exception {
        launch("DalsaRia", "yx_xj");
        PreparatorySubjectActivity subjects =
                open(PreparatorySubjectActivity.class, new Intent().putExtra("entityId", "yx_1"));
        await(() -> subjects.findViewById(R.id.iv_item_preparatory) != null // the cell's picture
                && ((ImageView) subjects.findViewById(R.id.iv_item_preparatory)).getDrawable() != null);
        ImageView cell = subjects.findViewById(R.id.iv_item_preparatory);
        int unfocused = drawn(cell).getPixel(6, cell.getHeight() / 2); // just inside its left edge
        press(subjects, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // the big topic, then the grid's cell
        assertSame(cell, focused(subjects));
        assertNotEquals(unfocused, drawn(cell).getPixel(6, cell.getHeight() / 2));
    }
}
