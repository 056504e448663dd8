package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.priritro.appstore.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** BACK on a home opens the exit screen; by keys, staying answers 1 and quitting -1. */
public class ExitTest extends ScreenTest {

    private static void answered(Activity exit, int result) {
        assertEquals(result, shadowOf(exit).getResultCode());
        assertEquals(true, exit.isFinishing());
    }

    @Test
    @Config(qualifiers = TV)
    public void backOnTheHomeOpensTheExitScreenWhereOkStaysAndRightOkQuits() throws Exception {
        Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        settle();
        press(home, KeyEvent.KEYCODE_BACK);
        FinishActivity exit = follow(awaitStarted(FinishActivity.class), FinishActivity.class);
        // the recommendations load beside the buttons
        await(() -> exit.findViewById(R.id.tv_item_finish_activity_item_1).hasOnClickListeners());
        assertEquals(R.id.iv_finish_activity_button_look, focused(exit).getId());
        press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        answered(exit, 1);

        press(home, KeyEvent.KEYCODE_BACK);
        FinishActivity again = follow(awaitStarted(FinishActivity.class), FinishActivity.class);
        press(again, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.iv_finish_activity_button_finish, focused(again).getId());
        press(again, KeyEvent.KEYCODE_DPAD_CENTER);
        answered(again, -1);
    }

    @Test
    @Config(qualifiers = TV)
    public void theBannerExitScreenStaysByDownAndOk() throws Exception {
        FinishNewActivity exit = open(FinishNewActivity.class, new Intent());
        press(exit, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_finish_new_activity_look_btn, focused(exit).getId());
        press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        answered(exit, 1);
    }

    @Test
    @Config(qualifiers = TV)
    public void theOfferExitScreenQuitsByRightAndOk() throws Exception {
        FinishActivity_V2 exit = open(FinishActivity_V2.class, new Intent().putExtra("picture", "http://cdn.example/ott/quit.png"));
        press(exit, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.bt_finish_v2_yes, focused(exit).getId());
        press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        answered(exit, -1);
    }

    @Test
    @Config(qualifiers = TV)
    public void theOfferExitScreenTellsOfTheMissingCardOnEachLeftAndOk() throws Exception {
        FinishActivity_V2 exit = open(FinishActivity_V2.class, new Intent().putExtra("picture", "http://cdn.example/ott/quit.png")
                .putExtra("entitygrade", "com.example.offer").putExtra("entitysubject", "http://cdn.example/ott/offer.apk"));
        press(exit, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.bt_finish_v2_access, focused(exit).getId());
        press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("找不到SD卡", ShadowToast.getTextOfLatestToast());
        press(exit, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(false, exit.isFinishing());
    }
}
