package com.priritro.payment.activity;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrilor.sdk.internal.ui.BaseActivity;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import ottserver.OttServer;
import ottserver.SdkPayServer;

@RunWith(RobolectricTestRunner.class)
public class FunTvPayTest {

    /** FunTV: the SDK shows the order's pay QR (also after the page is recreated; BACK's cancel keeps it), the screen polls the app's server, and pays only once it records the order. */
    @Test
    public void qrThenStatusPolling() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/sdk-server.p12")) {
            ks.load(in, "testpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "testpass".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        javax.net.ssl.SSLSocketFactory systemTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        OttServer server = PayTestSupport.server();
        SdkPayServer sdkServer = SdkPayServer.start(tls);
        try {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentOneQRActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "FunTV").putExtra("days", "365")
                    .putExtra("JSESSIONID", PayTestSupport.session("dev-funtv", "FunTV", "xxtbkt"));
            final PaymentOneQRActivity a = Robolectric.buildActivity(PaymentOneQRActivity.class, in).setup().get();
            final Field loggedIn = PaymentOneQRActivity.class.getDeclaredField("obrilorLoggedIn");
            final Field prices = PaymentOneQRActivity.class.getDeclaredField("priceResult");
            loggedIn.setAccessible(true);
            prices.setAccessible(true);
            await(() -> (Boolean) loggedIn.get(a) && prices.get(a) != null);

            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            final Intent[] payPage = new Intent[1];
            await(() -> (payPage[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(BaseActivity.class.getName(), payPage[0].getComponent().getClassName());
            ActivityController<BaseActivity> qrPage = Robolectric.buildActivity(BaseActivity.class, payPage[0]).setup();
            await(() -> ((ImageView) qrPage.get().findViewById(R.id.pay_qrcode)).getDrawable() != null);
            // the system recreates the QR page (a configuration change): it shows the order's QR again
            final Activity qr = qrPage.recreate().get();
            await(() -> ((ImageView) qr.findViewById(R.id.pay_qrcode)).getDrawable() != null);
            assertEquals(1, ((ViewGroup) qr.findViewById(R.id.base_fragment_container)).getChildCount());
            // BACK asks first; its cancel keeps the QR page
            PayTestSupport.press(qr, KeyEvent.KEYCODE_BACK);
            Dialog exit = ShadowDialog.getLatestDialog();
            PayTestSupport.press(exit.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            assertTrue(exit.findViewById(R.id.dialog_btn_cancel).isFocused());
            PayTestSupport.press(exit.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
            shadowOf(a.getMainLooper()).idle();
            assertFalse(exit.isShowing());
            assertFalse(qr.isFinishing());

            Thread.sleep(2500);
            shadowOf(a.getMainLooper()).idle();
            assertTrue(a.findViewById(R.id.iv_imageview_pay_succeed_hint).getVisibility() != View.VISIBLE);
            String orderId = server.store().orders().get(0).id;
            assertTrue(server.markPaid(orderId));
            await(() -> a.findViewById(R.id.iv_imageview_pay_succeed_hint).getVisibility() == View.VISIBLE);
            await(qr::isFinishing);
        } finally {
            sdkServer.stop();
            server.stop();
            HttpsURLConnection.setDefaultSSLSocketFactory(systemTls);
        }
    }

    /** FunTV: while the SDK's server drops every login, the screen retries the login a few times, not endlessly. */
    @Test
    public void failedLoginRetriesBounded() throws Exception {
        OttServer server = PayTestSupport.server();
        AtomicInteger logins = new AtomicInteger();
        ServerSocket sdkServer = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) {
                    sdkServer.accept().close();
                    logins.incrementAndGet();
                }
            } catch (Exception closed) {
            }
        }).start();
        try {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentOneQRActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "FunTV").putExtra("days", "365")
                    .putExtra("JSESSIONID", PayTestSupport.session("dev-funtv", "FunTV", "xxtbkt"));
            Robolectric.buildActivity(PaymentOneQRActivity.class, in).setup();
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
            }
            assertTrue("logins: " + logins.get(), logins.get() >= 1 && logins.get() <= 4);
        } finally {
            sdkServer.close();
            server.stop();
        }
    }
}
