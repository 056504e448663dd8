package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.priritro.appstore.R;

import org.junit.Test;

/** The seasonal specials and the 21-day camp, opened from the topic hub by their templates. */
public class SpecialsTest extends ScreenTest {

    private <T extends android.app.Activity> T openTopic(String ztId, Class<T> screen) throws Exception {
        launch("DalsaRia", "tbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", ztId).putExtra("grade_name", "一年级"));
        return follow(awaitStarted(null), screen);
    }

    @Test
    public void holidayTrainingListsItsGradesAndCourses() throws Exception {
        SummerTrainActivity train = openTopic("zt3001", SummerTrainActivity.class);
        final RecyclerView grades = train.findViewById(R.id.rv_summer_train_grade);
        final RecyclerView courses = train.findViewById(R.id.rv_summer_train_course);
        await(() -> grades.getAdapter().getItemCount() > 0 && courses.getAdapter().getItemCount() > 0);
        assertEquals(2, grades.getAdapter().getItemCount());
        assertEquals(2, courses.getAdapter().getItemCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void campShowsOneDayPageADayAndSignsIn() throws Exception {
        Days21Activity camp = openTopic("zt2001", Days21Activity.class);
        final ViewGroup days = camp.findViewById(R.id.rg_days21_days);
        await(() -> days.getChildCount() > 0);
        java.util.Set<String> groups = new java.util.HashSet<>();
        for (com.google.gson.JsonElement c : server.data().where("courses", "zhztinfoid", "zt2001")) {
            groups.add(c.getAsJsonObject().get("list_group").getAsString());
        }
        assertEquals(groups.size(), days.getChildCount());
        final android.view.View sign = camp.findViewById(R.id.fragment_days21_right_home_sign_iv);
        await(() -> sign != null && sign.isShown());
        settle(); // the focus starts on the day page's sign-in button: OK
        assertSame(sign, focused(camp));
        press(camp, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> server.store().logs("day21", null).size() == 1);
    }
}
