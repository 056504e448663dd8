package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** English words: home, a grade's subjects, a textbook's units and their words, the special topics' videos. */
public class EnglishTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void wordHomeTakesTheRemoteToATextbooksUnitsAndAWord() throws Exception {
        EnglishSubjectCourseListActivity units = firstUnitsFirstWord();
        final GridView words = units.findViewById(R.id.gv_english_subject_courselist_content_bg);
        press(units, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, words.getPositionForView(focused(units)));
        press(units, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(VideoAuthActivity.class);
        assertEquals("w2", next.getStringExtra("list_id"));
        assertEquals("dcg1", next.getStringExtra("play_video_list_course"));
    }

    @Test
    @Config(qualifiers = TV)
    public void wordsTestIsTakenByKeys() throws Exception {
        EnglishSubjectCourseListActivity units = firstUnitsFirstWord();
        press(units, KeyEvent.KEYCODE_DPAD_DOWN); // the first word's test below it
        assertEquals(R.id.iv_item_englishsubjectcourselist_word_test, focused(units).getId());
        press(units, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        Intent next = awaitStarted(EnglishTestActivity.class);
        assertEquals("1", next.getStringExtra("word_type"));
        final EnglishTestActivity test = follow(next, EnglishTestActivity.class);
        final TextView word = test.findViewById(R.id.english_test_tv);
        await(() -> "apple".contentEquals(word.getText()));
        assertEquals(word, focused(test));
        assertTrue(word.getWidth() >= word.getPaint().measureText("apple"));
        press(test, KeyEvent.KEYCODE_DPAD_DOWN); // the voice button, its frame shows
        assertEquals(R.id.english_voice_iv, focused(test).getId());
        assertEquals(View.VISIBLE, test.findViewById(R.id.english_test_fram_layout).getVisibility());
        press(test, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP); // the word, the back button above it
        assertEquals(R.id.english_test_back_iv, focused(test).getId());
        press(test, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(test.isFinishing());
    }

    @Test
    @Config(qualifiers = TV)
    public void secondGradesEditionShowsItsTextbook() throws Exception {
        final EnglishWord_Home_Activity home = follow(launch("DalsaRia", "xxyy_tbdc"), EnglishWord_Home_Activity.class);
        await(() -> home.findViewById(R.id.one_image).hasOnClickListeners());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the second grade
        Intent next = awaitStarted(EnglishSubjectActivity.class);
        assertEquals("tbdc_g2", next.getStringExtra("entityId"));
        EnglishSubjectActivity subject = follow(next, EnglishSubjectActivity.class);
        await(() -> subject.findViewById(1911) != null); // its edition's textbook
        press(subject, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("zt4201", awaitStarted(TopicsActivity.class).getStringExtra("start_activity_zt_id"));
    }

    @Test
    public void everyGradeOfTheWordHomeShowsItsTextbooks() throws Exception {
        launch("DalsaRia", "xxyy_tbdc");
        for (com.google.gson.JsonElement grade : server.data().where("configs", "menu", "OTT_TBDC_INDEX_MENU")) {
            String id = grade.getAsJsonObject().get("entityId").getAsString();
            final EnglishSubjectActivity subject = open(EnglishSubjectActivity.class, new Intent().putExtra("entityId", id));
            await(() -> subject.findViewById(1911) != null); // the first textbook of the grade's first edition
        }
    }

    @Test
    @Config(qualifiers = TV)
    public void subjectsSpecialOpensTheProjectsVideos() throws Exception {
        launch("DalsaRia", "xxyy_tbdc");
        EnglishSubjectActivity subject = open(EnglishSubjectActivity.class, new Intent().putExtra("entityId", "tbdc_g1"));
        await(() -> subject.findViewById(2184) != null);
        press(subject, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // below the textbooks
        follow(awaitStarted(TopicsActivity.class), TopicsActivity.class);
        EnglishProjectVideoActivity project = follow(awaitStarted(null), EnglishProjectVideoActivity.class);
        final ListView videos = project.findViewById(R.id.lv_english_project_video_list);
        await(() -> videos.getAdapter().getCount() > 0);
        assertEquals(server.data().where("courses", "zhztinfoid", "zxg1").size(), videos.getAdapter().getCount());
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
    @Config(qualifiers = TV)
    public void wordUserCentreShowsTheUser() throws Exception {
        final EnglishWord_Home_Activity home = follow(launch("DalsaRia", "xxyy_tbdc"), EnglishWord_Home_Activity.class);
        await(() -> home.findViewById(R.id.user_image).hasOnClickListeners());
        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER); // the user's button above the grades
        EnglishWordUserActivity user = follow(awaitStarted(null), EnglishWordUserActivity.class);
        final TextView code = user.findViewById(R.id.tv_english_word_user_ucode);
        await(() -> code.getText().length() > 0);
        assertEquals(true, code.getText().toString().contains(
                (String) com.priritro.appstore.manager.prefs.PreferenceUtils.get(app, "uCode", "?")));
    }

    /** From the launch by keys to the first grade's textbook's units, the focus on the unit's first word. */
    private EnglishSubjectCourseListActivity firstUnitsFirstWord() throws Exception {
        final EnglishWord_Home_Activity home = follow(launch("DalsaRia", "xxyy_tbdc"), EnglishWord_Home_Activity.class);
        await(() -> home.findViewById(R.id.one_image).hasOnClickListeners());
        assertEquals(R.id.one_image, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN); // the second grade, the fifth below it
        assertEquals(R.id.five_image, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(EnglishSubjectActivity.class);
        assertEquals("tbdc_g1", next.getStringExtra("entityId"));

        EnglishSubjectActivity subject = follow(next, EnglishSubjectActivity.class);
        await(() -> subject.findViewById(1911) != null); // the first textbook of the first edition
        press(subject, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(TopicsActivity.class);
        assertEquals("zt4001", next.getStringExtra("start_activity_zt_id"));
        follow(next, TopicsActivity.class);
        EnglishSubjectCourseListActivity units = follow(awaitStarted(null), EnglishSubjectCourseListActivity.class);
        final ViewGroup tabs = units.findViewById(R.id.rg_courselist_title);
        await(() -> tabs.getChildCount() > 0);
        assertEquals(2, tabs.getChildCount());
        final GridView words = units.findViewById(R.id.gv_english_subject_courselist_content_bg);
        await(() -> words.getChildCount() > 1 && !words.isLayoutRequested());
        // the screen focuses no tab of its own here (zt4001 names none of them): the window's first focus is the back
        // button at the top row's right end or the first tab at its left; LEFT along the row to the first tab
        press(units, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertSame(tabs.getChildAt(0), focused(units));
        assertEquals(server.data().where("courses", "zhztinfoid", "dcg1").size(), words.getAdapter().getCount());
        press(units, KeyEvent.KEYCODE_DPAD_DOWN); // from the unit's tab to its first word
        assertEquals(0, words.getPositionForView(focused(units)));
        return units;
    }
}
