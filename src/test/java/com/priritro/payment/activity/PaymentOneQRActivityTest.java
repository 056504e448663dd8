package com.priritro.payment.activity;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentOneQRActivityTest {

    /** The QR channel polls the app's server: unpaid until the test marks the order paid, then result 1. */
    @Test
    public void qrOrderIsPaidOnlyWhenTheServerRecordsIt() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            String session = PayTestSupport.session("dev-oneqr", "3jidi_tv", "xxtbkt");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PaymentOneQRActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "3jidi_tv")
                    .putExtra("JSESSIONID", session).putExtra("days", "365");
            final PaymentOneQRActivity a = Robolectric.buildActivity(PaymentOneQRActivity.class, in).setup().get();
            final Field prices = PaymentOneQRActivity.class.getDeclaredField("priceResult");
            prices.setAccessible(true);
            await(() -> prices.get(a) != null);

            a.findViewById(R.id.riv_payment_activity_current_image).performClick();
            await(() -> !server.store().orders().isEmpty());
            String orderId = server.store().orders().get(0).id;
            Thread.sleep(300);
            shadowOf(a.getMainLooper()).idle();
            assertEquals(View.GONE, a.findViewById(R.id.iv_imageview_pay_succeed_hint).getVisibility());

            assertTrue(server.markPaid(orderId));
            await(() -> a.findViewById(R.id.iv_imageview_pay_succeed_hint).getVisibility() == View.VISIBLE);
            a.findViewById(R.id.iv_payment_activity_pay_success_study).performClick();
            assertEquals(1, shadowOf(a).getResultCode());
            assertTrue(a.isFinishing());
        } finally {
            server.stop();
        }
    }
}
