package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.InternationalClassUserActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.activity.UserLoginNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;
import ottserver.Store;

/** The user centre of the K-12 app: login and logout, daily sign-in, skins, video line, card exchange. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterV3Test {

    private OttServer server;
    private InternationalClassUserActivity screen;
    private UserCenterFragment4 page;

    /** A view of the user centre page (the screen's own user page has views of the same ids). */
    private <T extends android.view.View> T v(int id) {
        return page.getView().findViewById(id);
    }

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "apk_type_all", "xxtbkt");
        screen = Hosts.open(InternationalClassUserActivity.class, "xxtbkt", new Intent());
        page = new UserCenterFragment4();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView code = v(R.id.tv_fragment_user_message_new_ucode);
        PayTestSupport.await(() -> code.getText().toString().matches("(?s).*\\d.*"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Gives this device rights as a paid order does: the test's own call marks the order paid. */
    private void payForTheDevice() {
        Store.Session session = server.store().session(new AuthManager(RuntimeEnvironment.getApplication()).getAuthority());
        assertTrue(server.markPaid(server.store().createOrder(session, "xxtbkt", "X1", "年度会员", "198").id));
    }

    @Test
    public void loginShowsThePhoneAndLogoutForgetsIt() throws Exception {
        server.store().addUser("13800000009", "", "secret88");
        v(R.id.iv_fragment_user_message_new_login).performClick();
        Intent toLogin = Hosts.started();
        assertEquals(UserLoginNewActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(UserLoginNewActivity.class, toLogin).setup().get();
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_login_activity_user_phone)).setText("13800000009");
        ((EditText) login.findViewById(R.id.et_login_activity_user_new_password)).setText("secret88");
        login.findViewById(R.id.iv_user_login_activity_register_button).performClick();
        PayTestSupport.await(login::isFinishing);
        Thread.sleep(2100); // the page refreshes at most once in two seconds
        shadowOf(screen).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TextView phone = v(R.id.tv_fragment_user_message_new_phone);
        PayTestSupport.await(() -> phone.getText().toString().contains("138****0009"));

        Thread.sleep(2100);
        v(R.id.iv_fragment_user_message_new_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TextView name = v(R.id.tv_fragment_user_message_new_name);
        PayTestSupport.await(() -> screen.getString(R.string.please_register_and_log_in).contentEquals(name.getText()));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailySignInNeedsRightsAndThenCountsTheDay() throws Exception {
        v(R.id.btn_user_fragment_new_v3_sign).performClick();
        v(R.id.sign_clock_in_image).performClick();
        PayTestSupport.await(() -> "会员才能打卡".equals(ShadowToast.getTextOfLatestToast()));

        payForTheDevice();
        v(R.id.sign_clock_in_image).performClick();
        PayTestSupport.await(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSkinNeedsRightsSoItOpensPayment() throws Exception {
        v(R.id.btn_user_fragment_new_v3_skin).performClick();
        ViewGroup skins = v(R.id.skil_linear);
        PayTestSupport.await(() -> skins.getChildCount() == 2);
        skins.getChildAt(1).findViewById(R.id.skin_image).performClick();
        assertEquals("您当前无权限使用此皮肤，请开通权限后进行使用~", ShadowToast.getTextOfLatestToast());
        Intent pay = Hosts.awaitStarted();
        assertTrue(pay.getComponent().getClassName().startsWith("com.priritro.payment.activity."));
    }

    @Test
    public void videoLineChoiceIsKept() {
        v(R.id.iv_user_message_new_video_player_line_2).performClick();
        assertEquals(1, PreferenceUtils.get(screen, "play_video_line_type", 0));
        v(R.id.iv_user_message_new_video_player_line_1).performClick();
        assertEquals(0, PreferenceUtils.get(screen, "play_video_line_type", 1));
    }

    @Test
    public void cardExchangeTakesAValidCardOnce() throws Exception {
        Thread.sleep(2100); // one exchange in two seconds, and the page has just refreshed
        v(R.id.btn_user_fragment_change_code).performClick();
        ((EditText) v(R.id.exchange_et_code_number)).setText("XT2024000001");
        v(R.id.exchange_iv_exchange).performClick();
        PayTestSupport.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(2100); // one exchange in two seconds
        v(R.id.exchange_iv_exchange).performClick();
        PayTestSupport.await(() -> "兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
    }
}

