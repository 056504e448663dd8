package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.priritro.appstore.R;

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
}
