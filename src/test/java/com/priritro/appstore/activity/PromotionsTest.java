package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;

/** Promotions lead to payment or the teachers' selection; the lottery's draws are the server's. */
public class PromotionsTest extends ScreenTest {

    private void opensPayment() throws Exception {
        String screen = awaitStarted(null).getComponent().getClassName();
        assertTrue(screen, screen.startsWith("com.priritro.payment.activity."));
    }

    @Test
    public void adsAndOffersOpenPayment() throws Exception {
        launch("DalsaRia", "tbkt");
        open(ActivityActivityPop.class, new Intent().putExtra("adPic", "http://cdn.example/ott/ad_kxj.png")
                .putExtra("btnPic", "http://cdn.example/ott/ad_vip.png").putExtra("uCode", "u1"))
                .findViewById(R.id.tv_activity_pop_order_iv).performClick();
        opensPayment();
        open(UserInfoBouncedActivity.class, new Intent().putExtra("market_type", "dueReminder").putExtra("privilege", "0.85")
                .putExtra("bg_pic", "http://cdn.example/ott/due.png").putExtra("uCode", "u1"))
                .findViewById(R.id.iv_userinfo_rob_places).performClick();
        opensPayment();
    }

    @Test
    public void teachersOfferOpensTheTeachersSelection() throws Exception {
        launch("DalsaRia", "xxtbkt");
        final ActivityPopNewActivity offer = open(ActivityPopNewActivity.class, new Intent());
        final RecyclerView texts = offer.findViewById(R.id.auto_recycle);
        await(() -> texts.getAdapter() != null); // the offer has arrived
        offer.findViewById(R.id.activity_btn).performClick();
        final RecyclerView teachers = follow(awaitStarted(TeacherSelectionActivity.class), TeacherSelectionActivity.class)
                .findViewById(R.id.rv_teacher_selection_new_content);
        await(() -> teachers.getAdapter().getItemCount() > 0);
        assertEquals(menuSize("v2_menu_xxtb_msjx_more", "xxtbkt", "DalsaRia"), teachers.getAdapter().getItemCount());
    }

    @Test
    public void lotteryDrawUsesOneOfTheServersDraws() throws Exception {
        PydHomeActivity home = follow(launch("DalsaRia", "pyd_v2"), PydHomeActivity.class);
        home.findViewById(R.id.imageview_turn).performClick();
        TurnActivity turn = follow(awaitStarted(TurnActivity.class), TurnActivity.class);
        final TextView left = turn.findViewById(R.id.tv_turn_lottery_num);
        await(() -> "3".contentEquals(left.getText()));
        turn.findViewById(R.id.iv_pointer_image).performClick();
        await(() -> "2".contentEquals(left.getText()));

        TurnDialogActivity won = open(TurnDialogActivity.class, new Intent().putExtra("pageType", "winning")
                .putExtra("prize_level", "3").putExtra("start_time", "2024-01-01"));
        assertEquals("结束时间：2024-12-31", ((TextView) won.findViewById(R.id.tv_act_endtime)).getText().toString());
    }
}
