package com.priritro.payment.activity;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ottserver.OttServer;

/** The TV payment screens on the QR channel: the order stays unpaid until the server records it paid. */
@RunWith(RobolectricTestRunner.class)
public class TvPaymentScreensTest {

    private static void buyAndPay(Class<? extends Activity> screen, String apkType, String priceField, int buyButton, int success) throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            SharedPrefsHelper.put(RuntimeEnvironment.getApplication(), "apk_type", apkType);
            SharedPrefsHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "3jidi_tv");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("apkType", apkType)
                    .putExtra("channelType", "3jidi_tv").putExtra("days", "365")
                    .putExtra("JSESSIONID", PayTestSupport.session("dev-" + screen.getSimpleName(), "3jidi_tv", apkType));
            final Activity a = Robolectric.buildActivity(screen, in).setup().get();
            final Field prices = screen.getDeclaredField(priceField);
            prices.setAccessible(true);
            await(() -> prices.get(a) != null);

            if (a.findViewById(buyButton) instanceof android.widget.ListView) {
                ((android.widget.ListView) a.findViewById(buyButton)).performItemClick(null, 0, 0);
            } else {
                a.findViewById(buyButton).performClick();
            }
            await(() -> !server.store().orders().isEmpty());
            Thread.sleep(300);
            shadowOf(a.getMainLooper()).idle();
            assertNotEquals(View.VISIBLE, a.findViewById(success).getVisibility());

            assertTrue(server.markPaid(server.store().orders().get(0).id));
            await(() -> a.findViewById(success).getVisibility() == View.VISIBLE);
        } finally {
            server.stop();
        }
    }

    @Test
    public void english() throws Exception {
        buyAndPay(PaymentEnglishActivity.class, "xxtbkt", "setPriceResVo", R.id.pay_english_iv_one, R.id.payment_english_success_layout);
    }

    @Test
    public void famousDoctor() throws Exception {
        buyAndPay(PaymentFamousDoctorActivity.class, "xxtbkt", "setPriceResVo", R.id.pay_famous_doctor_iv_one, R.id.payment_famous_doctor_success_layout);
    }

    @Test
    public void gjb() throws Exception {
        buyAndPay(PaymentGjb_V2_Activity.class, "gjb", "setPriceInfo", R.id.pay_famous_doctor_iv_one, R.id.payment_gjb_success_layout);
    }

    @Test
    public void qykt() throws Exception {
        buyAndPay(PaymentQyktActivity.class, "gjb", "setPriceResult", R.id.pay_famous_doctor_iv_one, R.id.payment_famous_doctor_success_layout);
    }

    @Test
    public void polymerize() throws Exception {
        buyAndPay(PaymentPolymerizeActivity.class, "xxtbkt", "polymerizeEntity", R.id.payment_polymerize_lsitview, R.id.payment_famous_doctor_success_layout);
    }
}
