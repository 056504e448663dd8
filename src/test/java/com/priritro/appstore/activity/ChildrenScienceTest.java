package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;
import com.priritro.payment.activity.UserRegisterNewActivity;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Children's science: its home's menu pages under the remote, a course's videos, a special's topics and a level of the quiz. */
public class ChildrenScienceTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void homeMenuPagesTakeTheRemote() throws Exception {
        ChildrenScienceHomeActivity home = follow(launch("DalsaRia", "sekp"), ChildrenScienceHomeActivity.class);
        RecyclerView levels = awaitList(home, R.id.rv_children_science_interactive_barrier_list);
        assertEquals(menuSize("OTT_SEKP_HOME_HEAD_MENU", "sekp", "DalsaRia"),
                ((ViewGroup) home.findViewById(R.id.ll_children_science_home_title_bg)).getChildCount());
        assertEquals(2184, focused(home).getId()); // the first menu button, its page the levels
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, levels.getChildAdapterPosition((View) focused(home).getParent()));
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(ChildrenScienceBreakthroughTestActivity.class);
        assertEquals(0, next.getIntExtra("sekp_hdcg_test_pos", -1));
        assertEquals(3, ((List<?>) next.getSerializableExtra("sekp_hdcg_test_list")).size());

        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT); // the education centre
        assertEquals(1, home.viewPager.getCurrentItem());
        RecyclerView apps = awaitList(home, R.id.rv_children_science_education_center_list);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the app under the tab, the second
        assertEquals(1, apps.getChildAdapterPosition((View) focused(home).getParent()));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        next = awaitStarted(MainActivity.class);
        assertEquals("gsc", next.getStringExtra("apkType"));
        assertEquals("com.priritro.tv.gsc", next.getStringExtra("packageName"));

        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT); // the user's page
        assertEquals(2, home.viewPager.getCurrentItem());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT); // logout under the tab, switch, register
        assertEquals(R.id.iv_children_science_mine_register, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("sekp", awaitStarted(UserRegisterNewActivity.class).getStringExtra("apkType"));
    }

    @Test
    @Config(qualifiers = TV)
    public void nutritionHomeShowsItsMenuButtonsAndTheRemoteMovesAlongItsPages() throws Exception {
        ChildrenScienceHomeActivity home = follow(launch("DalsaRia", "mszz"), ChildrenScienceHomeActivity.class);
        awaitList(home, R.id.rv_children_science_education_center_list); // the first button's page: the apps
        ViewGroup menu = home.findViewById(R.id.ll_children_science_home_title_bg);
        assertEquals(menuSize("OTT_MSZZ_HOME_HEAD_MENU", "mszz", "DalsaRia"), menu.getChildCount());
        assertEquals(2184, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT); // the user's page
        assertEquals(2185, focused(home).getId());
        assertEquals(1, home.viewPager.getCurrentItem());
        // the page asks for its packages when it shows, and an empty grid takes no focus
        await(() -> home.findViewById(R.id.gv_children_science_mine_gridview) != null
                && ((ViewGroup) home.findViewById(R.id.gv_children_science_mine_gridview)).getChildCount() > 0);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the packages' grid, nearest under the tab
        assertEquals(R.id.gv_children_science_mine_gridview, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT); // logout, switch, register
        assertEquals(R.id.iv_children_science_mine_register, focused(home).getId());
    }

    @Test
    public void courseShowsItsVideosAndASpecialItsTopics() throws Exception {
        launch("DalsaRia", "sekp");
        ChildrenScienceCourseDetailsActivity course = open(ChildrenScienceCourseDetailsActivity.class,
                new Intent().putExtra("play_video_list_course", "zt3001").putExtra("grade_name", "寒假"));
        final RecyclerView videos = course.findViewById(R.id.rv_children_science_course_details_list);
        await(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 0);
        assertEquals(2, videos.getAdapter().getItemCount());

        ChildrenScienceSpecialTopicsActivity special = open(ChildrenScienceSpecialTopicsActivity.class,
                new Intent().putExtra("start_activity_zt_id", "zt3001"));
        final RecyclerView topics = special.findViewById(R.id.rv_children_science_special_topics_topics);
        await(() -> topics.getAdapter().getItemCount() > 0);
        assertEquals(2, topics.getAdapter().getItemCount());
    }

    @Test
    public void quizLevelShowsItsQuestions() throws Exception {
        ChildrenScienceBreakthroughTestActivity quiz = openQuiz();
        final TextView question = quiz.findViewById(R.id.tv_children_science_break_through_test_content);
        assertEquals("植物需要什么才能生长？", question.getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void quizCountsARightAnswerOnceWhenOkIsPressedTwice() throws Exception {
        ChildrenScienceBreakthroughTestActivity quiz = openQuiz();
        final TextView question = quiz.findViewById(R.id.tv_children_science_break_through_test_content);
        press(quiz, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT); // from the coins at the top right
        assertEquals(R.id.tv_children_science_break_through_test_choiceA, focused(quiz).getId()); // the right answer of two pages' first
        press(quiz, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(); // the result shows a second after the answer
        assertEquals(R.id.iv_children_science_break_through_test_next, focused(quiz).getId());
        press(quiz, KeyEvent.KEYCODE_DPAD_CENTER); // one right answer of two: the level is not passed, the question stays
        for (int i = 0; i < 50; i++) { // a second, for a next page's question to come
            idle();
            Thread.sleep(20);
        }
        assertEquals("植物需要什么才能生长？", question.getText().toString());
    }

    /** Level 1 of the quiz (its first question shown), from a sekp launch. */
    private ChildrenScienceBreakthroughTestActivity openQuiz() throws Exception {
        launch("DalsaRia", "sekp");
        List<ChildrenScienceInteractiveBarrierListBean> levels = new Gson().fromJson(OttApi.fetchZxlmItem("966", null),
                new TypeToken<List<ChildrenScienceInteractiveBarrierListBean>>() {}.getType());
        ChildrenScienceBreakthroughTestActivity quiz = open(ChildrenScienceBreakthroughTestActivity.class,
                new Intent().putExtra("sekp_hdcg_test_level", 1).putExtra("sekp_hdcg_test_pos", 0)
                        .putExtra("sekp_hdcg_test_list", (Serializable) levels));
        final TextView question = quiz.findViewById(R.id.tv_children_science_break_through_test_content);
        await(() -> question.getText().length() > 0);
        return quiz;
    }
}
