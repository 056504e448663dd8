package com.priritro.payment.activity;

import static com.priritro.appstore.activity.ScreenTest.digits;
import static com.priritro.appstore.activity.ScreenTest.focused;
import static com.priritro.payment.PayTestSupport.await;
import static com.priritro.payment.PayTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;

import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;
import com.priritro.payment.manager.prefs.SessionStore;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia");
    }

    /**
     * UserLoginNewActivity by keys: with no phone, DOWN to the password, DOWN to the tick and OK, DOWN to login and OK is
     * refused on the screen; UP back to the phone, its digits, DOWN to a wrong password, DOWN past the tick to login and OK
     * is refused by the server (the screen closes, no one is signed in); on a new login screen the phone, DOWN to the right
     * password, DOWN to the tick and OK, DOWN to login and OK logs in.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void loginNewChecksFieldsAndPassword() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            String session = PayTestSupport.session("dev-login", "DalsaRia", "xxtbkt");
            new SessionStore(RuntimeEnvironment.getApplication()).saveSession(session, "DalsaRia");
            server.store().addUser("13800000001", "", "20240601");

            Activity a = Robolectric.buildActivity(UserLoginNewActivity.class, intent(UserLoginNewActivity.class)).setup().get();
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_login_activity_register_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());

            press(a, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(R.id.et_login_activity_user_phone, focused(a).getId());
            press(a, digits("13800000001"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            press(a, digits("20240602"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_login_activity_register_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(a::isFinishing);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse((Boolean) SharedPrefsHelper.get(a, "is_login", false));
            assertNull(server.store().session(session).user);

            a = Robolectric.buildActivity(UserLoginNewActivity.class, intent(UserLoginNewActivity.class)).setup().get();
            press(a, digits("13800000001"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            press(a, digits("20240601"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_login_activity_register_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(a::isFinishing);
            assertTrue((Boolean) SharedPrefsHelper.get(a, "is_login", false));
            assertEquals("13800000001", server.store().session(session).user.phone);
        } finally {
            server.stop();
        }
    }

    /** UserLoginActivity2 by keys: the phone, DOWN to the password, DOWN to the tick and OK, DOWN to login and OK; the server refuses a wrong password. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void login2ByKeysChecksThePassword() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            new SessionStore(RuntimeEnvironment.getApplication()).saveSession(PayTestSupport.session("dev-login2", "DalsaRia", "xxtbkt"), "DalsaRia");
            server.store().addUser("13800000002", "", "secret88");

            Activity a = Robolectric.buildActivity(UserLoginActivity2.class, intent(UserLoginActivity2.class)).setup().get();
            press(a, digits("13800000002"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN);
            press(a, digits("20240601"));
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(R.id.iv_user_activity_login_button, focused(a).getId());
            press(a, KeyEvent.KEYCODE_DPAD_CENTER);
            await(a::isFinishing);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    /** UserLoginActivity2: DOWN to the password and OK on it, the password typed: it shows masked. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void login2PasswordStaysMaskedAfterOk() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            new SessionStore(RuntimeEnvironment.getApplication()).saveSession(PayTestSupport.session("dev-login3", "DalsaRia", "xxtbkt"), "DalsaRia");
            Activity a = Robolectric.buildActivity(UserLoginActivity2.class, intent(UserLoginActivity2.class)).setup().get();
            press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
            press(a, digits("20240601"));
            EditText password = (EditText) focused(a);
            assertEquals(R.id.et_activity_user_login_password, password.getId());
            assertEquals("20240601", password.getText().toString());
            assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        } finally {
            server.stop();
        }
    }
}
