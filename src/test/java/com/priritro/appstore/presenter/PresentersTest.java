package com.priritro.appstore.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.FamousDoctorTopicsActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.payment.PayTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ottserver.OttServer;

/** A presenter decides what its screen shows: the groups and courses the server gives, or the no-data notice. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest implements FamousDoctorTopicsPresenter.TopicsCallback {

    private OttServer server;
    private FamousDoctorTopicsActivity activity;
    private List<Ztgroup> groups;
    private Course course;
    private String lessonId;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "apk_type", "xxtbkt");
        new AuthManager(RuntimeEnvironment.getApplication())
                .saveSession(PayTestSupport.session("dev-presenter-1", "DalsaRia", "xxtbkt"), "DalsaRia");
        activity = Robolectric.buildActivity(FamousDoctorTopicsActivity.class,
                new Intent().putExtra("start_activity_zt_id", "zt1001")).setup().get();
        // the screen's own first load ends with its progress dialog closed; then this test listens
        PayTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.presenter = new FamousDoctorTopicsPresenter(activity, this);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public void onTopicsLoaded(List<Ztgroup> ztgroups) {
        groups = ztgroups;
    }

    @Override
    public void onCourseLoaded(Course course, String lessonId) {
        this.course = course;
        this.lessonId = lessonId;
    }

    @Test
    public void topicGroupsAndThenTheGroupsCoursesReachTheScreen() throws Exception {
        FamousDoctorTopicsPresenter presenter = (FamousDoctorTopicsPresenter) activity.presenter;
        presenter.loadTopics("zt1001");
        PayTestSupport.await(() -> groups != null);
        assertEquals("grp1001", groups.get(0).getZhztinfoid());

        presenter.loadCourses("grp1001");
        PayTestSupport.await(() -> course != null);
        assertEquals(3, course.getResultRes().size());
        assertEquals("v1", course.getResultRes().get(0).getSourceid());
    }

    @Test
    public void withoutAnAnswerTheScreenShowsTheNoDataNotice() throws Exception {
        server.stop();
        ShadowToast.reset();
        ((FamousDoctorTopicsPresenter) activity.presenter).loadTopics("zt1001");
        PayTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string._data_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(groups);
    }
}
