package com.priritro.payment.activity;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** UserRegisterNewActivity: captcha, then the SMS code the server sent, registers the phone. */
    @Test
    public void registersWithCaptchaAndSmsCode() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            final String session = PayTestSupport.session("dev-reg", "DalsaRia", "xxtbkt");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), UserRegisterNewActivity.class)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia").putExtra("JSESSIONID", session);
            final Activity a = Robolectric.buildActivity(UserRegisterNewActivity.class, in).setup().get();
            type(a, R.id.et_register_activity_user_phone, "13800000003");
            type(a, R.id.et_register_activity_user_new_password, "secret88");
            ((CheckBox) a.findViewById(R.id.register_check)).setChecked(true);
            a.findViewById(R.id.iv_user_register_activity_register_button).performClick();
            a.findViewById(R.id.iv_captcha_image).performClick();
            await(() -> server.store().session(session).captcha != null);
            type(a, R.id.et_captcha_verify, server.store().session(session).captcha);
            a.findViewById(R.id.iv_captcha_ok_button).performClick();
            await(() -> server.store().smsCode("13800000003") != null);
            type(a, R.id.et_register_activity_user_verify, server.store().smsCode("13800000003"));
            a.findViewById(R.id.iv_user_register_activity_register_sms_button).performClick();
            await(a::isFinishing);
            assertNotNull(server.store().user("13800000003"));
        } finally {
            server.stop();
        }
    }

    /** UserRegisterActivity2 in reset mode: the SMS code resets the password and the login screen opens. */
    @Test
    public void resetsPasswordWithSmsCode() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            final String session = PayTestSupport.session("dev-reset", "DalsaRia", "xxtbkt");
            server.store().addUser("13800000004", "", "old12345");
            Intent in = new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity2.class).putExtra("ModelName", 1)
                    .putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia").putExtra("JSESSIONID", session);
            final Activity a = Robolectric.buildActivity(UserRegisterActivity2.class, in).setup().get();
            type(a, R.id.et_register_activity_user_login_phone, "13800000004");
            a.findViewById(R.id.rl_user_register_activity_verify_button).performClick();
            await(() -> server.store().session(session).captcha != null);
            type(a, R.id.et_captcha_verify, server.store().session(session).captcha);
            a.findViewById(R.id.iv_captcha_ok_button).performClick();
            await(() -> server.store().smsCode("13800000004") != null);
            type(a, R.id.et_register_activity_user_verify, server.store().smsCode("13800000004"));
            type(a, R.id.et_register_activity_user_new_password, "new12345");
            a.findViewById(R.id.iv_user_register_activity_register_button).performClick();
            await(a::isFinishing);
            assertEquals("new12345", server.store().user("13800000004").password);
            assertEquals(UserLoginActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
