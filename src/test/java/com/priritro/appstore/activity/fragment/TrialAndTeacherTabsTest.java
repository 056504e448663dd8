package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.priritro.appstore.activity.ScreenTest.focused;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.Home_v2_Activity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.activity.PaymentOneQRActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ottserver.OttServer;

/** The trial and teacher tabs of the K-12 home: the free lessons, the teachers' lessons and the tutoring offer. */
@RunWith(RobolectricTestRunner.class)
public class TrialAndTeacherTabsTest {

    private OttServer server;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void assertPlays(String videoId) {
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("course_play_video_id"));
    }

    /** A home of the K-12 app on a TV, its menu's first button focused, the keys moved to tab i and OK pressed. */
    private static Home_v2_Activity tabByKeys(int tab) throws Exception {
        return Hosts.tab(Hosts.open(Home_v2_Activity.class, "xxtbkt_tabs", new Intent()), tab);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void teachersTabTakesTheRemoteFromThePicturesToTheFramedLessonAndOpensIt() throws Exception {
        Home_v2_Activity home = tabByKeys(5);
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the teachers' pictures under the tab
        assertEquals(R.id.image_scroll, focused(home).getId());
        final View page = (View) focused(home).getParent();
        PayTestSupport.await(() -> ((GridView) page.findViewById(R.id.gv_experience_fragement_gridview)).getCount() > 1);
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT); // the lessons, their second
        GridView lessons = (GridView) focused(home);
        assertEquals(R.id.gv_experience_fragement_gridview, lessons.getId());
        assertEquals(1, lessons.getSelectedItemPosition());
        assertTrue(((View) lessons.getParent().getParent()).findViewById(R.id.mainUpView).isShown());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays("v4");
    }

    /**
     * Under the teachers' pictures their pay area (a word on it): DOWN through the pictures reaches it, OK opens the
     * pay screen.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void teachersPayAreaIsReachedUnderThePicturesAndOpensPayment() throws Exception {
        Home_v2_Activity home = tabByKeys(5);
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the teachers' pictures under the tab
        Hosts.reach(home, ((View) focused(home).getParent()).findViewById(R.id.payRelative));
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PaymentOneQRActivity.class.getName(), Hosts.awaitStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void masterTeacherTabTakesTheRemoteToTheStudentsLessons() throws Exception {
        Home_v2_Activity home = tabByKeys(6);
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the students' button, nearest under the tab, shows their page
        assertEquals(R.id.scholarly_style_button, focused(home).getId());
        final GridView students = Hosts.await(home, R.id.gv_student, 2);
        assertTrue(students.isShown());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(students, focused(home));
        assertEquals(1, students.getSelectedItemPosition());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays("v2");
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void tutoringTabTakesTheRemoteToALessonAndSendsANonMemberToPaymentForTheCode() throws Exception {
        Home_v2_Activity home = tabByKeys(7);
        final GridView students = Hosts.await(home, R.id.gv_student, 2);
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN); // the students' button, then their lessons
        assertEquals(R.id.student_button, focused(home).getId());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(students, focused(home));
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertPlays("v1");

        // the tutor's button shows its page and its first step; down to the resend button and OK
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(home.findViewById(R.id.teacher_relative).isShown());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_resend_sms_image, focused(home).getId());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(home.getString(R.string.vip_resend_sms), ShadowToast.getTextOfLatestToast());
        Intent pay = Hosts.awaitStarted();
        assertEquals(PaymentOneQRActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("userCenterPageID", pay.getStringExtra("entityId"));
    }

    /** The tutor's VIP button, right of the six steps: RIGHT along the steps reaches it, OK opens the pay screen. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void tutorsVipButtonIsReachedRightOfTheStepsAndOpensPayment() throws Exception {
        Home_v2_Activity home = tabByKeys(7);
        Hosts.await(home, R.id.gv_student, 2);
        // the students' button, the tutor's: its first step
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // steps 2 to 6, then VIP
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.iv_vip_image, focused(home).getId());
        PayTestSupport.press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PaymentOneQRActivity.class.getName(), Hosts.awaitStarted().getComponent().getClassName());
    }
}
