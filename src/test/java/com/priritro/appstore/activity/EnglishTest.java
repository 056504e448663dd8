package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** English words: home, a grade's subjects, a textbook's units. */
public class EnglishTest extends ScreenTest {

    @Test
    public void wordHomeLeadsToTheUnitsOfATextbook() throws Exception {
        final EnglishWord_Home_Activity home = follow(launch("DalsaRia", "xxyy_tbdc"), EnglishWord_Home_Activity.class);
        await(() -> home.findViewById(R.id.one_image).hasOnClickListeners());
        home.findViewById(R.id.one_image).performClick();

        EnglishSubjectActivity subject = follow(awaitStarted(null), EnglishSubjectActivity.class);
        final ViewGroup textbooks = subject.findViewById(R.id.tb_linear);
        await(() -> textbooks.getChildCount() > 0);
        textbooks.getChildAt(0).performClick();

        follow(awaitStarted(null), TopicsActivity.class);
        EnglishSubjectCourseListActivity units = follow(awaitStarted(null), EnglishSubjectCourseListActivity.class);
        final ViewGroup tabs = units.findViewById(R.id.rg_courselist_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(2, tabs.getChildCount());
    }

    @Test
    public void wordListIsShownAndItsWordTested() throws Exception {
        launch("DalsaRia", "xxyy_tbdc");
        CourseResultRes list = new Gson().fromJson("{\"id\": \"dcl1\"}", CourseResultRes.class);
        open(VideoAuthActivity.class, new Intent().putExtra("is_free", 0).putExtra("word_type", "100")
                .putExtra("tb_course_result_res_list", new ArrayList<>(Collections.singletonList(list))));
        EnglishVideoActivity video = follow(awaitStarted(null), EnglishVideoActivity.class);
        final TextView word = video.findViewById(R.id.english_word_tv);
        await(() -> "apple".contentEquals(word.getText()));
        assertEquals("苹果", ((TextView) video.findViewById(R.id.english_chinese_tv)).getText().toString());

        EnglishTestActivity test = open(EnglishTestActivity.class, new Intent().putExtra("list_id", "w1").putExtra("word_type", "1"));
        final TextView tested = test.findViewById(R.id.english_test_tv);
        await(() -> "apple".contentEquals(tested.getText()));
    }

    @Test
    public void wordUserCentreShowsTheUser() throws Exception {
        final EnglishWord_Home_Activity home = follow(launch("DalsaRia", "xxyy_tbdc"), EnglishWord_Home_Activity.class);
        await(() -> home.findViewById(R.id.user_image).hasOnClickListeners());
        home.findViewById(R.id.user_image).performClick();
        EnglishWordUserActivity user = follow(awaitStarted(null), EnglishWordUserActivity.class);
        final TextView code = user.findViewById(R.id.tv_english_word_user_ucode);
        await(() -> code.getText().length() > 0);
        assertEquals(true, code.getText().toString().contains(
                (String) com.priritro.appstore.manager.prefs.PreferenceUtils.get(app, "uCode", "?")));
    }
}
