package com.priritro.appstore.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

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

    private static Home_v2_Activity home(int tab) throws Exception {
        return Hosts.tab(Hosts.open(Home_v2_Activity.class, "xxtbkt_tabs", new Intent()), tab);
    }

    private static void assertPlays(String videoId) {
        Intent next = Hosts.started();
        assertEquals(VideoAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("course_play_video_id"));
    }

    @Test
    public void trialTabListsTheFreeLessonsAndPlaysOne() throws Exception {
        Home_v2_Activity home = home(4);
        GridView lessons = Hosts.await(home, R.id.gv_experience_fragement_gridview, 1);
        lessons.performItemClick(Hosts.child(lessons, 0), 0, 0);
        assertPlays("v2");
    }

    @Test
    public void teachersTabShowsTheLessonsAndTheTeachersPicturesAndPlaysALesson() throws Exception {
        Home_v2_Activity home = home(5);
        GridView lessons = Hosts.await(home, R.id.gv_experience_fragement_gridview, 2);
        TextView title = ((android.view.View) lessons.getParent()).findViewById(R.id.activity_teacher_experience_text);
        PayTestSupport.await(() -> "特级教师 王老师".contentEquals(title.getText()));
        assertNotNull(((android.view.View) lessons.getParent()).findViewById(1639));
        lessons.performItemClick(Hosts.child(lessons, 0), 0, 0);
        Intent next = Hosts.started();
        assertEquals("v3", next.getStringExtra("course_play_video_id"));
        assertEquals(0, next.getIntExtra("is_free", -1));
    }

    @Test
    public void masterTeacherTabPlaysTheStudentsLessons() throws Exception {
        Home_v2_Activity home = home(6);
        home.findViewById(R.id.scholarly_style_button).performClick();
        GridView students = Hosts.await(home, R.id.gv_student, 2);
        students.performItemClick(Hosts.child(students, 1), 1, 1);
        assertPlays("v2");
    }

    @Test
    public void tutoringTabPlaysALessonAndSendsANonMemberToPaymentForTheCode() throws Exception {
        Home_v2_Activity home = home(7);
        GridView students = Hosts.await(home, R.id.gv_student, 2);
        students.performItemClick(Hosts.child(students, 0), 0, 0);
        assertPlays("v1");

        home.findViewById(R.id.use_xiaohui_teacher_button).requestFocus();
        home.findViewById(R.id.iv_resend_sms_image).performClick();
        assertEquals(home.getString(R.string.vip_resend_sms), ShadowToast.getTextOfLatestToast());
        Intent pay = Hosts.awaitStarted();
        assertEquals(PaymentOneQRActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("userCenterPageID", pay.getStringExtra("entityId"));
    }
}
