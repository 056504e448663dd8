package com.priritro.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.fenmevik.tv.TvHost;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SystemService;
import com.pridelix.payassistant.PayAssistantService;
import com.priritro.appstore.activity.MainActivity;
import com.priritro.appstore.activity.PrivacyAgreementActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;
import com.zalmevik.hitv.hicloud.account.SignonProvider;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ottserver.Store;

/**
 * The vendor pay routes by channel: from the start to a paid item's pay screen, where OK on the package hands the
 * order to the channel's vendor code, which reaches its vendor's stand-in and comes back unpaid.
 */
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class VendorRoutesTest extends ScreenTest {

    /**
     * Starts as the channel (through the privacy prompt, which sets the channel's SDKs up, where the launch gives SDK
     * keys), opens a paid item and orders its first package; returns the pay screen.
     */
    private PaymentOneQRActivity order(String channel, String... sdkKeys) throws Exception {
        if (sdkKeys.length == 0) {
            launch(channel, "xxtbkt");
        } else {
            Intent launch = new Intent().putExtra("channelType", channel).putExtra("apkType", "xxtbkt");
            for (int i = 0; i < sdkKeys.length; i += 2) {
                launch.putExtra(sdkKeys[i], sdkKeys[i + 1]);
            }
            PrivacyAgreementActivity prompt = open(PrivacyAgreementActivity.class, launch);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            PayTestSupport.press(prompt, KeyEvent.KEYCODE_DPAD_CENTER);
            follow(awaitStarted(MainActivity.class), MainActivity.class);
            awaitStarted(null);
        }
        open(VideoAuthActivity.class, new Intent().putExtra("course_play_video_id", "v2").putExtra("course_play_grade_id", "g1")
                .putExtra("play_video_list_course", "grp1001").putExtra("list_id", "c2"));
        final PaymentOneQRActivity pay = follow(awaitStarted(PaymentOneQRActivity.class), PaymentOneQRActivity.class);
        await(() -> ReflectionHelpers.getField(pay, "priceResult") != null);
        PayTestSupport.press(pay, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> !server.store().orders().isEmpty());
        return pay;
    }

    private Store.Order theOrder() {
        return server.store().orders().get(0);
    }

    private void awaitFailPage(Activity pay) throws Exception {
        await(() -> pay.findViewById(R.id.iv_payment_activity_pay_fail_hint) != null
                && pay.findViewById(R.id.iv_payment_activity_pay_fail_hint).isShown());
        assertFalse(theOrder().paid);
    }

    @Test
    public void dalsaRiaPayScreenAnswersUnpaid() throws Exception {
        PaymentOneQRActivity pay = order("DalsaRia");
        Intent vendor = awaitStarted(DalsaRiaPayActivity.class);
        assertEquals(theOrder().id, vendor.getStringExtra("order"));
        Activity cashier = follow(vendor, DalsaRiaPayActivity.class);
        shadowOf(pay).receiveResult(vendor, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        awaitFailPage(pay);
    }

    @Test
    public void yunOsCashierLeavesTheOrderWaiting() throws Exception {
        awaitFailPage(order("YunOS"));
    }

    @Test
    public void cooCaaCashierAnswersUnpaid() throws Exception {
        awaitFailPage(order("CooCaaTV"));
    }

    @Test
    public void huanPayPageShowsTheOrderUnpaid() throws Exception {
        PaymentOneQRActivity pay = order("HuanWang");
        WebView page = pay.findViewById(R.id.huanwang_pay_view);
        await(() -> page.getVisibility() == View.VISIBLE && shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains(theOrder().id));
        assertFalse(theOrder().paid);
    }

    @Test
    public void backLeavesHuanPayPage() throws Exception {
        PaymentOneQRActivity pay = order("HuanWang");
        WebView page = pay.findViewById(R.id.huanwang_pay_view);
        await(() -> page.getVisibility() == View.VISIBLE && shadowOf(page).getLastLoadData() != null);
        press(pay, KeyEvent.KEYCODE_BACK);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wangSuPayAssistantAnswersUnpaid() throws Exception {
        // the pay assistant app of the WangSu TV
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayAssistantService.class),
                Robolectric.buildService(PayAssistantService.class).create().get().onBind(new Intent()));
        PaymentOneQRActivity pay = order("WangSuTV");
        awaitFailPage(pay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void xiaomiShortKeyQrStaysUnpaid() throws Exception {
        PaymentOneQRActivity pay = order("XiaoMi", "xiaomi_appid_name", "2882303761517000001");
        await(() -> pay.findViewById(R.id.payment_qr_rl).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        idle();
        assertEquals(View.GONE, pay.findViewById(R.id.iv_imageview_pay_succeed_hint).getVisibility());
        assertFalse(theOrder().paid);
    }

    @Test
    public void leTvWithoutAccountFailsToSignIn() throws Exception {
        order("LeTV", "letv_appid_name", "letv-app", "letv_appkey_name", "letv-key", "letv_encryption_key_name", "letv-enc");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        assertFalse(theOrder().paid);
    }

    @Test
    public void hisenseAccountAppSignInCancelled() throws Exception {
        // a Hisense TV: its firmware services and its account app (signed out)
        TvHost.install(SystemService.class);
        TvHost.install(ConfigurationService.class);
        TvHost.install(FactoryService.class);
        PackageInfo account = new PackageInfo();
        account.packageName = SdkConfig.ACCOUNT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(account);
        Robolectric.setupContentProvider(SignonProvider.class, SdkConfig.ACCOUNT_PACKAGE);
        SignonProvider.signOut();

        order("Hisense", "hisense_appkey_name", "his-key", "hisense_appsecret_name", "his-secret");
        Intent login = awaitStarted(SDKActivity.class);
        Activity sdk = follow(login, SDKActivity.class);
        ShadowActivity.IntentForResult signon = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals("his-key", signon.intent.getStringExtra("AppKey"));
        shadowOf(sdk).receiveResult(signon.intent, Activity.RESULT_CANCELED, null);
        await(() -> "注册登录成功后才可订购课程套餐使用哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(theOrder().paid);
    }
}
