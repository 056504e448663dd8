package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.google.gson.JsonObject;
import com.priritro.app.player.IjkPlayerActivity;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.Hosts;
import com.priritro.payment.activity.PaymentOneQRActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The access check before playing: free items play at once, paid ones once the server records the order paid. */
@Config(qualifiers = ScreenTest.TV)
public class VideoAuthTest extends ScreenTest {

    /** What a course list hands on for one of its lessons (the server's course item). */
    private Intent lesson(String id) {
        JsonObject c = server.data().find("courses", "id", id);
        return new Intent().putExtra("course_play_video_id", c.get("sourceid").getAsString()).putExtra("list_id", id)
                .putExtra("is_free", c.get("is_free").getAsInt()).putExtra("course_play_grade_id", "g1")
                .putExtra("play_video_list_course", c.get("zhztinfoid").getAsString()).putExtra("grade_name", "一年级");
    }

    @Test
    public void freeItemPlaysWithoutAnOrder() throws Exception {
        launch("DalsaRia", "tbkt");
        open(VideoAuthActivity.class, lesson("c1"));
        Intent player = awaitStarted(null);
        assertEquals(IjkPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://video.example/ott/v1_hd.mp4", player.getStringExtra("playerURL"));
    }

    /** Free lessons whose videos the data lacked (c5's v5) or held without their HD address (sx1's v3) play. */
    @Test
    public void freeLessonsPlayTheirOwnVideos() throws Exception {
        launch("DalsaRia", "tbkt");
        open(VideoAuthActivity.class, lesson("c5"));
        assertEquals("http://video.example/ott/v5_hd.mp4", awaitStarted(null).getStringExtra("playerURL"));
        open(VideoAuthActivity.class, lesson("sx1"));
        assertEquals("http://video.example/ott/v3_hd.mp4", awaitStarted(null).getStringExtra("playerURL"));
    }

    @Test
    public void paidItemOpensThePayScreenAndPlaysOnceThatScreensOrderIsPaid() throws Exception {
        launch("DalsaRia", "tbkt");
        signIn("DalsaRia", "tbkt");
        open(VideoAuthActivity.class, lesson("c2"));
        PaymentOneQRActivity pay = follow(awaitStarted(null), PaymentOneQRActivity.class);
        // the user takes the package shown: OK on its picture, which holds the focus
        await(() -> pay.findViewById(R.id.riv_payment_activity_current_image).hasOnClickListeners());
        assertEquals(R.id.riv_payment_activity_current_image, focused(pay).getId());
        press(pay, KeyEvent.KEYCODE_DPAD_CENTER);
        // the screen makes the order and hands it to the channel's cashier (which leaves it unpaid)
        awaitStarted(DalsaRiaPayActivity.class);
        assertTrue(server.markPaid(server.store().orders().get(0).id));

        open(VideoAuthActivity.class, lesson("c2"));
        Intent player = awaitStarted(null);
        assertEquals(IjkPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://video.example/ott/v2_hd.mp4", player.getStringExtra("playerURL"));
    }

    /** The K-12 home's trial tab by keys: its published lesson plays without an order, the unpublished one asks to pay. */
    @Test
    public void menusPublishedLessonPlaysWithoutAnOrderAndAnUnpublishedOneAsksToPay() throws Exception {
        Home_v2_Activity home = follow(launch("DalsaRia", "xxtbkt_tabs"), Home_v2_Activity.class);
        Hosts.tab(home, 4);
        await(() -> ((ViewGroup) home.findViewById(R.id.gv_experience_fragement_gridview)).getChildCount() == 2);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER); // the lesson under the tab: unpublished
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        awaitStarted(PaymentOneQRActivity.class);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        follow(awaitStarted(VideoAuthActivity.class), VideoAuthActivity.class);
        assertEquals("http://video.example/ott/v2_hd.mp4", awaitStarted(IjkPlayerActivity.class).getStringExtra("playerURL"));
    }

    @Test
    public void syncArticleOpensTheArticleReader() throws Exception {
        launch("DalsaRia", "tbkt");
        open(VideoAuthActivity.class, new Intent().putExtra("is_free", 0).putExtra("is_start_tbfw_page", "is_tbfw")
                .putExtra("treeId", "t2731").putExtra("articleId", "a1"));
        assertEquals(TbComposition_Article_Activity.class.getName(), awaitStarted(null).getComponent().getClassName());
    }
}
