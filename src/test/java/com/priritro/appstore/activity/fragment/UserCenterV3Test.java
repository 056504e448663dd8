package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.FamousDoctorActivity;
import com.priritro.appstore.activity.InternationalClassUserActivity;
import com.priritro.appstore.activity.KangarooMomActivity;
import com.priritro.appstore.activity.RabbitBeckhamMineActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.activity.UserLoginNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ottserver.Store;

/**
 * The user centre of the K-12 app: login and logout, daily sign-in, skins, video line, card exchange; the other user
 * pages by keys: the rabbit page's focus, the jkmy code on its ground, the parenting tab's place.
 */
public class UserCenterV3Test extends ScreenTest {

    private InternationalClassUserActivity screen;
    private UserCenterFragment4 page;

    /** A view of the user centre page (the screen's own user page has views of the same ids). */
    private <T extends View> T v(int id) {
        return page.getView().findViewById(id);
    }

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.put(app, "apk_type_all", "xxtbkt");
        screen = Hosts.open(InternationalClassUserActivity.class, "xxtbkt", new Intent());
        showPage();
    }

    /** Shows a new user centre page over the screen, as the channel in the preferences gives it. */
    private void showPage() throws Exception {
        showPage(null);
    }

    /** The same with the page's arguments (the screen's skin page has its "type" "1"). */
    private void showPage(Bundle args) throws Exception {
        page = new UserCenterFragment4();
        page.setArguments(args);
        // the page takes the place of the screen's own views (only the K-12 app's own packages show it in its home)
        ((ViewGroup) screen.findViewById(android.R.id.content)).removeAllViews();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView code = v(R.id.tv_fragment_user_message_new_ucode);
        await(() -> code.getText().toString().matches("(?s).*\\d.*"));
        settle();
    }

    /** Reaches the page's control by the arrow keys and presses OK on it. */
    private void ok(int id) {
        Hosts.reach(screen, v(id));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Gives this device rights as a paid order does: the test's own call marks the order paid. */
    private void payForTheDevice() {
        Store.Session session = server.store().session(new AuthManager(app).getAuthority());
        assertTrue(server.markPaid(server.store().createOrder(session, "xxtbkt", "X1", "年度会员", "198").id));
    }

    @Test
    @Config(qualifiers = TV)
    public void loginShowsThePhoneAndLogoutForgetsIt() throws Exception {
        server.store().addUser("13800000009", "", "secret88");
        ok(R.id.iv_fragment_user_message_new_login);
        Intent toLogin = Hosts.started();
        assertEquals(UserLoginNewActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(UserLoginNewActivity.class, toLogin).setup().get();
        press(login, digits("13800000009"));
        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        press(login, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_E,
                KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8);
        press(login, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        await(login::isFinishing);
        Thread.sleep(2100); // the page refreshes at most once in two seconds
        shadowOf(screen).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TextView phone = v(R.id.tv_fragment_user_message_new_phone);
        await(() -> phone.getText().toString().contains("138****0009"));

        Thread.sleep(2100);
        View logout = v(R.id.iv_fragment_user_message_new_logout);
        assertTrue(logout.getRight() <= ((View) logout.getParent()).getWidth()); // whole in its column
        ok(R.id.iv_fragment_user_message_new_logout);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        Hosts.reach(confirm.getWindow(), confirm.getButton(DialogInterface.BUTTON_NEUTRAL));
        PayTestSupport.press(confirm.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        TextView name = v(R.id.tv_fragment_user_message_new_name);
        await(() -> screen.getString(R.string.please_register_and_log_in).contentEquals(name.getText()));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = TV)
    public void dailySignInNeedsRightsAndThenCountsTheDay() throws Exception {
        assertEquals(View.GONE, v(R.id.btn_user_fragment_new_v3_sign).getVisibility()); // no rights, no tab
        payForTheDevice();
        showPage();
        await(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast())); // a member's first visit signs the day in
        await(() -> v(R.id.btn_user_fragment_new_v3_sign).isShown());
        ok(R.id.btn_user_fragment_new_v3_sign);
        TextView day = v(R.id.sign_clock_day_text);
        await(() -> "1".contentEquals(day.getText()));
        TextView digit = v(R.id.sign_day_one);
        assertTrue(digit.getHeight() >= digit.getTextSize()); // the remaining days' digits whole in their boxes
        assertFalse(v(R.id.sign_clock_in_image).isFocusable()); // today is signed
    }

    @Test
    @Config(qualifiers = TV)
    public void aSkinNeedsRightsSoItOpensPayment() throws Exception {
        ok(R.id.btn_user_fragment_new_v3_skin);
        ViewGroup skins = v(R.id.skil_linear);
        await(() -> skins.getChildCount() == 2);
        Hosts.reach(screen, skins.getChildAt(1).findViewById(R.id.skin_image));
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("您当前无权限使用此皮肤，请开通权限后进行使用~", ShadowToast.getTextOfLatestToast());
        Intent pay = Hosts.awaitStarted();
        assertTrue(pay.getComponent().getClassName().startsWith("com.priritro.payment.activity."));
    }

    @Test
    @Config(qualifiers = TV)
    public void videoLineChoiceIsKept() throws Exception {
        PreferenceUtils.put(app, "channel_type", "3jidi_tv"); // a channel whose page shows line 2 (DalsaRia's hides it)
        showPage();
        ok(R.id.iv_user_message_new_video_player_line_2);
        assertEquals(1, PreferenceUtils.get(screen, "play_video_line_type", 0));
        ok(R.id.iv_user_message_new_video_player_line_1);
        assertEquals(0, PreferenceUtils.get(screen, "play_video_line_type", 1));
    }

    @Test
    @Config(qualifiers = TV)
    public void cardExchangeTakesAValidCardOnce() throws Exception {
        Thread.sleep(2100); // one exchange in two seconds, and the page has just refreshed
        ok(R.id.btn_user_fragment_change_code);
        ok(R.id.exchange_et_code_number); // the field opens the TV's keyboard, which types the code into it
        v(R.id.exchange_et_code_number).onCreateInputConnection(new EditorInfo()).commitText("XT2024000001", 1);
        ok(R.id.exchange_iv_exchange);
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(2100); // one exchange in two seconds
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> "兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The skin page loads no price list; a discount card taken there opens payment with the card all the same. */
    @Test
    @Config(qualifiers = TV)
    public void discountCardOnTheSkinPageOpensPaymentWithTheCard() throws Exception {
        Bundle skinPage = new Bundle();
        skinPage.putString("type", "1");
        showPage(skinPage);
        Thread.sleep(2100); // one exchange in two seconds
        ok(R.id.btn_user_fragment_change_code);
        ok(R.id.exchange_et_code_number);
        v(R.id.exchange_et_code_number).onCreateInputConnection(new EditorInfo()).commitText("XT2024000002", 1);
        ok(R.id.exchange_iv_exchange);
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the page opens payment 2 s later
        Intent pay = Hosts.awaitStarted();
        assertEquals("50", pay.getStringExtra("discount"));
        assertEquals("XT2024000002", pay.getStringExtra("card"));
    }

    @Test
    @Config(qualifiers = TV)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rabbitMinePageShowsTheFocusOfTheButtonReachedByKeys() throws Exception {
        RabbitBeckhamMineActivity mine = Hosts.open(RabbitBeckhamMineActivity.class, "zhhkt", new Intent());
        settle();
        View register = mine.findViewById(R.id.rabbit_user_register);
        assertFalse(register.hasFocus());
        int unfocused = drawn(register).getPixel(2, 2); // its ring, outside its picture
        Hosts.reach(mine, register);
        assertNotEquals(unfocused, drawn(register).getPixel(2, 2));
    }

    @Test
    @Config(qualifiers = TV)
    public void parentingMyMessageTabKeepsItsPlaceWhenItTakesTheFocus() throws Exception {
        // the user tab chosen by keys: its page, shown, gives its first control (the my-message tab, which its code
        // brings to the front) the focus before the home's tab takes it back
        KangarooMomActivity home = Hosts.tab(Hosts.open(KangarooMomActivity.class, "dsmm", new Intent()), 1);
        int[] tab = new int[2];
        int[] login = new int[2];
        home.findViewById(R.id.iv_user_fragment_1).getLocationOnScreen(tab);
        home.findViewById(R.id.iv_fragment_user_message_new_login).getLocationOnScreen(login);
        assertTrue(tab[1] + " " + login[1], tab[1] < login[1]); // above the account, as it was laid out
    }

    @Test
    @Config(qualifiers = TV)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void famousDoctorUserTabShowsTheCodeReadablyOnItsGround() throws Exception {
        FamousDoctorActivity home = Hosts.tab(Hosts.open(FamousDoctorActivity.class, "jkmy", new Intent()), 1);
        TextView code = home.findViewById(R.id.tv_user_message_Id_number);
        await(() -> code.getText().length() > 0);
        View ground = home.findViewById(R.id.view_user_message);
        int colour = drawn(ground).getPixel(ground.getWidth() / 2, ground.getHeight() / 2);
        assertTrue(ColorUtils.calculateContrast(code.getCurrentTextColor(), colour) >= 4.5); // the code's own red
    }
}

