package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;

/** Topic exercises: the answers given are checked against the questions' answers. */
public class ExercisesTest extends ScreenTest {

    @Test
    public void answersAreCheckedAgainstTheQuestions() throws Exception {
        launch("DalsaRia", "tbkt");
        SpecialExercisesActivity exercises = open(SpecialExercisesActivity.class,
                new Intent().putExtra("sourceid", "e1").putExtra("zhztTitle", "第一单元测试"));
        final TextView page = exercises.findViewById(R.id.sepecial_num_text);
        String[] given = {"B", "A", "C"}; // the first two are right
        for (int i = 0; i < given.length; i++) {
            final String shown = (i + 1) + "/3";
            await(() -> shown.equals(page.getText().toString()));
            exercises.findViewById(getResourceId("rb_special_" + given[i])).performClick();
            if (i < given.length - 1) {
                exercises.findViewById(R.id.btn_special_next).performClick();
            }
        }
        exercises.findViewById(R.id.btn_special_submit).performClick();

        CheckAnswerActivity check = follow(awaitStarted(CheckAnswerActivity.class), CheckAnswerActivity.class);
        check.findViewById(R.id.btn_score_activity_submit).performClick();
        assertEquals("共3题：2题", ((TextView) check.findViewById(R.id.tv_score_activity_score_count)).getText().toString());
    }

    private int getResourceId(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
