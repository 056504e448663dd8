package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Ancient poems: the home's tabs and grades under the remote, a course opens the poem's original text, its test's answer card. */
public class PoemsTest extends ScreenTest {

    @Test
    @Config(qualifiers = TV)
    public void poemsHomeTakesTheRemoteOnBothTabs() throws Exception {
        AncientPoemsHomeActivity home = follow(launch("DalsaRia", "gsc"), AncientPoemsHomeActivity.class);
        RecyclerView grades = awaitList(home, R.id.rv_ancient_poems_grade);
        assertEquals(menuSize("OTT_GSC_HOME_HEAD_MENU", "gsc", "DalsaRia"),
                ((ViewGroup) home.findViewById(R.id.rg_ancient_poems_home_menu)).getChildCount());
        ViewPager pages = home.findViewById(R.id.vp_ancient_poems_home_viewpager);

        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN); // the "好课" tab, its introduction
        assertEquals(1, pages.getCurrentItem());
        assertEquals(R.id.iv_ancient_poems_good_class_picture, focused(home).getId());

        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN); // the grades
        assertEquals(0, pages.getCurrentItem());
        assertEquals(0, grades.getChildAdapterPosition((View) focused(home).getParent()));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, grades.getChildAdapterPosition((View) focused(home).getParent()));
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent next = awaitStarted(MainActivity.class);
        assertEquals("gsc_g1", next.getStringExtra("gsc_grade_item_note"));
        assertEquals(1, next.getIntExtra("gsc_grade_item_pos", -1));
        assertEquals("gsc", next.getStringExtra("apkType"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void appreciationOpensThePoem() throws Exception {
        launch("DalsaRia", "gsc");
        open(VideoAuthActivity.class, new Intent().putExtra("is_free", 0).putExtra("is_gsc_course_content", "is_gsc_appreciation")
                .putExtra("gsc_course_item_id", "gsc_c1").putExtra("course_play_video_id", "v1")
                .putExtra("gsc_original_start_type", "gsc_original_is_appreciation"));
        AncientPoemsOriginalActivity poem = follow(awaitStarted(null), AncientPoemsOriginalActivity.class);
        final TextView title = poem.findViewById(R.id.tv_ancient_poems_original_title);
        await(() -> title.getText().length() > 0);
        assertEquals("春晓", title.getText().toString());
        assertEquals("孟浩然", ((TextView) poem.findViewById(R.id.tv_ancient_poems_original_author)).getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void poemsTabsTakeTheRemoteOverItsBackground() throws Exception {
        AncientPoemsOriginalActivity poem = openPoem();
        final TextView content = poem.findViewById(R.id.tv_ancient_poems_original_content);
        assertEquals(1093, focused(poem).getId()); // 原文, beside 讲解
        press(poem, KeyEvent.KEYCODE_DPAD_RIGHT); // 译文
        assertEquals(1094, focused(poem).getId());
        assertEquals(server.data().find("poems", "id", "gsc_c1").get("yiwen").getAsString(), content.getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void poemTestCountsTheAnswersAndRevisesTheWrongOneByKeys() throws Exception {
        AncientPoemsOriginalActivity poem = openPoem();
        final TextView question = poem.findViewById(R.id.include_tv_ancient_poems_original_test_title);
        press(poem, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT); // 测试
        await(() -> title("q1").equals(question.getText().toString()));
        press(poem, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER); // D (wrong), 下一题
        await(() -> title("q2").equals(question.getText().toString()));
        press(poem, KeyEvent.KEYCODE_DPAD_CENTER); // A (right), 下一题
        await(() -> title("q3").equals(question.getText().toString()));
        press(poem, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_CENTER); // B (right), 查看: the answer card
        awaitList(poem, R.id.include_rv_ancient_poems_original_test_list);
        press(poem, KeyEvent.KEYCODE_DPAD_CENTER); // 提交
        assertEquals("共3题：", ((TextView) poem.findViewById(R.id.include_tv_ancient_poems_original_test_total)).getText().toString());
        assertEquals("2题", ((TextView) poem.findViewById(R.id.include_tv_ancient_poems_original_test_yes)).getText().toString());
        assertEquals("1题", ((TextView) poem.findViewById(R.id.include_tv_ancient_poems_original_test_error)).getText().toString());

        press(poem, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT); // from 返回 to 查看 below, to the first row's 修改
        assertEquals(R.id.iv_item_ancient_poems_answer_revise, focused(poem).getId());
        press(poem, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(title("q1"), question.getText().toString());
        assertEquals(View.VISIBLE, poem.findViewById(R.id.include_rg_ancient_poems_original_test_options_group).getVisibility());
    }

    /** The gsc poem gsc_c1 as a course's video check opens it, once its text is in and its focus settled. */
    private AncientPoemsOriginalActivity openPoem() throws Exception {
        launch("DalsaRia", "gsc");
        open(VideoAuthActivity.class, new Intent().putExtra("is_free", 0).putExtra("is_gsc_course_content", "is_gsc_appreciation")
                .putExtra("gsc_course_item_id", "gsc_c1").putExtra("course_play_video_id", "v1")
                .putExtra("gsc_original_start_type", "gsc_original_is_appreciation"));
        AncientPoemsOriginalActivity poem = follow(awaitStarted(null), AncientPoemsOriginalActivity.class);
        await(() -> ((TextView) poem.findViewById(R.id.tv_ancient_poems_original_content)).getText().length() > 0);
        settle();
        return poem;
    }

    private String title(String question) {
        return server.data().find("questions", "id", question).get("title").getAsString();
    }
}
