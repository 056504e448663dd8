package com.obbetro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbetro.login.ui.HuanLoginActivity;
import com.obbetro.login.util.UserPrefs;
import com.huan.appstore.ThirdLoginActivity;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginSdkTest {
    /** PKCS12 key store (password "changeit") with a self-signed certificate for the three hosts. */
    private static final String KEY_STORE =
            "MIIEQAIBAzCCA+oGCSqGSIb3DQEHAaCCA9sEggPXMIID0zCCASoGCSqGSIb3DQEHAaCCARsEggEXMIIBEzCCAQ8GCyqGSIb3" +
            "DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBRdTQjFeW+h7mOY+bdcpFrMoxJB/gICJxACASAw" +
            "DAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEENs9jX3Uhsx2P9lSEZ42V+AEUEyXFDDXpgSnG0H+Hqb1HxsOFElxUv9LliDW" +
            "Xlpuwttj6PNaEU1v8NEPPeUswn3CEwH4xG65rljm7Ari3tYzelCN6/qKKzFG+WHlC8GVHqk5MUAwGwYJKoZIhvcNAQkUMQ4e" +
            "DABzAGUAcgB2AGUAcjAhBgkqhkiG9w0BCRUxFAQSVGltZSAxNzk3MjE4NTQ2MjYzMIICoQYJKoZIhvcNAQcGoIICkjCCAo4C" +
            "AQAwggKHBgkqhkiG9w0BBwEwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFEVQMS9SQmmBbxgC/vubcAgT2faDAgIn" +
            "EAIBIDAMBggqhkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQKSbDJrd/3V3HwxLpNHv2c4CCAhCuiKCXqItyqqCCIGUB6o5G8tss" +
            "5rxv3pDOqm3egNLGLlkHrJA9mkN3PHYDY2P3qFtchKvI8XKrkfpq8iid9Ybt0Kwum2CrlPgYNAIkNN/C5qvBJllHRqpsdu2a" +
            "X2DKcRa3GGkejosZ6zXTRoEkrxQGjnbmQsozOdD0BP9K2XKBKg3BeSdYcX9dsAo8eKYXxk8p7iSQd5heLqjozkAPxY4e+4bZ" +
            "uXiyzh2+3Pp721mSsSPn8wFGJ6N/bs1ryS4jhxJ/Zy/oMXJwQeKLZdHBX+pLvMdXNEx5phVUMF1lNreFQzJGrEaRaslYZAud" +
            "YDENAIm65Lp+AmI1a7XaE1Qh24pcpeTDJEHdOZ/AezPnuebETGWvCJNOMhU0o9Lu88Mr4QxBbOzJKHYNcQuL322dPZWumh5c" +
            "J5Cj/gv98kXKiq+fo1jEfY8LLVrWEMg/fgdtpgvAe9NZDpAjVCD45DKb/mDlPsLW147B1BMIiQGz5dEwuGWe76GtHSQ6CYEZ" +
            "8VaeWdLgiYXZDEdUwKgnbQxl0hk9U8Hf/10B3/cMkYUxmKw4bEQcBZHVyE/wyoBLagIAN9oc+1w3U4ZDsK6yM1zgoh4ZX+KI" +
            "JdJ3V5NxHww5ExNcQpgct6m81L5NRJN9laUk4WmtTEL9ouTKELzo1LE/tho8BXuaKeaHu+rtWelfiyLrM87m6wzKh203H0va" +
            "2NnC8cUwTTAxMA0GCWCGSAFlAwQCAQUABCDOPXdZpBtH82F/0T9eEICjTzEmn1/LVBeDIbpXVATzVAQUeZ2/4Mg4ouDrxENv" +
            "GPri359YSAwCAicQ";

    /** Login server replacement for api-prod.example and the store hosts, on 443. */
    private HttpsServer server;
    private SSLSocketFactory previousFactory;
    private volatile boolean scanned;
    private volatile boolean withPolling = true;

    @Before
    public void startServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            String path = exchange.getRequestURI().toString().split("\\?")[0].replace("//", "/");
            String request = body.toString("UTF-8");
            String reply = answer(path, request);
            byte[] out = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) { os.write(out); }
        });
        server.start();
    }

    private String answer(String path, String request) {
        boolean signedIn = request.contains("\"userToken\":\"tok-42\"");
        switch (path) {
            case "/api/v1/wechat/login":
                return "{\"code\":0,\"data\":{\"qrcodeImage\":\"https://api-prod.example/qr.png\","
                        + (withPolling ? "\"pollingAddress\":\"https://api-prod.example/poll\"," : "") + "\"interval\":1000,\"pollingMilli\":60000}}";
            case "/poll":
                return scanned ? "{\"code\":0,\"data\":{\"userId\":42,\"userToken\":\"tok-42\",\"nickname\":\"Lily\"}}"
                        : "{\"code\":1}";
            case "/api/v1/wechat/cp/login/query/auth":
                return signedIn ? "{\"code\":0,\"data\":[{\"appPkgName\":\"demo\",\"authBase\":1}]}" : "{\"code\":3}";
            case "/api/v1/wechat/cp/login/push/userinfo":
                return signedIn ? "{\"code\":0}" : "{\"code\":3}";
            case "/api/v1/app/agre":
                return "{\"code\":0,\"data\":{\"uaurl\":\"https://api-prod.example/ua\",\"purl\":\"https://api-prod.example/p\"}}";
            case "/api/appstore/v1/contact":
                return "{\"code\":0,\"data\":{\"contact\":\"wx: tv-help\"}}";
            case "/api/v1/wechat/cp/login/appstore/list":
            case "/api/appstore/v1/init":
                return "{\"code\":0,\"data\":[]}";
            default:
                return null;
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }

    private static void pump(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    @Test
    public void qrLoginAuthorizesAndReturnsTheUserThenLogsOut() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(LoginConfig.errorNotInit, LoginSdk.startLogin(caller, 0));

        LoginSdk.init(RuntimeEnvironment.getApplication(), "app-1", "secret-1");
        assertEquals(LoginConfig.errorInvalidActivity, LoginSdk.startLogin(null, 0));
        assertEquals(LoginConfig.errorInvalidActivity, LoginSdk.startLoginWithGrant(null, 0, 1));
        assertEquals(LoginConfig.statusSuccess, LoginSdk.startLogin(caller, 0));
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(HuanLoginActivity.class.getName(), started.getComponent().getClassName());
        pump(() -> "wx: tv-help".equals(UserPrefs.getString("contact", "")));

        ActivityController<HuanLoginActivity> controller = Robolectric.buildActivity(HuanLoginActivity.class, started).setup();
        HuanLoginActivity login = controller.get();
        pump(() -> login.findViewById(R.id.layout_login).getVisibility() == View.VISIBLE
                && login.findViewById(R.id.tv_agreement_one).getVisibility() == View.VISIBLE);
        assertFalse(UserPrefs.isLoggedIn());

        scanned = true;
        pump(() -> login.findViewById(R.id.layout_authorize).getVisibility() == View.VISIBLE);
        assertEquals("Lily", ((TextView) login.findViewById(R.id.tv_user_phone)).getText().toString());
        assertTrue(UserPrefs.isLoggedIn());

        login.findViewById(R.id.btn_positive).performClick();
        pump(login::isFinishing);
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(0, result.getIntExtra("code", -1));
        assertTrue(result.getStringExtra("userinfo").contains("\"userToken\":\"tok-42\""));

        LoginSdk.logout();
        assertFalse(UserPrefs.isLoggedIn());

        // a login reply without a polling address ends the login page with -4
        withPolling = false;
        assertEquals(LoginConfig.statusSuccess, LoginSdk.startLogin(caller, 0));
        HuanLoginActivity noPolling = Robolectric.buildActivity(HuanLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        pump(noPolling::isFinishing);
        assertEquals(-4, shadowOf(noPolling).getResultIntent().getIntExtra("code", 0));

        ComponentName store = new ComponentName("com.huan.appstore", ThirdLoginActivity.class.getName());
        IntentFilter filter = new IntentFilter(LoginConfig.thirdLoginAction);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(caller.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(caller.getPackageManager()).addIntentFilterForActivity(store, filter);
        assertEquals(LoginConfig.statusSuccess, LoginSdk.startLogin(caller, 1));
        Intent third = shadowOf(caller).getNextStartedActivity();
        assertEquals("1", third.getStringExtra(LoginConfig.loginModeKey));
        ThirdLoginActivity storeLogin = Robolectric.buildActivity(ThirdLoginActivity.class, third).setup().get();
        assertEquals(-2, shadowOf(storeLogin).getResultIntent().getIntExtra("code", 0));
        caller.finish();
        assertEquals(LoginConfig.errorNotPermitted, LoginSdk.startLogin(caller, 0));
    }

    @Test
    public void storeLoginGoesOnlyToTheStorePackage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginSdk.init(RuntimeEnvironment.getApplication(), "app-1", "secret-1");
        ComponentName store = new ComponentName("com.huan.appstore", ThirdLoginActivity.class.getName());
        IntentFilter filter = new IntentFilter(LoginConfig.thirdLoginAction);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(caller.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(caller.getPackageManager()).addIntentFilterForActivity(store, filter);

        assertEquals(LoginConfig.statusSuccess, LoginSdk.startLogin(caller, 1));
        assertEquals("com.huan.appstore", shadowOf(caller).getNextStartedActivity().getPackage());
        assertEquals(LoginConfig.statusSuccess, LoginSdk.startLoginWithGrant(caller, 1, 2));
        assertEquals("com.huan.appstore", shadowOf(caller).getNextStartedActivity().getPackage());
    }
}
