package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.Days21Activity;
import com.priritro.appstore.activity.SchoolOpens_Activity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.activity.SummerTrainActivity;
import com.priritro.appstore.activity.TermReview_Activity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The term review pages and the 21-day camp's day pages with their sign-in. */
public class ReviewAndCampTest extends ScreenTest {

    /** The term review screen of group tr3001, as the topic screen opens it. */
    private static TermReview_Activity termReview() throws Exception {
        return Hosts.open(TermReview_Activity.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "tr3001").putExtra("course_play_grade_id", "g1"));
    }

    /** Term review: the group's title and lessons; the page focuses the first lesson, RIGHT and OK play the second. */
    @Test
    @Config(qualifiers = TV)
    public void termReviewPageShowsTheGroupsLessonsAndPlaysOne() throws Exception {
        TermReview_Activity review = termReview();
        RecyclerView lessons = Hosts.awaitRecycler(review, R.id.rv_termreview_fragment_curriculum, 2);
        TextView title = review.findViewById(R.id.tv_termreview_fragment_title);
        assertEquals("期末复习 第一单元", title.getText().toString());
        assertEquals("复习课", ((TextView) review.findViewById(R.id.tv_termreview_fragment_curriculum)).getText().toString());
        settle();
        assertEquals(Hosts.item(lessons, 0).findViewById(R.id.iv_item_termreview_curriculum), focused(review));
        press(review, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("vtr2", next.getStringExtra("course_play_video_id"));
        assertEquals(1, next.getIntExtra("is_free", -1));
    }

    /** Term review's group tab: UP from the first lesson reaches it, its name in a TV text size. */
    @Test
    @Config(qualifiers = TV)
    public void termReviewGroupTabReadsInTvSize() throws Exception {
        TermReview_Activity review = termReview();
        Hosts.awaitRecycler(review, R.id.rv_termreview_fragment_curriculum, 2);
        settle(); // the page's lessons take the focus
        press(review, KeyEvent.KEYCODE_DPAD_UP);
        TextView tab = (TextView) focused(review);
        assertEquals("第一单元复习", tab.getText().toString());
        assertEquals(review.getResources().getDimension(R.dimen.w_30), tab.getTextSize(), 0.5f);
    }

    /** Term review's practice row: DOWN from the first lesson to its test's button, OK opens the exercise. */
    @Test
    @Config(qualifiers = TV)
    public void termReviewPracticeOpensItsExerciseByKeys() throws Exception {
        TermReview_Activity review = termReview();
        RecyclerView lessons = Hosts.awaitRecycler(review, R.id.rv_termreview_fragment_curriculum, 2);
        GridView practice = Hosts.await(review, R.id.gv_termreview_fragment_practice, 1);
        settle(); // the page's lessons take the focus
        assertEquals(Hosts.item(lessons, 0).findViewById(R.id.iv_item_termreview_curriculum), focused(review));
        press(review, KeyEvent.KEYCODE_DPAD_DOWN);
        View test = ((ViewGroup) Hosts.child(practice, 0).findViewById(R.id.ll_termreview_practice)).getChildAt(0);
        assertEquals(test, focused(review));
        press(review, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(SpecialExercisesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("sourceid"));
    }

    @Test
    @Config(qualifiers = TV)
    public void campDaySignInIsCountedAndKeptByTheServer() throws Exception {
        PreferenceUtils.put(app, "uCode", "u-camp-1");
        Intent intent = new Intent().putExtra("start_activity_zt_id", "zt2001");
        Days21Activity camp = Hosts.open(Days21Activity.class, "xxtbkt", intent);
        Hosts.await(camp, R.id.fragment_days21_right_home_gv, 1);
        View sign = camp.findViewById(R.id.fragment_days21_right_home_sign_iv);
        assertTrue(sign.isClickable());
        assertEquals(sign, focused(camp)); // the day's first focus; DOWN goes on to its lessons
        press(camp, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.item_fragment_days21_right_home_ib_up, focused(camp).getId());
        press(camp, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(sign, focused(camp));
        press(camp, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(((TextView) camp.findViewById(R.id.act_days21_sign_tv)).getText().toString().contains("1天"));

        Days21Activity again = Robolectric.buildActivity(Days21Activity.class, intent).setup().get();
        Hosts.await(again, R.id.fragment_days21_right_home_gv, 1);
        View signAgain = again.findViewById(R.id.fragment_days21_right_home_sign_iv);
        await(() -> !signAgain.isClickable());
        assertFalse(signAgain.isFocusable());
    }

    /** The holiday training page: DOWN to its first lesson's video, OK plays it. */
    @Test
    @Config(qualifiers = TV)
    public void summerTrainingLessonPlaysByKeys() throws Exception {
        SummerTrainActivity train = Hosts.open(SummerTrainActivity.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zt3001"));
        RecyclerView lessons = Hosts.awaitRecycler(train, R.id.rv_summer_train_course, 1);
        press(train, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Hosts.item(lessons, 0).findViewById(R.id.iv_item_summer_train_course_video), focused(train));
        press(train, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("course_play_video_id"));
    }

    /** The holiday training page: RIGHT from the back button to the grades, DOWN to the second one shows its lessons; LEFT to them, OK plays one. */
    @Test
    @Config(qualifiers = TV)
    public void summerTrainingGradeChosenByKeysShowsItsLessons() throws Exception {
        SummerTrainActivity train = Hosts.open(SummerTrainActivity.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "zt3001"));
        RecyclerView lessons = Hosts.awaitRecycler(train, R.id.rv_summer_train_course, 1);
        RecyclerView grades = Hosts.awaitRecycler(train, R.id.rv_summer_train_grade, 2);
        press(train, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Hosts.item(grades, 0).findViewById(R.id.iv_item_summer_train_grade_content), focused(train));
        press(train, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Hosts.item(grades, 1).findViewById(R.id.iv_item_summer_train_grade_content), focused(train));
        await(() -> Hosts.item(lessons, 0).findViewById(R.id.tv_item_summer_train_course_practice) != null
                && "暂无练习".contentEquals(((TextView) Hosts.item(lessons, 0).findViewById(R.id.tv_item_summer_train_course_practice)).getText()));
        press(train, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT); // to the lessons, to the first
        assertEquals(Hosts.item(lessons, 0).findViewById(R.id.iv_item_summer_train_course_video), focused(train));
        press(train, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v3", next.getStringExtra("course_play_video_id"));
    }

    /** The school-opening page: RIGHT from its groups to the first lesson, OK plays it. */
    @Test
    @Config(qualifiers = TV)
    public void schoolOpensLessonOpensByOk() throws Exception {
        SchoolOpens_Activity page = Hosts.open(SchoolOpens_Activity.class, "xxtbkt",
                new Intent().putExtra("start_activity_zt_id", "kx5001"));
        ViewGroup lessons = Hosts.await(page, R.id.gv_school_opens_courses, 1);
        ImageView group = ((ViewGroup) page.findViewById(R.id.lv_school_opens_groups)).getChildAt(0)
                .findViewById(R.id.iv_item_schoolopens_right);
        await(() -> group.getDrawable() != null); // the group's row shows its picture
        press(page, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(lessons.getChildAt(0).findViewById(R.id.rl_item_schoolopens_left_bg), focused(page));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1", next.getStringExtra("course_play_video_id"));
    }
}
