package com.priritro.payment.activity;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class PhonePaymentActivityTest {

    /** Coupons are checked by the server; WeChat pay needs the WeChat app (absent here); Alipay comes back unpaid and the error shows. */
    @Test
    public void wechatNeedsTheAppAndAlipayStaysUnpaid() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), PhonePaymentActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "3jidi_phone_a")
                    .putExtra("JSESSIONID", PayTestSupport.session("dev-phone", "3jidi_phone_a", "xxtbkt")).putExtra("days", "365");
            final PhonePaymentActivity a = Robolectric.buildActivity(PhonePaymentActivity.class, in).setup().get();
            final Field orderId = PhonePaymentActivity.class.getDeclaredField("orderId");
            orderId.setAccessible(true);
            await(() -> orderId.get(a) != null);

            // a coupon the server keeps lowers the price shown; an unknown one is refused
            EditText coupon = a.findViewById(R.id.phone_payment_pay_yhq_et_id);
            coupon.setText("YHQ99999");
            await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
            coupon.setText("YHQ20001");
            await(() -> "优惠价：178.0".equals(((TextView) a.findViewById(R.id.tv_phone_payment_pay_yhq_tv)).getText().toString()));

            a.findViewById(R.id.phone_payment_btn_pay_id).performClick();
            await(() -> "未检测到微信客户端，请安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));

            ((RadioButton) a.findViewById(R.id.phone_payment_ali_pay_id)).setChecked(true);
            a.findViewById(R.id.phone_payment_btn_pay_id).performClick();
            await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.phone_payment_pay_error_llayout_id).getVisibility());
        } finally {
            server.stop();
        }
    }
}
