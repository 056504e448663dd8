package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.ExamListVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Exams: a test of the test centre is answered question by question and scored by the server. */
public class ExamsTest extends ScreenTest {

    @Test
    public void answeredTestIsScoredFromTheAnswersSent() throws Exception {
        ScoreActivity_v2 score = answerFirstQuestion("tbkt", ScoreActivity_v2.class);
        assertEquals("共3題：1题", submit(score).getText().toString());
    }

    @Test
    public void zkYwTestIsScoredOnTheTestCentresScoreScreen() throws Exception {
        ScoreActivity score = answerFirstQuestion("zk_yw", ScoreActivity.class);
        assertEquals("共3題：1题", submit(score).getText().toString());
        assertEquals("总得分：10", ((TextView) score.findViewById(R.id.tv_score_activity_score)).getText().toString());
    }

    /** Opens the first test of the test centre, answers question 1 right (B) and submits to the score screen. */
    private <T extends Activity> T answerFirstQuestion(String apkType, Class<T> scoreScreen) throws Exception {
        launch("DalsaRia", apkType);
        ExamListVo exams = new Gson().fromJson(OttApi.fetchExamItemPage("t2731", 8, 1,
                new AuthManager(app).getAuthority()), ExamListVo.class);
        TestCenterActivity start = open(TestCenterActivity.class, new Intent().putExtra("exam", exams.getResult().get(0)));
        start.findViewById(R.id.btn_test_center_start).performClick();
        TopicAnswerActivity answer = follow(awaitStarted(null), TopicAnswerActivity.class);
        final TextView question = answer.findViewById(R.id.tv_topic_answer_question_title);
        await(() -> question.getText().length() > 0);
        answer.findViewById(R.id.rb_topic_answer_B).performClick(); // the right answer of question 1
        answer.findViewById(R.id.btn_topic_answer_submit).performClick();
        return follow(awaitStarted(scoreScreen), scoreScreen);
    }

    /** Confirms the score screen's submit and returns its count once the server's statistics show. */
    private static TextView submit(Activity score) throws Exception {
        score.findViewById(R.id.btn_score_activity_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        final TextView count = score.findViewById(R.id.tv_score_activity_score_count);
        await(() -> count.getText().toString().contains("："));
        return count;
    }
}
