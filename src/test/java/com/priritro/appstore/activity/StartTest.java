package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import org.junit.Test;

/** The start: MainActivity authenticates the device, reads the dictionary and profile, and opens the home of apkType. */
public class StartTest extends ScreenTest {

    @Test
    public void launcherOpensTheHomeOfItsApkType() throws Exception {
        Intent home = launch("DalsaRia", "tbkt");
        assertEquals(Home_v2_Activity.class.getName(), home.getComponent().getClassName());
        // the session cookie the server set is kept, and the dictionary name it answered is stored
        assertEquals(false, new AuthManager(app).getAuthority() == null);
        assertEquals("v2", PreferenceUtils.get(app, "dicname", ""));

        assertEquals(AncientPoemsHomeActivity.class.getName(), launch("DalsaRia", "gsc").getComponent().getClassName());
        assertEquals(FamousDoctorActivity.class.getName(), launch("DalsaRia", "jkmy").getComponent().getClassName());
    }
}
