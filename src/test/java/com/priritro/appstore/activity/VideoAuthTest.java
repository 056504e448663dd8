package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.payment.activity.UserLoginNewActivity;
import com.priritro.payment.manager.api.PaymentApi;

import org.json.JSONObject;
import org.junit.Test;

/** The access check before playing: the server's record of the device's orders decides. */
public class VideoAuthTest extends ScreenTest {

    private Intent paidVideo() {
        return new Intent().putExtra("course_play_video_id", "v2").putExtra("course_play_grade_id", "g1")
                .putExtra("play_video_list_course", "grp1001").putExtra("list_id", "c2");
    }

    @Test
    public void paidVideoOpensPaymentUntilTheDevicesOrderIsPaid() throws Exception {
        launch("DalsaRia", "tbkt");
        open(VideoAuthActivity.class, paidVideo());
        assertTrue(awaitStarted(null).getComponent().getClassName().startsWith("com.priritro.payment.activity."));

        // the user signs in with an account, buys, and the server records the order paid (this test's call)
        server.store().addUser("13800000011", "", "secret88");
        UserLoginNewActivity login = open(UserLoginNewActivity.class, new Intent().putExtra("apkType", "tbkt").putExtra("channelType", "DalsaRia"));
        ((CheckBox) login.findViewById(R.id.login_check)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_login_activity_user_phone)).setText("13800000011");
        ((EditText) login.findViewById(R.id.et_login_activity_user_new_password)).setText("secret88");
        login.findViewById(R.id.iv_user_login_activity_register_button).performClick();
        await(login::isFinishing);
        String order = new JSONObject(PaymentApi.createOrder("P2001", "tbkt", "DalsaRia", "test", "", "grp1001",
                new AuthManager(app).getAuthority())).getString("orderId");
        assertTrue(server.markPaid(order));
        open(VideoAuthActivity.class, paidVideo());
        String player = awaitStarted(null).getComponent().getClassName();
        assertTrue(player, player.startsWith("com.priritro.app.player."));
    }

    @Test
    public void syncArticleOpensTheArticleReader() throws Exception {
        launch("DalsaRia", "tbkt");
        open(VideoAuthActivity.class, new Intent().putExtra("is_free", 0).putExtra("is_start_tbfw_page", "is_tbfw")
                .putExtra("treeId", "t2731").putExtra("articleId", "a1"));
        assertEquals(TbComposition_Article_Activity.class.getName(), awaitStarted(null).getComponent().getClassName());
    }
}
