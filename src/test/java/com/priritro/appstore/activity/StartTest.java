package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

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

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void productSwitchRestartsTheAppAsTheChosenProduct() throws Exception {
        HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        home.findViewById(R.id.imageview_education).performClick();
        ProvidedClassroomActivity products = follow(awaitStarted(ProvidedClassroomActivity.class), ProvidedClassroomActivity.class);
        final List<Config> configs = ReflectionHelpers.getField(products, "configs");
        await(() -> !configs.isEmpty());
        int gsc = 0;
        while (!configs.get(gsc).getEntityId().startsWith("gsc#")) {
            gsc++;
        }
        android.widget.GridView grid = products.findViewById(R.id.gv_provided_classroom_content);
        settle(); // the grid takes the focus, its first product selected
        for (int i = 0; i < gsc; i++) {
            press(products, android.view.KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals(gsc, grid.getSelectedItemPosition());
        press(products, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        Intent restart = awaitStarted(MainActivity.class);
        assertEquals("gsc", restart.getStringExtra("apkType"));
        follow(restart, MainActivity.class);
        assertEquals(AncientPoemsHomeActivity.class.getName(), awaitStarted(null).getComponent().getClassName());
    }

    @Test
    public void privacyAgreementPassesTheLaunchExtrasOnOnceAgreed() throws Exception {
        PrivacyAgreementActivity privacy = open(PrivacyAgreementActivity.class, new Intent()
                .putExtra("channelType", "DalsaRia").putExtra("apkType", "tbkt").putExtra("gradeId", "g1"));
        privacy.findViewById(R.id.privacy_agreement_agree_btn).performClick();
        Intent main = awaitStarted(MainActivity.class);
        assertEquals(true, PreferenceUtils.get(app, "privacy_agreement", false));
        assertEquals("g1", main.getStringExtra("gradeId"));
        follow(main, MainActivity.class);
        assertEquals(Home_v2_Activity.class.getName(), awaitStarted(null).getComponent().getClassName());
    }

    @Test
    public void secondStartOpensTheHomeOrTheTopicItWasGiven() throws Exception {
        open(MainActivity2.class, launcherExtras().putExtra("apkType", "xxtbkt"));
        assertEquals(Home_v2_Activity.class.getName(), awaitStarted(null).getComponent().getClassName());
        open(MainActivity2.class, launcherExtras().putExtra("apkType", "tbkt")
                .putExtra("fromType", "topcisPageAct").putExtra("entityId", "zt1003"));
        Intent topic = awaitStarted(null);
        assertEquals(TopicsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("zt1003", topic.getStringExtra("start_activity_zt_id"));
    }

    /** The channel and the ad keys a launcher hands over. */
    private static Intent launcherExtras() {
        return new Intent().putExtra("channelType", "DalsaRia")
                .putExtra("dalsaria_ad_appkey", "ad-key").putExtra("dalsaria_ad_appsecret", "ad-secret");
    }
}
