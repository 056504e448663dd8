package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.activity.PaymentOneQRActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Compositions and essays: the grade screens list the server's groups, the readers show the article chosen. */
public class CompositionsTest extends ScreenTest {

    private int tabs(android.app.Activity screen, int group) throws Exception {
        final ViewGroup tabs = screen.findViewById(group);
        await(() -> tabs.getChildCount() > 0);
        return tabs.getChildCount();
    }

    @Test
    public void compositionScreensListTheGroupsOfTheChosenGrade() throws Exception {
        launch("DalsaRia", "xx_zw");
        Intent grade = new Intent().putExtra("course_play_grade_id", "g1").putExtra("play_video_list_course", "zw_g1")
                .putExtra("start_activity_zt_id", "zw_g1");
        assertEquals(3, tabs(open(FullMarksComposition_Activity.class, grade), R.id.rg_xxzw_composition_title)); // two groups, one divider
        assertEquals(3, tabs(open(UnitEssayActivity.class, grade), R.id.rg_xxzw_composition_title));
        assertEquals(2, tabs(open(MfZwGradeActivity.class, new Intent().putExtra("categorykind", "mfzw_lv2")
                .putExtra("start_activity_zt_id", "mfzw_lv2")), R.id.mfzw_grade_ll_title_bg));
    }

    /** A unit screen of a course the server has no groups for stays open, without tabs. */
    @Test
    public void unitScreenOfACourseWithoutGroupsStaysOpen() throws Exception {
        launch("DalsaRia", "xx_zw");
        UnitEssayActivity units = open(UnitEssayActivity.class, new Intent().putExtra("course_play_grade_id", "g1")
                .putExtra("play_video_list_course", "zw_none"));
        final android.app.Dialog loading = ReflectionHelpers.getField(units, "progressDialog");
        await(() -> { // the server's answer closes the loading dialog
            settle();
            return !loading.isShowing();
        });
        settle();
        assertEquals(false, units.isFinishing());
        assertEquals(0, ((ViewGroup) units.findViewById(R.id.rg_xxzw_composition_title)).getChildCount());
    }

    @Test
    public void readersShowTheChosenArticle() throws Exception {
        launch("DalsaRia", "xx_zw");
        TbComposition_Article_Activity essay = open(TbComposition_Article_Activity.class,
                new Intent().putExtra("treeId", "zwt1").putExtra("articleId", "q501"));
        final TextView title = essay.findViewById(R.id.tv_tbcomposition_article_activity__title);
        await(() -> title.getText().length() > 0);
        assertEquals("我的妈妈", title.getText().toString());

        ArticleContentActivtiy article = open(ArticleContentActivtiy.class, new Intent().putExtra("addressId", "9111")
                .putExtra("position", 1).putExtra("year_address", "2019 北京"));
        final TextView articleTitle = article.findViewById(R.id.tv_article_content_title);
        await(() -> articleTitle.getText().length() > 0);
        assertEquals("家乡的秋天", articleTitle.getText().toString());
    }

    @Test
    @Config(qualifiers = TV)
    public void essayShowsItsTextOkOnItsTitleReadsItAgainAndOkOnSoundPlaysIt() throws Exception {
        launch("DalsaRia", "xx_zw");
        TbComposition_Article_Activity essay = open(TbComposition_Article_Activity.class,
                new Intent().putExtra("treeId", "zwt1").putExtra("articleId", "q501"));
        final TextView content = essay.findViewById(R.id.tv_tbcomposition_article_activity__content);
        await(() -> content.getText().length() > 0);
        String text = server.data().find("appQuestions", "id", "q501").get("content_tv").getAsString();
        assertEquals(text, content.getText().toString());
        assertEquals(0x111, focused(essay).getId()); // its title, which takes the focus
        content.setText("");
        press(essay, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(text, content.getText().toString());
        // UP from its title to back, RIGHT to sound, OK plays the essay's audio
        press(essay, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.iv_tbcomposition_article_activity_sound, focused(essay).getId());
        press(essay, KeyEvent.KEYCODE_DPAD_CENTER);
        MediaPlayer player = ReflectionHelpers.getField(essay, "mediaPlayer");
        assertEquals(DataSource.toDataSource(server.data().find("appQuestions", "id", "q501").get("content_audio").getAsString()),
                shadowOf(player).getDataSource());
        assertEquals(true, player.isPlaying());
    }

    /** From the start by keys: the grade's units, their second essay (paid) asks to pay; once paid, OK opens it. */
    @Test
    @Config(qualifiers = TV)
    public void paidEssayOpensCheckedOnceItsOrderIsPaid() throws Exception {
        MfZwGradeActivity grade = compositionGrade();
        press(grade, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        FullMarksComposition_Activity essays = follow(awaitStarted(null), FullMarksComposition_Activity.class);
        awaitList(essays, R.id.gv_fragment_composition_tb_composition_list);
        settle();
        press(essays, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        PaymentOneQRActivity pay = follow(awaitStarted(null), PaymentOneQRActivity.class);
        assertTrue(server.markPaid(PayTestSupport.order(pay, server, "W1001").id));
        Thread.sleep(1100); // the page takes one click a second
        press(essays, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        TbComposition_Article_Activity essay = follow(awaitStarted(null), TbComposition_Article_Activity.class);
        final TextView content = essay.findViewById(R.id.tv_tbcomposition_article_activity__content);
        await(() -> content.getText().length() > 0);
        assertEquals(server.data().find("appQuestions", "id", "q502").get("content_tv").getAsString(),
                content.getText().toString());
        RadioButton title = essay.findViewById(0x112);
        assertEquals("我的老师", title.getText().toString());
        assertTrue(title.isChecked());
        assertEquals(0x112, focused(essay).getId()); // the checked title, which takes the focus
    }
}
