package com.priritro.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priritro.appstore.activity.EnglishWordUserActivity;
import com.priritro.appstore.activity.GameActivity;
import com.priritro.appstore.activity.MfZwGradeActivity;
import com.priritro.appstore.activity.ScreenTest;
import com.priritro.appstore.activity.UserPolymerizeActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ottserver.Data;
import ottserver.Store;

/**
 * The TV pay screens on the QR channel, as a paid item opens them for a signed-in user (VideoAuthActivity): the package
 * chosen with the remote is ordered and its QR shows with the order's price and name; the order stays unpaid until the
 * server records it paid, then the screen shows success and the item plays.
 */
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class TvPaymentScreensTest extends ScreenTest {

    private static Intent paidItem() {
        return new Intent().putExtra("course_play_video_id", "v2").putExtra("course_play_grade_id", "g1")
                .putExtra("play_video_list_course", "grp1001").putExtra("list_id", "c2");
    }

    /** Starts as the channel and product, signs in and opens the paid item: the pay screen it opens. */
    private <T extends Activity> T payScreen(String channel, String apkType, Class<T> screen) throws Exception {
        launch(channel, apkType);
        signIn(channel, apkType);
        open(VideoAuthActivity.class, paidItem());
        return follow(awaitStarted(null), screen);
    }

    /** Once the packages are in (the screen's price field), presses the keys; the product ordered is paid only by the server. */
    private void buy(Activity a, String priceField, String product, int qrLayout, int success, int... keys) throws Exception {
        await(() -> ReflectionHelpers.getField(a, priceField) != null);
        PayTestSupport.press(a, keys);
        await(() -> !server.store().orders().isEmpty());
        Store.Order order = server.store().orders().get(0);
        assertEquals(product, order.productId);
        await(() -> a.findViewById(qrLayout).getVisibility() == View.VISIBLE
                && ((ImageView) a.findViewById(R.id.payment_english_qr_iv)).getDrawable() != null);
        assertEquals(order.price, ((TextView) a.findViewById(R.id.payment_english_qr_money)).getText().toString());
        assertEquals(order.productName, ((TextView) a.findViewById(R.id.payment_english_qr_name)).getText().toString());
        Thread.sleep(300);
        idle();
        assertNotEquals(View.VISIBLE, a.findViewById(success).getVisibility());

        assertTrue(server.markPaid(order.id));
        await(() -> a.findViewById(success).getVisibility() == View.VISIBLE);
        // the item now plays: its player opens with the address the server answers
        open(VideoAuthActivity.class, paidItem());
        assertEquals("http://video.example/ott/v2_hd.mp4", awaitStarted(null).getStringExtra("playerURL"));
    }

    @Test
    public void oneQrRightChoosesTheSecondPackage() throws Exception {
        PaymentOneQRActivity a = payScreen("3jidi_tv", "xxtbkt", PaymentOneQRActivity.class);
        buy(a, "priceResult", "P1002", R.id.payment_qr_rl, R.id.iv_imageview_pay_succeed_hint,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void oneQrV2ForV4Products() throws Exception {
        PaymentOneQR_V2_Activity a = payScreen("3jidi_tv", "v4_tbkt", PaymentOneQR_V2_Activity.class);
        buy(a, "priceResult", "V1002", R.id.payment_qr_rl, R.id.iv_imageview_pay_succeed_hint,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void english() throws Exception {
        PaymentEnglishActivity a = payScreen("3jidi_tv", "mszz", PaymentEnglishActivity.class);
        buy(a, "setPriceResVo", "E1002", R.id.payment_english_qr_rl, R.id.payment_english_success_layout,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void famousDoctor() throws Exception {
        PaymentFamousDoctorActivity a = payScreen("3jidi_tv", "jkmy", PaymentFamousDoctorActivity.class);
        buy(a, "setPriceResVo", "F1008", R.id.payment_famous_doctor_qr_rl, R.id.payment_famous_doctor_success_layout,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void gjb() throws Exception {
        PaymentGjb_V2_Activity a = payScreen("3jidi_tv", "v1_ott_gjb", PaymentGjb_V2_Activity.class);
        buy(a, "setPriceInfo", "F1010", R.id.payment_famous_doctor_qr_rl, R.id.payment_gjb_success_layout,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** On the monthly channels ("_by") only the first package takes the focus. */
    @Test
    public void qykt() throws Exception {
        PaymentQyktActivity a = payScreen("3jidi_by", "qykt", PaymentQyktActivity.class);
        buy(a, "setPriceResult", "Q1001", R.id.payment_famous_doctor_qr_rl, R.id.payment_famous_doctor_success_layout,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** The monthly pay screen's loading dialog, shown as it asks for the user's data, closes once the data is in. */
    @Test
    public void qyktLoadingClosesOnceTheUserIsIn() throws Exception {
        payScreen("3jidi_by", "qykt", PaymentQyktActivity.class);
        await(() -> !loadingShows());
    }

    /** OK on the one-QR screen's package: its QR shows with no loading dialog left over it. */
    @Test
    public void oneQrShowsItsQrWithNoLoadingOverIt() throws Exception {
        PaymentOneQRActivity a = payScreen("3jidi_tv", "xxtbkt", PaymentOneQRActivity.class);
        PayTestSupport.order(a, server, "P1001");
        await(() -> ((ImageView) a.findViewById(R.id.payment_english_qr_iv)).getDrawable() != null);
        idle();
        assertFalse(loadingShows());
    }

    /** An order with a session the server no longer knows (expired) is refused with the order's message. */
    @Test
    public void expiredSessionsOrderShowsItsMessage() throws Exception {
        launch("3jidi_tv", "xxtbkt");
        PaymentOneQRActivity a = open(PaymentOneQRActivity.class, new Intent().putExtra("apkType", "xxtbkt")
                .putExtra("channelType", "3jidi_tv").putExtra("days", "0").putExtra("JSESSIONID", "expired"));
        await(() -> ((ImageView) a.findViewById(R.id.riv_payment_activity_current_image)).getDrawable() != null);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> "订单异常!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().orders().isEmpty());
    }

    /** Whether a loading (progress) dialog shows over the screen. */
    private static boolean loadingShows() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** A yearly package paid: the screen goes on to the server's offer (payActivities), with its claim QR. */
    @Test
    public void yearlyPaymentOpensTheOffer() throws Exception {
        offer();
    }

    /** Pays the yearly package (P1001) with the remote; the offer it opens. */
    private PaymentOneQRActivity offer() throws Exception {
        PaymentOneQRActivity a = payScreen("3jidi_tv", "xxtbkt", PaymentOneQRActivity.class);
        assertTrue(server.markPaid(PayTestSupport.order(a, server, "P1001").id));
        await(() -> a.findViewById(R.id.et_pay_activity_phone) != null && a.findViewById(R.id.et_pay_activity_phone).isShown()
                && ((ImageView) a.findViewById(R.id.iv_imageview_edit_qr)).getDrawable() != null);
        return a;
    }

    /**
     * The offer's prize phone: DOWN to confirm and OK with no phone is refused, UP comes back to the phone; typed, DOWN to
     * confirm, OK, OK on the dialog's 确定; the server keeps it, the register screen opens.
     */
    @Test
    public void offerPhoneIsKeptAndRegisterOpens() throws Exception {
        PaymentOneQRActivity a = offer();
        press(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        press(a, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.et_pay_activity_phone, focused(a).getId());
        press(a, digits("13900000022"));
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_pay_activity_true, focused(a).getId());
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // the confirm dialog: the first key takes the focus into its buttons (取消), RIGHT to 确定
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        PayTestSupport.press(confirm.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(confirm.getButton(DialogInterface.BUTTON_NEUTRAL).isFocused());
        PayTestSupport.press(confirm.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(UserRegisterNewActivity.class.getName(), awaitStarted(null).getComponent().getClassName());
        assertTrue(a.isFinishing());
        JsonObject kept = server.store().logs("offerPhones", null).get(0);
        assertEquals("13900000022", Data.str(kept, "phone"));
        assertEquals("101", Data.str(kept, "activityId"));
        assertEquals(server.store().user("13800000011").id, Data.str(kept, "userId"));
    }

    /** A paid poem's pay screen (apk type gsc) lists the poem app's package. */
    @Test
    public void poemPayScreenListsItsPackage() throws Exception {
        PayTestSupport.order(payScreen("3jidi_tv", "gsc", PaymentOneQRActivity.class), server, "F1011");
    }

    /** The polymerized list sends its apk key (ott_hdkt_xxtbkt); the order's rights are the product's own (xxtbkt). */
    @Test
    public void polymerize() throws Exception {
        launch("3jidi_tv", "xxtbkt");
        signIn("3jidi_tv", "xxtbkt");
        PaymentPolymerizeActivity a = open(PaymentPolymerizeActivity.class, new Intent().putExtra("apkType", "xxtbkt")
                .putExtra("channelType", "3jidi_tv").putExtra("days", "0").putExtra("JSESSIONID", new AuthManager(app).getAuthority()));
        buy(a, "polymerizeEntity", "P1002", R.id.payment_qr_rl, R.id.payment_famous_doctor_success_layout,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** OK on the centre's focused package, OK on the pay screen it opens: the order is the product's, and paid it ends in success. */
    private void centrePays(Activity centre, String product) throws Exception {
        press(centre, KeyEvent.KEYCODE_DPAD_CENTER);
        PaymentOneQRActivity a = follow(awaitStarted(PaymentOneQRActivity.class), PaymentOneQRActivity.class);
        assertTrue(server.markPaid(PayTestSupport.order(a, server, product).id));
        await(() -> a.findViewById(R.id.iv_imageview_pay_succeed_hint) != null
                && a.findViewById(R.id.iv_imageview_pay_succeed_hint).isShown());
    }

    /** The word app's centre (its packages have the focus) orders its package (ott_hdkt_xxyy_tbdc). */
    @Test
    public void wordCentreOrdersItsPackageAndPays() throws Exception {
        launch("3jidi_tv", "xxyy_tbdc");
        EnglishWordUserActivity centre = open(EnglishWordUserActivity.class, new Intent());
        await(() -> ((ViewGroup) centre.findViewById(R.id.gv_english_word_user_price_bg)).getChildCount() > 0);
        centrePays(centre, "D1001");
    }

    /**
     * The pinyin centre lists both its packages and a second after it opens puts the focus on the first; RIGHT to the
     * second: its pay screen orders that one.
     */
    @Test
    public void pinyinCentreListsItsPackagesAsItsPayScreen() throws Exception {
        launch("3jidi_tv", "pyd_v2");
        UserPolymerizeActivity centre = open(UserPolymerizeActivity.class, new Intent());
        assertEquals(2, awaitList(centre, R.id.gv_user_message_new_gridview).getChildCount());
        settle();
        press(centre, KeyEvent.KEYCODE_DPAD_RIGHT);
        centrePays(centre, "M1002");
    }

    /**
     * The games home's paid lesson for a signed-in user (v4; DOWN, RIGHT to the specials, DOWN twice to the lessons,
     * RIGHT, OK) asks to pay: its pay screen lists dldj's package and OK orders it.
     */
    @Test
    public void gamesPaidLessonOrdersItsPackage() throws Exception {
        GameActivity home = follow(launch("3jidi_tv", "dldj"), GameActivity.class);
        signIn("3jidi_tv", "dldj");
        awaitList(home, R.id.gv_game_selected_gridview);
        settle(); // the page's own highlight of its first pick comes after its data
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        PayTestSupport.order(follow(awaitStarted(null), PaymentOneQRActivity.class), server, "L1001");
    }

    /** The composition home's 三年级 (DOWN, OK) and its grid's first cell, which the app marks free (DOWN, OK): it plays with no order. */
    @Test
    public void compositionGradesFirstCellPlaysWithNoOrder() throws Exception {
        MfZwGradeActivity grade = compositionGrade();
        press(grade, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        assertEquals("http://video.example/ott/mfzw_v1_hd.mp4", awaitStarted(null).getStringExtra("playerURL"));
        assertTrue(server.store().orders().isEmpty());
    }
}
