package com.priritro.payment.activity;

import static com.priritro.appstore.activity.ScreenTest.focused;
import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.priritro.appstore.activity.UserInfoBouncedActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import ottserver.OttServer;

/** The phone channels' pay screen, on a 1920x1080 panel that reports a normal-size screen, where the code routes them to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-normal-land-television-xxhdpi")
public class PhonePaymentActivityTest {

    /** By keys: pay with WeChat needs the WeChat app (absent here); Alipay comes back unpaid and the error shows. Coupons are checked by the server. */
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

            // the products' row holds the focus; below it the coupon, WeChat (the pay kind at the start), pay
            assertEquals(R.id.phone_payment_gv, focused(a).getId());
            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.phone_payment_btn_pay_id, focused(a).getId());
            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(() -> "未检测到微信客户端，请安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));

            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.phone_payment_ali_pay_id, focused(a).getId());
            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.phone_payment_btn_pay_id, focused(a).getId());
            assertEquals(View.GONE, a.findViewById(R.id.phone_payment_pay_error_llayout_id).getVisibility());
            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.phone_payment_pay_error_llayout_id).getVisibility());

            // a coupon the server keeps lowers the price shown; an unknown one is refused: UP twice to the coupon's field,
            // whose code the TV's keyboard commits (and deletes)
            PayTestSupport.press(a, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(R.id.phone_payment_pay_yhq_et_id, focused(a).getId());
            InputConnection keyboard = focused(a).onCreateInputConnection(new EditorInfo());
            keyboard.commitText("YHQ99999", 1);
            await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
            keyboard.deleteSurroundingText(8, 0);
            keyboard.commitText("YHQ20001", 1);
            await(() -> "优惠价：178.0".equals(((TextView) a.findViewById(R.id.tv_phone_payment_pay_yhq_tv)).getText().toString()));
        } finally {
            server.stop();
        }
    }

    /** The discount pop-up: buy now holds the focus; LEFT is give up, RIGHT back and OK opens the phone channel's pay screen. */
    @Test
    public void theDiscountPopUpsBuyNowOpensThePhonePayScreen() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            new AuthManager(app).saveSession(PayTestSupport.session("dev-phone-2", "3jidi_phone_a", "xxtbkt"), "3jidi_phone_a");
            PreferenceUtils.put(app, "apk_type", "xxtbkt");
            PreferenceUtils.put(app, "channel_type", "3jidi_phone_a");
            Intent in = new Intent(app, UserInfoBouncedActivity.class).putExtra("market_type", "dueReminder")
                    .putExtra("privilege", "0.8").putExtra("bg_pic", "http://cdn.example/ott/user_bg.png");
            UserInfoBouncedActivity pop = Robolectric.buildActivity(UserInfoBouncedActivity.class, in).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TextView due = pop.findViewById(com.priritro.appstore.R.id.tv_userinfo_duereminder_discount);
            assertEquals(View.VISIBLE, due.getVisibility());
            assertEquals("8折", due.getText().toString());
            assertEquals(View.GONE, pop.findViewById(com.priritro.appstore.R.id.tv_userinfo_promotionalreminder_discount).getVisibility());

            assertEquals(com.priritro.appstore.R.id.iv_userinfo_rob_places, focused(pop).getId());
            PayTestSupport.press(pop, KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(com.priritro.appstore.R.id.iv_userinfo_give_up_the_preferential, focused(pop).getId());
            PayTestSupport.press(pop, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
            Intent pay = shadowOf(app).getNextStartedActivity();
            assertEquals(PhonePaymentActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("0.8", pay.getStringExtra("userInfoBouncedPrivilege"));
            assertEquals(true, pop.isFinishing());
        } finally {
            server.stop();
        }
    }
}
