package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.priritro.appstore.R;

import org.junit.Test;

/** Leaving a home offers the server's recommendations; exit answers -1, staying 1. */
public class ExitTest extends ScreenTest {

    private void answers(Activity exit, int button, int result) {
        exit.findViewById(button).performClick();
        assertEquals(result, shadowOf(exit).getResultCode());
        assertEquals(true, exit.isFinishing());
    }

    @Test
    public void backFromTheHomeOffersRecommendationsAndExits() throws Exception {
        Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        home.onBackPressed();
        final FinishActivity exit = follow(awaitStarted(FinishActivity.class), FinishActivity.class);
        await(() -> exit.findViewById(R.id.tv_item_finish_activity_item_1).hasOnClickListeners());
        answers(exit, R.id.iv_finish_activity_button_finish, -1);

        final FinishNewActivity exitNew = open(FinishNewActivity.class, new Intent());
        await(() -> !exitNew.findViewById(R.id.iv_finish_new_activity_banner_image).isClickable());
        answers(exitNew, R.id.iv_finish_new_activity_look_btn, 1);

        answers(open(FinishActivity_V2.class, new Intent().putExtra("picture", "http://cdn.example/ott/quit.png")),
                R.id.bt_finish_v2_no, 1);
    }
}
