package com.priritro.appstore.activity;


import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import org.junit.Test;

/** The user centres show the user the server keeps for this device. */
public class UserCentresTest extends ScreenTest {

    private void showsTheUser(Activity centre, int code) throws Exception {
        final TextView text = centre.findViewById(code);
        final String uCode = (String) PreferenceUtils.get(app, "uCode", "?");
        await(() -> text.getText().toString().contains(uCode));
    }

    @Test
    public void userCentresShowTheDevicesUser() throws Exception {
        PydHomeActivity home = follow(launch("DalsaRia", "pyd_v2"), PydHomeActivity.class);
        home.findViewById(R.id.imageview_user).performClick();
        showsTheUser(follow(awaitStarted(UserPolymerizeActivity.class), UserPolymerizeActivity.class),
                R.id.tv_fragment_user_message_new_ucode);
        showsTheUser(open(PydUserActivity_New.class, new Intent()), R.id.tv_fragment_user_message_new_ucode);
        showsTheUser(open(UserActivity.class, new Intent()), R.id.tv_user_message_Id_number);
    }
}
