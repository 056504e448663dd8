package com.lanvezo.ott.pay.apppay;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanvezo.ott.auth.AccountInfo;
import com.lanvezo.ott.auth.AuthInfo;
import com.lanvezo.ott.auth.AuthManager;
import com.lanvezo.ott.pay.apppay.core.AppPayActivity;
import com.lanvezo.ott.pay.apppay.core.AppPayConfig;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;
import com.priritro.payment.activity.PaymentOneQRActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ottserver.BestvServer;
import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /** The SDK holds its listener weakly. */
    private AuthManager.Listener listener;

    /** The SDK's singletons would keep an earlier test's Application: each test starts as a new process does. */
    @Before
    public void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{PayManager.class, AuthManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppPayConfig.setUserInfo(null, null, null, null);
    }

    /** Paying needs a BesTV account first (AuthManager.start2); with its server out of reach the payer hears the error. */
    @Test
    public void payWithoutAccountReportsTheAuthError() throws Exception {
        List<String> answers = startPay("ORDER1");
        assertEquals("error 开户/登录应答无效", answers.get(0));
    }

    /** Starts a yearly order's payment and waits for the payer's first answer. */
    private static List<String> startPay(String orderId) throws Exception {
        final List<String> answers = new ArrayList<String>();
        Application app = RuntimeEnvironment.getApplication();
        PayManager.getInstance(app).startPay(orderId, "1990", "年度会员", "", new PayManager.PayCallback() {
            public void onError(String msg) {
                answers.add("error " + msg);
            }

            public void onCancel() {
                answers.add("cancel");
            }

            public void onShowPayPage() {
                answers.add("page");
            }
        });
        await(() -> !answers.isEmpty());
        return answers;
    }

    /** Once signed in, the payment starts: the payer hears the order's own outcome, not that it was cancelled. */
    @Test
    public void payStartIsNotReportedAsCancel() throws Exception {
        BestvServer bestv = BestvServer.start();
        try {
            List<String> answers = startPay("ORDER2");
            assertFalse(answers.toString(), answers.contains("cancel"));
        } finally {
            bestv.stop();
        }
    }

    /** start2 opens a BesTV account, signs it in and keeps it: the pay side then reads it without a new sign-in. */
    @Test
    public void start2SignsInAndKeepsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BestvServer bestv = BestvServer.start();
        try {
            final List<Object> answers = new ArrayList<Object>();
            listener = new AuthManager.Listener() {
                public void onProgress(int progress) {
                }

                public void onAccountInfo(AccountInfo result) {
                    answers.add(result);
                }

                public void onError(int errCode, String errMsg) {
                    answers.add(errCode + " " + errMsg);
                }
            };
            AuthManager.getInstance(app).start2(listener);
            await(() -> !answers.isEmpty());
            assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof AccountInfo);
            AccountInfo account = (AccountInfo) answers.get(0);
            assertEquals(account.getUserId(), AuthInfo.getAccountId(app));
            assertEquals(account.getUserToken(), AppPayConfig.getUserToken(app));
            assertTrue(PayManager.isSdkReady(app));
        } finally {
            bestv.stop();
        }
    }

    /** BesTV pay from the QR screen: the SDK shows the order's pay QR, the screen polls the app's server, and only once
     * that records the order paid does the pay page show success and the screen close. */
    @Test
    public void payShowsTheQrAndSucceedsOnlyOnceTheOrderIsPaid() throws Exception {
        OttServer server = PayTestSupport.server();
        BestvServer bestv = BestvServer.start();
        try {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentOneQRActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "bestv").putExtra("days", "365")
                    .putExtra("JSESSIONID", PayTestSupport.session("dev-bestv", "bestv", "xxtbkt"));
            final PaymentOneQRActivity a = Robolectric.buildActivity(PaymentOneQRActivity.class, in).setup().get();
            final Field prices = PaymentOneQRActivity.class.getDeclaredField("priceResult");
            prices.setAccessible(true);
            await(() -> prices.get(a) != null);
            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            final Intent[] page = new Intent[1];
            await(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            final Activity qr = Robolectric.buildActivity(AppPayActivity.class, page[0]).setup().get();
            assertNotNull(((ImageView) qr.findViewById(R.id.scan_image)).getDrawable());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals(View.VISIBLE, qr.findViewById(R.id.success_layout).getVisibility());
            assertTrue(server.markPaid(server.store().orders().get(0).id));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            await(() -> qr.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE && a.isFinishing());
        } finally {
            bestv.stop();
            server.stop();
        }
    }
}
