package com.zalmevik.hitvgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.zalmevik.StandInServer;
import com.zalmevik.hitv.hicloud.account.SignonProvider;
import com.zalmevik.hitvgame.sdk.activity.SDKActivity;
import com.zalmevik.hitvgame.sdk.callback.AccountCallback;
import com.zalmevik.hitvgame.sdk.callback.HttpCallback;
import com.zalmevik.hitvgame.sdk.callback.PayCallback;
import com.zalmevik.hitvgame.sdk.callback.PayResultCallback;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.impl.HiCloudSdkImpl;
import com.zalmevik.hitvgame.sdk.params.AdDownloader;
import com.zalmevik.hitvgame.sdk.params.Md5Util;
import com.zalmevik.pay.response.PayApi;
import com.zalmevik.pay.response.query.QueryEnvelope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SdkApiTest {

    /** Records what the SDK reports. */
    static class Recorder implements AccountCallback, PayCallback, HttpCallback, PayResultCallback {
        volatile Bundle bundle;
        volatile String event;
        volatile Integer code;
        volatile QueryEnvelope envelope;

        @Override public void onBundleReceived(Bundle result) { bundle = result; }
        @Override public void onAccountEvent(String action, int type) { event = action; code = type; }
        @Override public void onPaySuccess(String orderId, int resultCode) { event = orderId; code = resultCode; }
        @Override public void onPayFailure(String orderId, int resultCode) { event = orderId; code = resultCode; }
        @Override public void onPayCancel(String orderID, int resultCode) { event = orderID; code = resultCode; }
        @Override public void onPayPending(String orderID, int resultCode) { event = orderID; code = resultCode; }
        @Override public void onCancelled(String url, String reason) { event = "cancelled"; }
        @Override public void onSuccess(String url, String message) { event = "success"; }
        @Override public void onTimeout(String url, String reason) { event = "timeout"; }
        @Override public void onFailure(String url, String message) { event = "failure:" + url; }
        @Override public void onRetry(String url, String reason) { event = "retry:" + reason; }
        @Override public void onResultData(QueryEnvelope queryEnvelope) { envelope = queryEnvelope; }
        @Override public void onError(String errorMsg) { event = errorMsg; }
    }

    private Application app;
    private SdkApi sdk;
    private StandInServer portal;
    private StandInServer payServer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a set without the TV firmware services: the panel controller stays unset
        for (String service : new String[]{"SystemService", "ConfigurationService", "FactoryService"}) {
            shadowOf(app).declareComponentUnbindable(new ComponentName("com.fenmevik.tv.service", "com.fenmevik.tv.service." + service));
        }
        Robolectric.setupContentProvider(SignonProvider.class, "com.zalmevik.hitv.hicloud.account");
        SignonProvider.signOut();
        install(SdkConfig.ACCOUNT_PACKAGE, 1);
        SdkConfig.lastErrorCode = 0;
        SdkConfig.statusCallback = null;
        SdkConfig.paymentRecord = null;
        SdkConfig.initialized = false;
        SdkConfig.lastPollTime = 0;
        sdk = SdkApi.getInstance();
        sdk.init(app, "app-key", "app-secret");
    }

    @After
    public void tearDown() {
        sdk.release();
        sdk.exit();
        if (portal != null) portal.close();
        if (payServer != null) payServer.close();
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void signIn() {
        SignonProvider.signIn("tok-9", 3600, "li", 7, 9);
        assertNotNull(sdk.getSdkBundle());
    }

    /** The pay server's own check of an MD5 signed request: md5(sorted non-empty pairs + merchant key). */
    private static boolean md5SignValid(Map<String, String> query, String key) {
        TreeMap<String, String> sorted = new TreeMap<>(query);
        String sign = sorted.remove("sign");
        StringBuilder join = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!e.getValue().isEmpty()) {
                join.append(join.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return Md5Util.md5(join + key).equals(sign);
    }

    @Test
    public void initRegistersTheAccountReceivers() {
        assertEquals("app-key", SdkConfig.appKey);
        assertEquals("app-secret", SdkConfig.userId);
        signIn();
        Recorder logout = new Recorder();
        SdkConfig.logoutCallback = logout;
        app.sendBroadcast(new Intent(SdkConfig.ACTION_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SdkConfig.lastErrorCode);
        assertNull(SdkConfig.statusCallback);
        assertEquals(SdkConfig.ACTION_LOGOUT, logout.event);
    }

    @Test
    public void signInThroughTheAccountAppAndReadTheAccount() throws Exception {
        Recorder login = new Recorder();
        sdk.addAccountListener(login);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SDKActivity.REQUEST_LOGIN, started.getIntExtra("REQUEST", 0));

        Activity activity = Robolectric.buildActivity(SDKActivity.class, started).setup().get();
        ShadowActivity.IntentForResult signon = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.zalmevik.hitv.hicloud.account.SIGNON", signon.intent.getAction());
        assertEquals("app-key", signon.intent.getStringExtra("AppKey"));
        SignonProvider.signIn("tok-9", 3600, "li", 7, 9);
        shadowOf(activity).receiveResult(signon.intent, Activity.RESULT_OK, null);
        waitFor(() -> login.bundle != null);
        assertEquals("tok-9", login.bundle.getString("Token"));
        assertEquals("7", login.bundle.getString("CustomerId"));

        Recorder account = new Recorder();
        sdk.setAccountCallback(account);
        assertEquals("9", account.bundle.getString("SubscriberId"));
        assertEquals("li", sdk.getSdkBundle().getString("Name"));
    }

    @Test
    public void accountCallbackReportsFailureWhenNotSignedIn() throws Exception {
        // a first start on a set without the account app
        shadowOf(app.getPackageManager()).removePackage(SdkConfig.ACCOUNT_PACKAGE);
        SdkApi fresh = new HiCloudSdkImpl();
        fresh.init(app, "app-key", "app-secret");
        Recorder account = new Recorder();
        fresh.setAccountCallback(account);
        waitFor(() -> account.event != null);
        assertEquals("login failed", account.event);
        assertNull(fresh.getSdkBundle());
        fresh.exit();
    }

    @Test
    public void customerDetailsComeFromThePortal() throws Exception {
        Recorder details = new Recorder();
        sdk.setLoginListener(details);
        assertEquals("no login", details.event);

        portal = new StandInServer().route("/cam/user/get_customer_info", call -> StandInServer.Reply.of(200,
                "tok-9".equals(call.query.get("accessToken"))
                        ? "<response><resultCode>0</resultCode><nickName>Li</nickName><mobilePhone>138</mobilePhone>"
                        + "<mobilePhoneChecked>1</mobilePhoneChecked><birthday>946684800</birthday></response>"
                        : "<response><resultCode>1</resultCode></response>"));
        signIn();
        Recorder signedIn = new Recorder();
        sdk.setLoginListener(signedIn);
        waitFor(() -> signedIn.bundle != null);
        assertEquals("138", signedIn.bundle.getString("PhoneNumber"));
        assertEquals("true", signedIn.bundle.getString("isMobileVerified"));
        assertEquals("Li", signedIn.bundle.getString("NickName"));
        assertEquals(946684800L, signedIn.bundle.getLong("UserBirthday"));
    }

    @Test
    public void adDownloaderStoresThePictureAndItsTimeStamp() throws Exception {
        portal = new StandInServer().route("/ad/", call -> StandInServer.Reply.of(200, "PNGDATA"));
        new AdDownloader("http://api.tvportal.example/ad/splash.png", 42L).run();
        SharedPreferences prefs = app.getSharedPreferences("ad", Context.MODE_PRIVATE);
        assertEquals(SdkConfig.deviceId + "/splash.png", prefs.getString("adFilePath", null));
        assertEquals(42L, prefs.getLong("cacheTimeStamp", 0));
        assertEquals("PNGDATA", new String(Files.readAllBytes(new File(SdkConfig.deviceId, "splash.png").toPath()), "UTF-8"));
    }

    @Test
    public void accountPageOpensTheAccountAppOrTheMarket() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.attachActivity(activity);
        assertEquals("com.zalmevik.hitv.hicloud.account.MAIN", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app.getPackageManager()).removePackage(SdkConfig.ACCOUNT_PACKAGE);
        sdk.attachActivity(activity);
        assertEquals("himarket://details?id=" + SdkConfig.ACCOUNT_PACKAGE,
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void phoneBindReportsTheSecurityResult() {
        Recorder bind = new Recorder();
        sdk.removeAccountListener(bind);
        assertEquals("com.ju.my.ui.SecurityActivity", shadowOf(app).getNextStartedActivity().getAction());
        app.sendBroadcast(new Intent(SdkConfig.ACTION_SECURITY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SUCCESS", bind.bundle.getString("Result"));
    }

    @Test
    public void payThroughThePaymentAppNeedsASignIn() {
        Recorder pay = new Recorder();
        sdk.handleIntent(new Intent(), pay);
        assertEquals(Integer.valueOf(10008), pay.code);
        assertNull(shadowOf(app).getNextStartedActivity());

        signIn();
        install(SdkConfig.PAYMENT_PACKAGE, 600);
        Intent order = new Intent().putExtra("tradeNum", "T7").putExtra("goodsPrice", "399");
        Recorder paid = new Recorder();
        sdk.handleIntent(order, paid);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKActivity.REQUEST_PAY, started.getIntExtra("REQUEST", 0));
        Activity activity = Robolectric.buildActivity(SDKActivity.class, started).setup().get();
        ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.zalmevik.hitv.payment.QC", payment.intent.getAction());
        assertEquals("T7", payment.intent.getStringExtra("tradeNum"));
        shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_CANCELED, null);
        assertEquals("payCancel", paid.event);
    }

    @Test
    public void payByQrStopsAtThePermissionCheck() throws Exception {
        payServer = StandInServer.https().route("/pay/pay_permission_check", call -> StandInServer.Reply.of(200,
                md5SignValid(call.query, "merchant-key") ? "<response><resultCode>0</resultCode></response>"
                        : "<response><errorCode>sign</errorCode></response>"));
        sdk.init(app, "app-key", "app-secret");
        Recorder pay = new Recorder();
        sdk.pay("{\"goodsName\":\"Course\"}", pay);
        assertEquals(Integer.valueOf(10002), pay.code);

        signIn();
        Recorder qr = new Recorder();
        sdk.pay("{\"token\":\"tok-9\",\"packageName\":\"com.priritro.appstore\",\"appName\":\"App\","
                + "\"paymentMD5Key\":\"merchant-key\",\"tradeNum\":\"T100\",\"goodsName\":\"Course\",\"goodsPrice\":\"399\"}", qr);
        waitFor(() -> qr.code != null);
        // the stand-in cannot sign its answer with the vendor's server key, so the check refuses
        assertEquals(Integer.valueOf(10001), qr.code);
        StandInServer.Call check = payServer.calls.get(0);
        assertEquals("com.priritro.appstore", check.query.get("packageName"));
        assertTrue(md5SignValid(check.query, "merchant-key"));
    }

    @Test
    public void orderStatusPollingStopsOnRelease() throws Exception {
        payServer = StandInServer.https().route("/payorder/query", call -> StandInServer.Reply.of(200,
                "{\"queryResult\":{\"resultCode\":0}}"));
        sdk.init(app, "app-key", "app-secret");
        Recorder status = new Recorder();
        sdk.queryStatus("not json", status);
        assertEquals(Integer.valueOf(10002), status.code);

        Recorder poll = new Recorder();
        sdk.queryStatus("{\"tradeNum\":\"T1\"}", poll);
        waitFor(() -> payServer.calls.stream().anyMatch(c -> c.path.endsWith("queryPayStatus")));
        assertEquals("T1", payServer.calls.stream().filter(c -> c.path.endsWith("queryPayStatus"))
                .findFirst().get().query.get("outTradeNo"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        sdk.release();
        int seen = payServer.calls.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(200);
        assertEquals(seen, payServer.calls.size());
        assertNull(poll.code);

        Recorder http = new Recorder();
        sdk.httpRequest("{\"tradeNum\":\"T2\"}", http);
        sdk.httpRequest("{\"tradeNum\":\"T2\"}", http);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("retry:T2", http.event);
    }

    @Test
    public void passwordFreePayQueriesTheEntrustAndResetsIt() throws Exception {
        payServer = StandInServer.https()
                .route("/entrustpay/query_entrustpay_info", call -> StandInServer.Reply.of(200,
                        "{\"queryResult\":{\"total\":1,\"data\":{\"orders\":[{\"status\":4,\"outParentTradeNo\":\"P0\"}]}}}"))
                .route("/payorder/query/setPayStatus", call -> StandInServer.Reply.of(200, "{}"));
        sdk.init(app, "app-key", "app-secret");
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", "tok-9");
        params.put("outTradeNo", "P1");
        Recorder old = new Recorder();
        sdk.payByParams(params, old);
        assertEquals("no support!", old.event);

        install(SdkConfig.PAYMENT_PACKAGE, 600);
        Recorder entrust = new Recorder();
        sdk.payByParams(params, entrust);
        waitFor(() -> entrust.envelope != null);
        assertEquals(4, entrust.envelope.queryResult.data.orders.get(0).getStatus());
        assertEquals("tok-9", payServer.calls.get(0).query.get("H-T"));
        waitFor(() -> payServer.calls.stream().anyMatch(c -> c.path.endsWith("setPayStatus")));
        StandInServer.Call reset = payServer.calls.stream().filter(c -> c.path.endsWith("setPayStatus")).findFirst().get();
        Map<String, String> form = StandInServer.parse(reset.body);
        assertEquals("P0", form.get("outTradeNo"));
        assertEquals("1", form.get("orderStatusNeed2Change"));

        Recorder missing = new Recorder();
        sdk.queryStatusByParams(new HashMap<String, String>(), missing);
        assertEquals(Integer.valueOf(10002), missing.code);
    }

    @Test
    public void exitStopsListeningForAccountChanges() throws Exception {
        sdk.exit();
        // started again on a VIDAA 6 set, which binds phones itself
        ShadowSystemProperties.override("ro.product.vidaa.version", "6.0");
        sdk.init(app, "app-key", "app-secret");
        signIn();
        sdk.exit();
        SignonProvider.signOut();
        app.sendBroadcast(new Intent(SdkConfig.ACTION_LOGOUT));
        // nor is the token refreshed later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Thread.sleep(300);
        assertEquals(1, SdkConfig.lastErrorCode);
        sdk.init(app, "app-key", "app-secret");
    }
}
