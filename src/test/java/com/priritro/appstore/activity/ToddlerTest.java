package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Toddler classes: the home's six entries lead to the daily class, the enlightenment titles and the lessons. */
public class ToddlerTest extends ScreenTest {

    private RabbitBeckhamHomeActivity home() throws Exception {
        final RabbitBeckhamHomeActivity home = follow(launch("DalsaRia", "zhhkt"), RabbitBeckhamHomeActivity.class);
        await(() -> home.findViewById(R.id.iv_rabbit_beckham_home_daily_class).hasOnClickListeners());
        settle();
        return home;
    }

    @Test
    @Config(qualifiers = TV)
    public void homeEntriesOpenTheDailyClassAndTheLessons() throws Exception {
        RabbitBeckhamHomeActivity home = home();
        assertEquals(R.id.iv_rabbit_beckham_home_young_cohesion, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER); // the daily class
        Intent next = awaitStarted(RabbitBeckhamDailyClassActivity.class);
        assertEquals("zhhkt", next.getStringExtra("apk_type"));
        final RabbitBeckhamDailyClassActivity daily = follow(next, RabbitBeckhamDailyClassActivity.class);
        await(() -> daily.findViewById(R.id.iv_rabbit_beckham_daily_class_tuesday_practice).hasOnClickListeners());
        press(daily, KeyEvent.KEYCODE_DPAD_RIGHT); // from Monday to Tuesday
        assertEquals(R.id.iv_rabbit_beckham_daily_class_tuesday_practice, focused(daily).getId());
        press(daily, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(RabbitBeckhamCourseDetailsActivity.class);
        assertEquals(102, next.getIntExtra("entity_id", -1));
        final RabbitBeckhamCourseDetailsActivity tuesday = follow(next, RabbitBeckhamCourseDetailsActivity.class);
        final RecyclerView free = tuesday.findViewById(R.id.rv_rabbit_beckham_course_details_list);
        await(() -> free.getChildCount() > 0);
        assertEquals(server.data().where("dateFreeList", "courseId", "102").size(), free.getAdapter().getItemCount());
        // the screen's own focus on the day's free lesson; OK plays it (a free course, its own video) without an order
        settle();
        assertEquals(R.id.iv_item_rabbit_beckham_course_details_picture_focus, focused(tuesday).getId());
        press(tuesday, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(VideoAuthActivity.class);
        assertEquals("bb2", next.getStringExtra("list_id"));
        follow(next, VideoAuthActivity.class);
        assertEquals("http://video.example/ott/v2_hd.mp4",
                awaitStarted(com.priritro.app.player.IjkPlayerActivity.class).getStringExtra("playerURL"));

        // the enlightenment titles: focus on a title shows its topics, OK on a topic opens its lessons
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(RabbitBeckhamEnlightenmentEducationActivity.class);
        assertEquals("zhhkt_2", next.getStringExtra("entity_id"));
        RabbitBeckhamEnlightenmentEducationActivity titles = follow(next, RabbitBeckhamEnlightenmentEducationActivity.class);
        awaitList(titles, R.id.rv_rabbit_beckham_enlightenment_education_title);
        final RecyclerView topics = titles.findViewById(R.id.rv_rabbit_beckham_enlightenment_education_list);
        settle();
        assertEquals(0, ((RecyclerView) titles.findViewById(R.id.rv_rabbit_beckham_enlightenment_education_title))
                .getChildAdapterPosition((View) focused(titles).getParent()));
        await(() -> topics.getChildCount() == menuSize("zhhkt_e1", "zhhkt", "DalsaRia"));
        press(titles, KeyEvent.KEYCODE_DPAD_RIGHT); // the second title
        await(() -> topics.getChildCount() == menuSize("zhhkt_e2", "zhhkt", "DalsaRia"));
        press(titles, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("zhhkt_g3", awaitStarted(RabbitBeckhamCourseDetailsActivity.class).getStringExtra("topics_id"));

        // the young cohesion lessons: RIGHT moves along them, OK opens one's videos
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(RabbitBeckhamYoungCohesionActivity.class);
        assertEquals("zhhkt_3", next.getStringExtra("entity_id"));
        RabbitBeckhamYoungCohesionActivity young = follow(next, RabbitBeckhamYoungCohesionActivity.class);
        RecyclerView lessons = awaitList(young, R.id.rv_rabbit_beckham_young_cohesion_list);
        assertEquals(menuSize("zhhkt_3", "zhhkt", "DalsaRia"), lessons.getAdapter().getItemCount());
        settle();
        press(young, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, lessons.getChildAdapterPosition((View) focused(young).getParent()));
        press(young, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(RabbitBeckhamCourseDetailsActivity.class);
        assertEquals("grp1001", next.getStringExtra("topics_id"));
        final RecyclerView videos = follow(next, RabbitBeckhamCourseDetailsActivity.class).findViewById(R.id.rv_rabbit_beckham_course_details_topic_list);
        await(() -> videos.getChildCount() > 0);
        assertEquals(server.data().where("courses", "zhztinfoid", "grp1001").size(), videos.getAdapter().getItemCount());
    }

    @Test
    public void allInOneChannelShowsTheFirstTitlesTopicsAndALessonsNote() throws Exception {
        launch("3jidi_BOE", "zhhkt");
        final RecyclerView topics = open(RabbitBeckhamEnlightenmentEducationActivity.class,
                new android.content.Intent().putExtra("entity_id", "zhhkt_2")).findViewById(R.id.rv_rabbit_beckham_enlightenment_education_list);
        await(() -> topics.getAdapter().getItemCount() > 0);
        assertEquals(menuSize("zhhkt_e1", "zhhkt", "3jidi_BOE"), topics.getAdapter().getItemCount());

        // the first title's topic, as its OK hands it on: this channel shows the lesson's note at once
        com.google.gson.JsonObject topic = server.data().find("configs", "menu", "zhhkt_e1");
        final android.widget.TextView note = open(RabbitBeckhamCourseDetailsActivity.class, new android.content.Intent()
                .putExtra("topics_id", topic.get("entityId").getAsString()).putExtra("grade_name", topic.get("title").getAsString()))
                .findViewById(R.id.tv_rabbit_beckham_course_details_note);
        await(() -> note.getText().length() > 0);
        assertEquals(server.data().find("courseParams", "zhztinfoid", topic.get("entityId").getAsString()).get("note").getAsString(),
                note.getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void mineShowsTheUserAndTheOldHomeItsMenu() throws Exception {
        RabbitBeckhamHomeActivity home = home();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // the entry below the first focused one
        final android.widget.TextView code = follow(awaitStarted(RabbitBeckhamMineActivity.class), RabbitBeckhamMineActivity.class)
                .findViewById(R.id.rabbit_mine_user_ucode);
        await(() -> code.getText().length() > 0);
        assertEquals(com.priritro.appstore.manager.prefs.PreferenceUtils.get(app, "uCode", "?"), code.getText().toString());

        final android.view.ViewGroup tabs = follow(launch("JMGO", "zhhkt"), BaoBei_Home_Activity.class)
                .findViewById(R.id.rg_baobei_home_activity_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(menuSize("V2_OTT_ZHHKT_HEAD_MENU", "zhhkt", "JMGO"), tabs.getChildCount());
    }
}
