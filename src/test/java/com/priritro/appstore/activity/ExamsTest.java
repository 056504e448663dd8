package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.ExamListVo;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/** Exams: a test of the test centre is answered question by question and scored by the server. */
public class ExamsTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void zkYwTestIsScoredOnTheTestCentresScoreScreen() throws Exception {
        ScoreActivity score = answerFirstQuestion("zk_yw", ScoreActivity.class);
        assertEquals("共3題：1题", submit(score).getText().toString());
        assertEquals("总得分：10", ((TextView) score.findViewById(R.id.tv_score_activity_score)).getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void mockTestIsAnsweredByKeysScoredFromTheAnswersAndAnAnswerLookedAt() throws Exception {
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        await(() -> home.findViewById(2185) != null);
        settle();
        assertEquals(2184, focused(home).getId()); // the first tab, which takes the focus
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // the mock test tab, its page loads once shown
        await(() -> {
            settle();
            return home.findViewById(R.id.rl_mock_test_layout) != null;
        });
        assertEquals(R.id.rl_mock_test_layout, focused(home).getId()); // its first test takes the focus as it shows
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        TestCenterActivity centre = follow(awaitStarted(TestCenterActivity.class), TestCenterActivity.class);
        assertEquals("期末模拟卷一", ((TextView) centre.findViewById(R.id.tv_test_center_name)).getText().toString());
        press(centre, KeyEvent.KEYCODE_DPAD_CENTER);
        TopicAnswerActivity answer = follow(awaitStarted(TopicAnswerActivity.class), TopicAnswerActivity.class);
        final TextView question = answer.findViewById(R.id.tv_topic_answer_question_title);
        await(() -> question.getText().length() > 0);
        settle();
        press(answer, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // A, right
        assertEquals(R.id.rb_topic_answer_A, focused(answer).getId());
        press(answer, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.btn_topic_answer_next, focused(answer).getId());
        press(answer, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView page = answer.findViewById(R.id.tv_topic_answer_date);
        await(() -> "2/2".contentEquals(page.getText()));
        settle();
        press(answer, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER); // C, wrong
        assertEquals(R.id.rb_topic_answer_C, focused(answer).getId());
        press(answer, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.btn_topic_answer_submit, focused(answer).getId());
        press(answer, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent toScore = awaitStarted(ScoreActivity_v2.class);
        ScoreActivity_v2 score = follow(toScore, ScoreActivity_v2.class);
        submit(score);
        TextView total = score.findViewById(R.id.tv_score_activity_score);
        assertEquals("总得分：50", total.getText().toString()); // the first question's 50, the second answered wrong
        assertEquals("共2題：1题", ((TextView) score.findViewById(R.id.tv_score_activity_score_count)).getText().toString());
        settle(); // the submit gone, the card takes the focus back: DOWN to its second row, whose answer OK shows
        for (int id : new int[] {R.id.tv_score_activity_score, R.id.tv_score_activity_score_count}) { // readable
            TextView text = score.findViewById(id);
            assertTrue(text.getWidth() >= text.getPaint().measureText(text.getText().toString()));
        }
        GridView card = score.findViewById(R.id.gv_score_activity_score);
        assertEquals(card, focused(score));
        await(() -> card.getSelectedItemPosition() == 0); // its first answer selected as it lays out with the focus
        press(score, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, card.getSelectedItemPosition());
        press(score, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(score.isFinishing());
        shadowOf(answer).receiveResult(toScore, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());
        final TextView given = answer.findViewById(R.id.tv_topic_activity_answer);
        await(() -> given.getText().length() > 0);
        assertEquals("你的答案：C", given.getText().toString());
        assertEquals("正确答案：B", ((TextView) answer.findViewById(R.id.tv_topic_activity_right_answer)).getText().toString());
        assertEquals(server.data().find("questions", "id", "q9002").get("title").getAsString(), question.getText().toString());
    }

    /** The score screen asks for the statistics as it opens: the question count shows before the submit. */
    @Test
    @Config(qualifiers = TV)
    public void scoreScreenShowsTheQuestionCountBeforeTheSubmit() throws Exception {
        ScoreActivity_v2 score = answerFirstQuestion("xx_zw", ScoreActivity_v2.class);
        final TextView count = score.findViewById(R.id.tv_score_activity_score_count);
        await(() -> count.getText().length() > 0);
        assertEquals("共3題", count.getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void articleTabOpensAnArticleByKeys() throws Exception {
        final HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        await(() -> home.findViewById(2186) != null);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // the mock test tab, whose first test takes the focus as it shows
        await(() -> {
            settle();
            return home.findViewById(R.id.rl_mock_test_layout) != null;
        });
        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT); // its tab, the article tab
        await(() -> { // its page loads once shown: the years (which take the focus), the first year's places
            settle();
            return home.findViewById(273) != null;
        });
        assertEquals(R.id.lv_article_fragment_list_year, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the year's first place, its titles
        assertEquals(273, focused(home).getId());
        final android.widget.ListView titles = home.findViewById(R.id.lv_article_fragment_list_title);
        await(() -> titles.getAdapter().getCount() > 0);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the first title
        ArticleContentActivtiy article = follow(awaitStarted(ArticleContentActivtiy.class), ArticleContentActivtiy.class);
        final TextView title = article.findViewById(R.id.tv_article_content_title);
        await(() -> title.getText().length() > 0);
        assertEquals(server.data().where("articles", "itemId", "ea9111").get(0).getAsJsonObject().get("title").getAsString(),
                title.getText().toString());
    }

    /** Opens the first test of the test centre, OK on its start, answers question 1 right (B) and submits, by keys. */
    private <T extends Activity> T answerFirstQuestion(String apkType, Class<T> scoreScreen) throws Exception {
        launch("DalsaRia", apkType);
        ExamListVo exams = new Gson().fromJson(OttApi.fetchExamItemPage("t2731", 8, 1,
                new AuthManager(app).getAuthority()), ExamListVo.class);
        TestCenterActivity start = open(TestCenterActivity.class, new Intent().putExtra("exam", exams.getResult().get(0)));
        press(start, KeyEvent.KEYCODE_DPAD_CENTER);
        TopicAnswerActivity answer = follow(awaitStarted(null), TopicAnswerActivity.class);
        final TextView question = answer.findViewById(R.id.tv_topic_answer_question_title);
        await(() -> question.getText().length() > 0);
        settle();
        press(answer, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // B, right
        assertEquals(R.id.rb_topic_answer_B, focused(answer).getId());
        press(answer, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.btn_topic_answer_submit, focused(answer).getId());
        press(answer, KeyEvent.KEYCODE_DPAD_CENTER);
        return follow(awaitStarted(scoreScreen), scoreScreen);
    }

    /**
     * From the card's first row DOWN along its rows to the submit below it, OK, RIGHT to the dialog's cancel, then its OK,
     * and OK; returns the count once the server's statistics show.
     */
    private static TextView submit(Activity score) throws Exception {
        settle();
        for (int i = ((GridView) score.findViewById(R.id.gv_score_activity_score)).getCount(); i > 0; i--) {
            press(score, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(R.id.btn_score_activity_submit, focused(score).getId());
        press(score, KeyEvent.KEYCODE_DPAD_CENTER);
        PayTestSupport.press(ShadowAlertDialog.getLatestAlertDialog().getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView count = score.findViewById(R.id.tv_score_activity_score_count);
        await(() -> count.getText().toString().contains("："));
        return count;
    }
}
