package com.priritro.payment.activity;

import static com.priritro.payment.PayTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("apkType", "xxtbkt").putExtra("channelType", "DalsaRia");
    }

    /** UserLoginNewActivity: empty phone is refused locally, a wrong password by the server, the right one logs in. */
    @Test
    public void loginNewChecksFieldsAndPassword() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            new SessionStore(RuntimeEnvironment.getApplication()).saveSession(PayTestSupport.session("dev-login", "DalsaRia", "xxtbkt"), "DalsaRia");
            server.store().addUser("13800000001", "", "secret88");

            Activity a = Robolectric.buildActivity(UserLoginNewActivity.class, intent(UserLoginNewActivity.class)).setup().get();
            ((CheckBox) a.findViewById(R.id.login_check)).setChecked(true);
            a.findViewById(R.id.iv_user_login_activity_register_button).performClick();
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());

            ((EditText) a.findViewById(R.id.et_login_activity_user_phone)).setText("13800000001");
            ((EditText) a.findViewById(R.id.et_login_activity_user_new_password)).setText("wrong888");
            a.findViewById(R.id.iv_user_login_activity_register_button).performClick();
            await(a::isFinishing);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse((Boolean) SharedPrefsHelper.get(a, "is_login", false));

            Activity b = Robolectric.buildActivity(UserLoginNewActivity.class, intent(UserLoginNewActivity.class)).setup().get();
            ((CheckBox) b.findViewById(R.id.login_check)).setChecked(true);
            ((EditText) b.findViewById(R.id.et_login_activity_user_phone)).setText("13800000001");
            ((EditText) b.findViewById(R.id.et_login_activity_user_new_password)).setText("secret88");
            b.findViewById(R.id.iv_user_login_activity_register_button).performClick();
            await(b::isFinishing);
            assertTrue((Boolean) SharedPrefsHelper.get(b, "is_login", false));
        } finally {
            server.stop();
        }
    }

    /** UserLoginActivity2: empty password is refused locally, a wrong password by the server. */
    @Test
    public void login2ChecksFieldsAndPassword() throws Exception {
        OttServer server = PayTestSupport.server();
        try {
            new SessionStore(RuntimeEnvironment.getApplication()).saveSession(PayTestSupport.session("dev-login2", "DalsaRia", "xxtbkt"), "DalsaRia");
            server.store().addUser("13800000002", "", "secret88");

            Activity a = Robolectric.buildActivity(UserLoginActivity2.class, intent(UserLoginActivity2.class)).setup().get();
            ((EditText) a.findViewById(R.id.et_activity_user_login_phone)).setText("13800000002");
            a.findViewById(R.id.iv_user_activity_login_button).performClick();
            assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

            ((EditText) a.findViewById(R.id.et_activity_user_login_password)).setText("wrong888");
            a.findViewById(R.id.iv_user_activity_login_button).performClick();
            await(a::isFinishing);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
