package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Topic exercises: the answers given are checked against the questions' answers. */
public class ExercisesTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void schoolOpeningLessonsExerciseIsAnsweredAndCheckedByKeys() throws Exception {
        launch("DalsaRia", "tbkt");
        open(TopicsActivity.class, new Intent().putExtra("start_activity_zt_id", "kx5001").putExtra("config_kind", "ztid"));
        SchoolOpens_Activity school = follow(awaitStarted(null), SchoolOpens_Activity.class);
        GridView lessons = awaitList(school, R.id.gv_school_opens_courses);
        settle(); // from the groups RIGHT to the first lesson, DOWN to its exercise button
        press(school, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        TextView button = lessons.getChildAt(0).findViewById(R.id.tv_item_schoolopens_left);
        assertEquals(button, focused(school));
        assertEquals("课后练习", button.getText().toString());
        press(school, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toExercises = awaitStarted(SpecialExercisesActivity.class);
        assertEquals("e1", toExercises.getStringExtra("sourceid"));
        SpecialExercisesActivity exercises = follow(toExercises, SpecialExercisesActivity.class);
        final TextView page = exercises.findViewById(R.id.sepecial_num_text);
        await(() -> "1/3".contentEquals(page.getText()));
        settle(); // from the next button, which takes the focus, UP to the option above it
        press(exercises, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER); // B, right
        assertEquals(R.id.rb_special_B, focused(exercises).getId());
        press(exercises, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.btn_special_next, focused(exercises).getId());
        press(exercises, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> "2/3".contentEquals(page.getText()));
        press(exercises, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // C, wrong
        assertEquals(R.id.rb_special_C, focused(exercises).getId());
        press(exercises, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER); // next
        await(() -> "3/3".contentEquals(page.getText()));
        press(exercises, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER); // B, right
        assertEquals(R.id.rb_special_B, focused(exercises).getId());
        press(exercises, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT); // submit
        assertEquals(R.id.btn_special_submit, focused(exercises).getId());
        press(exercises, KeyEvent.KEYCODE_DPAD_CENTER);

        Intent toCheck = awaitStarted(CheckAnswerActivity.class);
        CheckAnswerActivity check = follow(toCheck, CheckAnswerActivity.class);
        settle();
        press(check, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // the card's row, the submit below it
        assertEquals(R.id.btn_score_activity_submit, focused(check).getId());
        press(check, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("共3题：2题", ((TextView) check.findViewById(R.id.tv_score_activity_score_count)).getText().toString());
        settle(); // the card's rows now take the keys: from the first answer's button RIGHT to the second (wrong) one's
        assertEquals(R.id.bt_look, focused(check).getId());
        press(check, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.bt_check, focused(check).getId());
        press(check, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(check.isFinishing());
        shadowOf(exercises).receiveResult(toCheck, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertEquals("2/3", page.getText().toString()); // that question again
    }
}
