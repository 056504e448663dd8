package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Promotions lead to payment or the teachers' selection; the lottery's draws are the server's. */
public class PromotionsTest extends ScreenTest {

    private void opensPayment() throws Exception {
        String screen = awaitStarted(null).getComponent().getClassName();
        assertTrue(screen, screen.startsWith("com.priritro.payment.activity."));
    }

    @Test
    @Config(qualifiers = TV)
    public void adOpensPayment() throws Exception {
        launch("DalsaRia", "tbkt");
        ActivityActivityPop ad = open(ActivityActivityPop.class, new Intent().putExtra("adPic", "http://cdn.example/ott/ad_kxj.png")
                .putExtra("btnPic", "http://cdn.example/ott/ad_vip.png").putExtra("uCode", "u1"));
        assertEquals(R.id.tv_activity_pop_order_iv, focused(ad).getId()); // the screen's own focus
        press(ad, KeyEvent.KEYCODE_DPAD_CENTER);
        opensPayment();
    }

    @Test
    @Config(qualifiers = TV)
    public void teachersOfferOpensTheTeachersSelection() throws Exception {
        launch("DalsaRia", "xxtbkt");
        final ActivityPopNewActivity offer = open(ActivityPopNewActivity.class, new Intent());
        final RecyclerView texts = offer.findViewById(R.id.auto_recycle);
        await(() -> texts.getAdapter() != null); // the offer has arrived
        assertEquals(R.id.activity_btn, focused(offer).getId()); // the screen's own focus
        press(offer, KeyEvent.KEYCODE_DPAD_CENTER);
        final RecyclerView teachers = follow(awaitStarted(TeacherSelectionActivity.class), TeacherSelectionActivity.class)
                .findViewById(R.id.rv_teacher_selection_new_content);
        await(() -> teachers.getAdapter().getItemCount() > 0);
        assertEquals(menuSize("v2_menu_xxtb_msjx_more", "xxtbkt", "DalsaRia"), teachers.getAdapter().getItemCount());
    }

    /**
     * The pinyin home's lottery by keys: UP from the home's centre tile to its lottery button, OK; OK on the wheel's
     * pointer draws (the spin's page shows until the spin's picture has played), then the prize page opens with its
     * close button focused: BACK stays on it by the page's own rule, OK closes it.
     */
    @Test
    @Config(qualifiers = TV)
    public void lotteryDrawUsesOneOfTheServersDrawsAndThePrizePageClosesByKeys() throws Exception {
        PayTestSupport.freshGlide();
        PydHomeActivity home = follow(launch("DalsaRia", "pyd_v2"), PydHomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.imageview_turn, focused(home).getId());
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        TurnActivity turn = follow(awaitStarted(TurnActivity.class), TurnActivity.class);
        final TextView left = turn.findViewById(R.id.tv_turn_lottery_num);
        await(() -> "3".contentEquals(left.getText()));
        assertEquals(R.id.iv_pointer_image, focused(turn).getId());
        press(turn, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(TurnDialogActivity.class), TurnDialogActivity.class);
        await(() -> "2".contentEquals(left.getText()));
        final Intent[] prize = new Intent[1];
        await(() -> {
            settle();
            prize[0] = shadowOf(app).getNextStartedActivity();
            return prize[0] != null;
        });
        TurnDialogActivity won = follow(prize[0], TurnDialogActivity.class);
        assertEquals("winning", won.getIntent().getStringExtra("pageType"));
        assertEquals(R.id.iv_act_turn_x, focused(won).getId());
        press(won, KeyEvent.KEYCODE_BACK);
        assertFalse(won.isFinishing());
        press(won, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(won.isFinishing());

        won = open(TurnDialogActivity.class, new Intent().putExtra("pageType", "winning")
                .putExtra("prize_level", "3").putExtra("start_time", "2024-01-01"));
        assertEquals("结束时间：2024-12-31", ((TextView) won.findViewById(R.id.tv_act_endtime)).getText().toString());
    }

    /** A physical prize's page closed before the server's claim QR comes: the late answer finds the page gone. */
    @Test
    @Config(qualifiers = TV)
    public void prizePageClosedBeforeItsClaimQrComesTakesTheLateAnswer() throws Exception {
        launch("3jidi_tv", "xxtbkt");
        ActivityController<TurnDialogActivity> won = Robolectric.buildActivity(TurnDialogActivity.class,
                new Intent(app, TurnDialogActivity.class).putExtra("pageType", "winning").putExtra("prize_level", "1")
                        .putExtra("activityId", "101")).create();
        won.destroy(); // closed before the server has answered
        settle(); // the answer comes
        assertNull(((ImageView) won.get().findViewById(R.id.iv_act_qrcode)).getDrawable());
    }

    /** The prize code typed with the number keys, RIGHT to commit and OK; the phone typed the same way, DOWN to obtain, OK. */
    @Test
    @Config(qualifiers = TV)
    public void prizeCodeIsCommittedAndClaimedByKeys() throws Exception {
        launch("DalsaRia", "xxtbkt");
        ChangeCodeActivity screen = open(ChangeCodeActivity.class, new Intent());
        assertEquals(R.id.ed_exchange_activity_code, focused(screen).getId());
        press(screen, digits("520001"));
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.iv_exchange_activity_commit, focused(screen).getId());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView prize = screen.findViewById(R.id.tv_exchange_activity_name);
        await(() -> prize.getText().length() > 0);
        assertEquals(server.data().find("prizeCards", "code", "520001").get("prize_name").getAsString(), prize.getText().toString());
        assertEquals(R.id.ed_exchange_activity_add_phone, focused(screen).getId());
        press(screen, digits("13800000021"));
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_exchange_activity_obtain, focused(screen).getId());
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        await(screen::isFinishing);
    }
}
