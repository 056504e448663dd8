package com.lenovo.stv.payment.lepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.draralor.network.HttpRequest;
import com.lenovo.LocalServer;
import com.lenovo.leos.pay.ILepayService;
import com.lenovo.leos.push.PrefsStore;
import com.lenovo.leos.pushengine.PayServiceStandIn;
import com.lenovo.leos.pushsetting.UserDataProvider;
import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.activity.LenovoPayActivity;
import com.lenovo.stv.payment.activity.NormalLoginActivity;
import com.lenovo.stv.payment.activity.QrcodeLoginActivity;
import com.lenovo.stv.payment.activity.RealNameAuthActivity;
import com.lenovo.stv.payment.activity.StvLIDTool;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the local HTTPS server runs on the JDK's own TLS
public class LenovoPaymentTest {
    private static final String LOGIN_OK =
            "{\"status\":\"success\",\"message\":\"ok\",\"data\":{\"token\":\"tk\",\"userInfo\":{\"accountID\":\"10086\",\"userName\":\"tv\"}}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LenovoPayment payment = LenovoPayment.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        payment.init(app);
        payment.registerPayCallBack(new LenovoPayment.PayCallBack() {
            @Override
            public void onPaySuccess(String transactionId) {
                events.add("paid " + transactionId);
            }

            @Override
            public void onPayFail(int code, String message) {
                events.add("fail " + code + " " + message);
            }
        });
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void payChecksFieldsThenEndsUnpaidWhenTheLoginScreenIsLeft() {
        payment.pay("", "vip", "0.01", "body", "http://notify", "p1");
        assertEquals("商品订单号 不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        payment.pay("o1", "vip", "0.01", "body", "http://notify", "p1");
        Intent started = nextStarted();
        assertEquals(QrcodeLoginActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<QrcodeLoginActivity> qr = Robolectric.buildActivity(QrcodeLoginActivity.class, started).setup();
        qr.get().onBackPressed();
        qr.pause();
        assertEquals("[fail 1 It hasn't been paid yet.]", events.toString());
    }

    @Test
    public void loggedInPayShowsTheQrCodesOfTheOrderAndEndsUnpaid() throws Exception {
        try (LocalServer server = LocalServer.https()) {
            server.answer("/lepay/cms/wechatQrcode", 200, "{\"status\":\"success\",\"data\":{\"qrcodeUrl\":\"weixin://pay/T1\"}}")
                    .answer("/lepay/cms/alipayQrcode", 500, "busy");
            StvLIDTool.saveLenovoIdValues(app, JSON.parseObject(LOGIN_OK, LoginData.class));
            payment.pay("o2", "vip", "0.01", "body", "http://notify", "p1");
            Intent started = nextStarted();
            assertEquals(LenovoPayActivity.class.getName(), started.getComponent().getClassName());
            Activity pay = Robolectric.buildActivity(LenovoPayActivity.class, started).setup().get();
            ImageView wechat = pay.findViewById(R.id.wechat_qrcode_img);
            TextView message = pay.findViewById(R.id.pay_message);
            LocalServer.await(() -> wechat.getDrawable() != null && message.length() > 0);
            assertTrue(wechat.getDrawable() != null);
            assertEquals(HttpRequest.MSG_IO_ERROR, message.getText().toString());
            assertTrue(server.requests.get(0).contains("buyer_id=10086"));
            pay.onBackPressed();
            assertEquals("[fail 1 It hasn't been paid yet.]", events.toString());
        }
    }

    @Test
    public void payScreenPollsTheOrderUntilTheLepayServiceHasItPaid() throws Exception {
        // a signed-in push engine user and the push engine's Lepay service
        Robolectric.setupContentProvider(UserDataProvider.class, UserDataProvider.AUTHORITY);
        PrefsStore.setConfig(app, "LenovoUser", "IsLogon", "1");
        PrefsStore.setConfig(app, "LenovoUser", "appstore.lps.lenovo.comst", "ST-1");
        PrefsStore.setConfig(app, "LenovoUser", "appstore.lps.lenovo.comttl", "86400");
        PrefsStore.setConfig(app, "LenovoUser", "appstore.lps.lenovo.comtime", String.valueOf(System.currentTimeMillis() / 1000));
        LocalServer.installPushEngine(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.lenovo.leos.pushengine", "LepayService"),
                Robolectric.setupService(PayServiceStandIn.class).onBind(new Intent(ILepayService.class.getName())));
        StvLIDTool.saveLenovoIdValues(app, JSON.parseObject(LOGIN_OK, LoginData.class));

        payment.pay("o3", "vip", "0.01", "body", "http://notify", "p1");
        Activity pay = Robolectric.buildActivity(LenovoPayActivity.class, nextStarted()).setup().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(20);
        }
        assertTrue(events.isEmpty());
        assertFalse(pay.isFinishing());

        PayServiceStandIn.markPaid("o3");
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(20);
        }
        assertEquals("[paid o3]", events.toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void loginLenovoIdPollsTheScanStatusUntilLoggedIn() throws Exception {
        try (LocalServer server = LocalServer.https()) {
            server.answer("/lid/lidcloud/checkeScanLoginStatus", 200, LOGIN_OK);
            payment.loginLenovoId();
            ActivityController<QrcodeLoginActivity> qr = Robolectric.buildActivity(QrcodeLoginActivity.class, nextStarted()).setup();
            LocalServer.await(payment::isLenovoIdLogin);
            qr.pause();
            assertTrue(payment.isLenovoIdLogin());
            assertEquals("10086", StvLIDTool.getAccountId(app));
            assertTrue(server.requests.get(0).startsWith("GET /lid/lidcloud/checkeScanLoginStatus?sn="));
            assertEquals("tv" + app.getString(R.string.has_login),
                    ((TextView) qr.get().findViewById(R.id.login_result)).getText().toString());
        }
    }

    @Test
    public void passwordLoginAndSmsRegistrationStoreTheAccount() throws Exception {
        try (LocalServer server = LocalServer.https()) {
            server.answer("/lid/lidcloud/mobileLogin", 401, "denied")
                    .answer("/lid/lidcloud/sendCheckCode", 200, "{\"status\":\"success\",\"message\":\"sent\"}")
                    .answer("/lid/lidcloud/registerAndLogin", 200, LOGIN_OK);
            LenovoPaymentUtil.IS_DIRECT_LOGIN = false;
            NormalLoginActivity login = Robolectric.setupActivity(NormalLoginActivity.class);
            ((EditText) login.findViewById(R.id.login_account)).setText("13800000000");
            ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
            TextView message = login.findViewById(R.id.login_message);

            login.findViewById(R.id.login_btn).performClick();
            LocalServer.await(() -> message.length() > 0);
            assertFalse(login.isFinishing());
            assertTrue(server.requests.get(0).contains("password=secret1"));

            login.findViewById(R.id.get_check_code_btn).performClick();
            LocalServer.await(() -> "sent".contentEquals(message.getText()));
            ((EditText) login.findViewById(R.id.login_check_code)).setText("4321");
            login.findViewById(R.id.register_btn).performClick();
            LocalServer.await(login::isFinishing);
            assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /lid/lidcloud/registerAndLogin") && r.contains("code=4321")));
            assertEquals(NormalLoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
            assertEquals("10086", StvLIDTool.getAccountId(app));
            assertEquals(LenovoPayActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void identityAuthenRejectsEmptyAndMalformedIdsThenChecksWithTheServer() throws Exception {
        try (LocalServer server = LocalServer.https()) {
            server.answer("/lid/realIdentity", 200, "{\"code\":0,\"msg\":\"ok\"}");
            StvLIDTool.saveLenovoIdValues(app, JSON.parseObject(LOGIN_OK, LoginData.class));
            payment.identityAuthen(new LenovoPayment.IdentityAuthenListener() {
                @Override
                public void onSuccess() {
                    events.add("authen ok");
                }

                @Override
                public void onFaile(String message) {
                    events.add("authen " + message);
                }
            });
            Activity auth = Robolectric.buildActivity(RealNameAuthActivity.class, nextStarted()).setup().get();
            ((EditText) auth.findViewById(R.id.realname)).setText("张三");
            EditText id = auth.findViewById(R.id.id_card_num);
            TextView idError = auth.findViewById(R.id.id_card_num_error);
            String[][] cases = {{"", "id_card_num_is_null"}, {"12345", "id_card_num_error_length"},
                    {"11010119900307123A", "id_card_must_be_number"}};
            for (String[] c : cases) {
                id.setText(c[0]);
                auth.findViewById(R.id.confirm_btn).performClick();
                assertEquals(View.VISIBLE, idError.getVisibility());
                int res = app.getResources().getIdentifier(c[1], "string", app.getPackageName());
                assertEquals(app.getString(res), idError.getText().toString());
            }
            assertTrue(server.requests.isEmpty());

            id.setText("11010119900307123X");
            auth.findViewById(R.id.confirm_btn).performClick();
            LocalServer.await(() -> !events.isEmpty());
            assertEquals("[authen ok]", events.toString());
            assertTrue(server.requests.get(0).contains("lenovoId=10086"));
        }
    }
}
