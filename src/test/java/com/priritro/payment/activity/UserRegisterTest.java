package com.priritro.payment.activity;

import static com.priritro.appstore.activity.ScreenTest.digits;
import static com.priritro.appstore.activity.ScreenTest.focused;
import static com.priritro.payment.PayTestSupport.await;
import static com.priritro.payment.PayTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;

import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

    /**
     * UserRegisterNewActivity by keys: phone, DOWN to the password, DOWN to the tick and OK, DOWN to register and OK;
     * in the captcha overlay LEFT to its field, the captcha, RIGHT to OK; the SMS code in the field that
     * then has the focus, DOWN to register and OK registers the phone.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void registersByKeys() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            final String session = PayTestSupport.session("dev-reg", "DalsaRia", "xxtbkt");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), UserRegisterNewActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia").putExtra("JSESSIONID", session);
            final Activity a = Robolectric.buildActivity(UserRegisterNewActivity.class, in).setup().get();
            press(a, digits("13800000003"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            press(a, digits("20240601"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_register_activity_register_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(R.id.iv_captcha_ok_button, focused(a).getId());
            await(() -> server.store().session(session).captcha != null);
            press(a, KeyEvent.KEYCODE_DPAD_LEFT);
            press(a, digits(server.store().session(session).captcha));
            press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
            await(() -> server.store().smsCode("13800000003") != null
                    && focused(a).getId() == R.id.et_register_activity_user_verify);
            press(a, digits(server.store().smsCode("13800000003")));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_register_activity_register_sms_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(a::isFinishing);
            assertEquals("20240601", server.store().user("13800000003").password);
        } finally {
            server.stop();
        }
    }

    /**
     * UserRegisterActivity2 in reset mode by keys: the phone, DOWN and RIGHT to the code's send button and OK; the
     * captcha as above; the SMS code in the field that then has the focus, DOWN to the new password, DOWN to the tick
     * and OK, DOWN to reset and OK: the password is reset and the login screen opens.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void resetsPasswordByKeys() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            final String session = PayTestSupport.session("dev-reset", "DalsaRia", "xxtbkt");
            server.store().addUser("13800000004", "", "old12345");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity2.class).putExtra("ModelName", 1)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia").putExtra("JSESSIONID", session);
            final Activity a = Robolectric.buildActivity(UserRegisterActivity2.class, in).setup().get();
            press(a, digits("13800000004"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.rl_user_register_activity_verify_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(() -> server.store().session(session).captcha != null);
            press(a, KeyEvent.KEYCODE_DPAD_LEFT);
            press(a, digits(server.store().session(session).captcha));
            press(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
            await(() -> server.store().smsCode("13800000004") != null
                    && focused(a).getId() == R.id.et_register_activity_user_verify);
            press(a, digits(server.store().smsCode("13800000004")));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            press(a, digits("20240602"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_register_activity_register_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(a::isFinishing);
            assertEquals("20240602", server.store().user("13800000004").password);
            assertEquals(UserLoginActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** On each sign-up screen, the password field reached by DOWN, OK on it and a password typed: it shows masked. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void passwordStaysMaskedAfterOk() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            String session = PayTestSupport.session("dev-mask", "DalsaRia", "xxtbkt");
            Intent in = new Intent().putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia").putExtra("JSESSIONID", session);
            Activity a = Robolectric.buildActivity(UserRegisterNewActivity.class, in.setClass(RuntimeEnvironment.getApplication(),
                    UserRegisterNewActivity.class)).setup().get();
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
            assertMasked(a, R.id.et_register_activity_user_new_password);

            a = Robolectric.buildActivity(UserRegisterActivity2.class, new Intent(in).putExtra("ModelName", 1)
                    .setClass(RuntimeEnvironment.getApplication(), UserRegisterActivity2.class)).setup().get();
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
            assertMasked(a, R.id.et_register_activity_user_new_password);
        } finally {
            server.stop();
        }
    }

    /** The password typed into the focused field, which must be the one named, shows masked. */
    private static void assertMasked(Activity a, int field) {
        press(a, digits("20240601"));
        EditText password = (EditText) focused(a);
        assertEquals(field, password.getId());
        assertEquals("20240601", password.getText().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
