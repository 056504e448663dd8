package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.priritro.appstore.R;

import org.junit.Test;

/** Toddler classes: the home's six entries lead to the daily class, the enlightenment titles and the lessons. */
public class ToddlerTest extends ScreenTest {

    private RabbitBeckhamHomeActivity home() throws Exception {
        final RabbitBeckhamHomeActivity home = follow(launch("DalsaRia", "zhhkt"), RabbitBeckhamHomeActivity.class);
        await(() -> home.findViewById(R.id.iv_rabbit_beckham_home_daily_class).hasOnClickListeners());
        return home;
    }

    private <T extends android.app.Activity> T click(android.app.Activity from, int entry, Class<T> screen) throws Exception {
        from.findViewById(entry).performClick();
        return follow(awaitStarted(screen), screen);
    }

    @Test
    public void homeEntriesOpenTheDailyClassAndTheLessons() throws Exception {
        RabbitBeckhamHomeActivity home = home();
        final RabbitBeckhamDailyClassActivity daily = click(home, R.id.iv_rabbit_beckham_home_daily_class, RabbitBeckhamDailyClassActivity.class);
        await(() -> daily.findViewById(R.id.iv_rabbit_beckham_daily_class_monday_practice).hasOnClickListeners());

        final RecyclerView titles = click(home, R.id.iv_rabbit_beckham_home_enlightenment_education,
                RabbitBeckhamEnlightenmentEducationActivity.class).findViewById(R.id.rv_rabbit_beckham_enlightenment_education_title);
        await(() -> titles.getAdapter().getItemCount() > 0);
        assertEquals(menuSize("zhhkt_2", "zhhkt", "DalsaRia"), titles.getAdapter().getItemCount());

        final RecyclerView lessons = click(home, R.id.iv_rabbit_beckham_home_young_cohesion,
                RabbitBeckhamYoungCohesionActivity.class).findViewById(R.id.rv_rabbit_beckham_young_cohesion_list);
        await(() -> lessons.getAdapter().getItemCount() > 0);
        assertEquals(menuSize("zhhkt_3", "zhhkt", "DalsaRia"), lessons.getAdapter().getItemCount());
    }

    @Test
    public void lessonShowsItsVideos() throws Exception {
        launch("DalsaRia", "zhhkt");
        RabbitBeckhamCourseDetailsActivity lesson = open(RabbitBeckhamCourseDetailsActivity.class,
                new android.content.Intent().putExtra("topics_id", "grp1001").putExtra("grade_name", "认识汉字"));
        final RecyclerView videos = lesson.findViewById(R.id.rv_rabbit_beckham_course_details_topic_list);
        await(() -> videos.getAdapter().getItemCount() > 0);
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
    public void mineShowsTheUserAndTheOldHomeItsMenu() throws Exception {
        final android.widget.TextView code = click(home(), R.id.iv_rabbit_beckham_home_mine, RabbitBeckhamMineActivity.class)
                .findViewById(R.id.rabbit_mine_user_ucode);
        await(() -> code.getText().length() > 0);
        assertEquals(com.priritro.appstore.manager.prefs.PreferenceUtils.get(app, "uCode", "?"), code.getText().toString());

        final android.view.ViewGroup tabs = follow(launch("JMGO", "zhhkt"), BaoBei_Home_Activity.class)
                .findViewById(R.id.rg_baobei_home_activity_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(menuSize("V2_OTT_ZHHKT_HEAD_MENU", "zhhkt", "JMGO"), tabs.getChildCount());
    }
}
