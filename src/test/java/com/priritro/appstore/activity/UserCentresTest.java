package com.priritro.appstore.activity;


import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.activity.UserLoginNewActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The user centres show the user the server keeps for this device. */
public class UserCentresTest extends ScreenTest {

    private void showsTheUser(Activity centre, int code) throws Exception {
        final TextView text = centre.findViewById(code);
        final String uCode = (String) PreferenceUtils.get(app, "uCode", "?");
        await(() -> text.getText().toString().contains(uCode));
    }

    @Test
    public void userCentresShowTheDevicesUser() throws Exception {
        launch("DalsaRia", "pyd_v2");
        showsTheUser(open(PydUserActivity_New.class, new Intent()), R.id.tv_fragment_user_message_new_ucode);
        showsTheUser(open(UserActivity.class, new Intent()), R.id.tv_user_message_Id_number);
    }

    /** The sync home's 我的 tab by keys: DOWN to the page's own tab, DOWN to login, OK opens the login screen. */
    @Test
    @Config(qualifiers = TV)
    public void syncHomesMineTabLogsInByKeys() throws Exception {
        Home_v2_Activity home = follow(launch("DalsaRia", "tbkt"), Home_v2_Activity.class);
        ViewGroup menu = home.findViewById(R.id.ll_home_activity_title);
        await(() -> menu.getChildCount() > 2 && focused(home) == menu.getChildAt(0));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_user_fragment_1, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_fragment_user_message_new_login, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        awaitStarted(UserLoginNewActivity.class);
    }

    /**
     * The pinyin home's user button by keys opens the polymerize centre, which shows the device's user and a second later
     * puts the focus on its packages: LEFT along the account's buttons to login, OK opens it.
     */
    @Test
    @Config(qualifiers = TV)
    public void polymerizeCentreByKeys() throws Exception {
        PydHomeActivity home = follow(launch("DalsaRia", "pyd_v2"), PydHomeActivity.class);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.imageview_user, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        UserPolymerizeActivity centre = follow(awaitStarted(UserPolymerizeActivity.class), UserPolymerizeActivity.class);
        showsTheUser(centre, R.id.tv_fragment_user_message_new_ucode);
        settle(); // the centre's own focus on its packages, a second after it opens
        assertEquals(R.id.gv_user_message_new_gridview, focused(centre).getId());
        press(centre, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.iv_fragment_user_message_new_login, focused(centre).getId());
        press(centre, KeyEvent.KEYCODE_DPAD_CENTER);
        awaitStarted(UserLoginNewActivity.class);
    }
}
