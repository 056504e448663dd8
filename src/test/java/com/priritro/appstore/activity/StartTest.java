package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.fenmevik.tv.TvHost;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SystemService;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.activity.UserRegisterNewActivity;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.PayTestSupport;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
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
    public void memberWithoutAPhoneIsAskedToRegisterAndTheLaunchThenGoesOnToTheHome() throws Exception {
        launch("DalsaRia", "tbkt");
        assertEquals(true, server.markPaid(new JSONObject(PaymentApi.createOrder("P2001", "tbkt", "DalsaRia", "test", "",
                "grp1001", new AuthManager(app).getAuthority())).getString("orderId")));
        // an LT launch whose launcher gives no account stops at its toast; the prompt comes 3 s later
        MainActivity main = open(MainActivity.class, new Intent().putExtra("channelType", "LT").putExtra("apkType", "tbkt"));
        await(() -> app.getString(R.string.lt_init_result_code_error).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent prompt = awaitStarted(UserRegisterNewActivity.class);
        UserRegisterNewActivity register = follow(prompt, UserRegisterNewActivity.class);
        press(register, KeyEvent.KEYCODE_BACK); // the user leaves the prompt
        assertEquals(true, register.isFinishing());
        shadowOf(main).receiveResult(prompt, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(Home_v2_Activity.class.getName(), awaitStarted(null).getComponent().getClassName());
    }

    @Test
    public void memberWhoseRightsEndedInAnEarlierYearStartsExpired() throws Exception {
        launch("DalsaRia", "tbkt");
        String orderId = new JSONObject(PaymentApi.createOrder("P2001", "tbkt", "DalsaRia", "test", "",
                "grp1001", new AuthManager(app).getAuthority())).getString("orderId");
        assertEquals(true, server.markPaid(orderId));
        // paid 800 days ago for a year: the rights ended more than a year ago, in an earlier year
        server.store().orders().get(0).paidAt = System.currentTimeMillis() - 800 * 86400000L;
        assertEquals(Home_v2_Activity.class.getName(), launch("DalsaRia", "tbkt").getComponent().getClassName());
        // they ended 435 days ago (a day either way for a clock change)
        assertEquals(-435, (int) PreferenceUtils.get(app, "days", 0), 1);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = TV)
    public void productSwitchRestartsTheAppAsTheChosenProduct() throws Exception {
        launch("DalsaRia", "xx_zw");
        // the composition home's products entry shows only in its xxyw001 package: the product screen as it opens it
        ProvidedClassroomActivity products = open(ProvidedClassroomActivity.class,
                new Intent().putExtra("apkType", "xx_zw").putExtra("channelType", "DalsaRia"));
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

    /**
     * The launcher is the privacy prompt. Refusing shows the quit reminder; agreeing there stores the consent, sets the
     * channel's SDKs up with the launch keys (Hisense's on the TV's firmware services) and hands the extras on to
     * MainActivity, which opens the home.
     */
    @Test
    public void launcherIsThePrivacyPromptWhichSetsTheChannelSdksUpOnAgree() throws Exception {
        TvHost.install(SystemService.class);
        TvHost.install(ConfigurationService.class);
        TvHost.install(FactoryService.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(PrivacyAgreementActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        PrivacyAgreementActivity privacy = open(PrivacyAgreementActivity.class, new Intent()
                .putExtra("channelType", "Hisense").putExtra("apkType", "tbkt").putExtra("gradeId", "g1")
                .putExtra("hisense_appkey_name", "his-key").putExtra("hisense_appsecret_name", "his-secret"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PayTestSupport.press(privacy, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacy_agreement_finish_content_bg).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(R.id.privacy_agreement_content_bg).getVisibility());
        assertEquals(false, PreferenceUtils.get(app, "privacy_agreement", false));

        PayTestSupport.press(privacy, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent main = awaitStarted(MainActivity.class);
        assertEquals(true, PreferenceUtils.get(app, "privacy_agreement", false));
        assertEquals("his-key", SdkConfig.appKey);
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
