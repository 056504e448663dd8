package com.priritro.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.provider.Settings;

import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.SessionAuthenticatorByChannel;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.api.UserApi;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ottserver.OttServer;

/** The app's own server (its replacement on this machine) as the app's session, content, user and pay clients reach it. */
@RunWith(RobolectricTestRunner.class)
public class OwnServerTest {
    private OttServer server;
    private Activity activity;
    private String session;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
        activity = Robolectric.buildActivity(Activity.class).get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        session = new SessionAuthenticatorByChannel(activity).authenticate("xxtbkt", "DalsaRia");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sessionStartKeepsItsCookie() throws Exception {
        assertNotNull(session);
        assertEquals(session, new AuthManager(activity).getAuthority());
        assertEquals(session, new SessionAuthenticatorByChannel(activity).authenticate("xxtbkt", "DalsaRia"));
        assertEquals("0", new JSONObject(OttApi.fetchUserInfo("xxtbkt", "DalsaRia", session)).getString("is_order"));
        assertEquals("1", new JSONObject(OttApi.fetchUserInfo("xxtbkt", "DalsaRia", "gone")).getString("unlogined"));
    }

    @Test
    public void coursePageFillsTheList() throws Exception {
        JSONArray page = new JSONObject(OttApi.fetchCoursePage("grp1001", "1", "2", "video", session)).getJSONArray("result");
        List<CourseResultRes> courses = new ArrayList<>();
        for (int i = 0; i < page.length(); i++) {
            courses.add(JsonUtils.parseObject(page.getString(i), CourseResultRes.class));
        }
        assertEquals(2, courses.size());
        assertEquals("天地人", courses.get(0).getTitle());
        assertEquals("v2", courses.get(1).getSourceid());
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        String phone = "13800001111";
        UserApi.checkCode(session);
        String captcha = server.store().session(session).captcha;
        assertEquals("0000", code(UserApi.verifyV2("", "0", phone, session, captcha)));
        String sms = server.store().smsCode(phone);
        assertEquals("200", code(UserApi.register("/v2", "dev", "", phone, sms, "secret1", session, "xxtbkt", "DalsaRia")));

        assertEquals("201", code(UserApi.login("/v2", "xxtbkt", "DalsaRia", "dev", "", phone, "wrong", "TV", session)));
        assertEquals("200", code(UserApi.login("/v2", "xxtbkt", "DalsaRia", "dev", "", phone, "secret1", "TV", session)));
    }

    @Test
    public void playsOnlyOnceTheTestMarksTheOrderPaid() throws Exception {
        assertEquals("false", playable());
        String orderId = new JSONObject(PaymentApi.createOrder("P1001", "xxtbkt", "DalsaRia", "home", "", "", session))
                .getString("orderId");
        assertEquals("false", playable());
        assertNotEquals("0", new JSONObject(PaymentApi.queryOrderStatus(orderId, session)).getString("RESULT"));

        server.markPaid(orderId);
        assertEquals("true", playable());
        assertEquals("0", new JSONObject(PaymentApi.queryOrderStatus(orderId, session)).getString("RESULT"));
    }

    /** A free item's list_id frees its own video only: a paid video asked under it gets no addresses. */
    @Test
    public void aFreeItemDoesNotFreeAnotherVideo() throws Exception {
        assertEquals("http://video.example/ott/v1_hd.mp4",
                new JSONObject(OttApi.fetchUserVideoV2("v1", session, "c1", "xxtbkt")).getString("qcloud_video_url_05"));
        assertEquals("false", new JSONObject(OttApi.fetchUserVideoV2("v2", session, "c1", "xxtbkt")).getString("result"));
        assertEquals("false", new JSONObject(OttApi.fetchUserVideoV2("vg1", session, "c1", "xxtbkt")).getString("result"));
    }

    /** The science app's package (price key ott_hdkt_sekp), once paid, shows in the profile its centre reads (sekp). */
    @Test
    public void sekpCentreShowsTheRightsOfAPaidOrder() throws Exception {
        String orderId = new JSONObject(PaymentApi.createOrder("F1004", "sekp", "DalsaRia", "userCenterPage", "", "", session))
                .getString("orderId");
        server.markPaid(orderId);
        JSONObject user = new JSONObject(OttApi.fetchUserProfile("v2", "sekp", "DalsaRia", "a1b2c3d4", "TV", session));
        assertEquals("会员年卡", user.getString("pName"));
        assertEquals("1", user.getString("is_order"));
    }

    private String playable() throws Exception {
        return new JSONObject(OttApi.fetchVideoPlay("g1", "DalsaRia", "xxtbkt", "a1b2c3d4", "TV", "", "", session,
                activity)).getString("result");
    }

    private static String code(String json) throws Exception {
        return new JSONObject(json).getString("code");
    }

    /** The statistics' score from the answers sent: the right questions' scores summed, for zk_yw one question's. */
    @Test
    public void examStatisticsScoreTheAnswersSent() throws Exception {
        OttApi.submitExam("q1", "B", session);
        OttApi.submitExam("q2", "A", session);
        OttApi.submitExam("q3", "C", session);
        JSONObject stats = new JSONObject(OttApi.fetchExamStatistics("e1", session));
        assertEquals(2, stats.getInt("rightNum"));
        assertEquals(20, stats.getInt("score"));
        new SessionAuthenticatorByChannel(activity).authenticate("zk_yw", "DalsaRia");
        assertEquals(10, new JSONObject(OttApi.fetchExamStatistics("e1", session)).getInt("score"));
    }

    /** A claim QR only for an activity the session holds: a prize it drew (its activityListId), not an unknown one. */
    @Test
    public void activityDetailAnswersOnlyAPrizeTheSessionDrew() throws Exception {
        String drawn = new JSONObject(OttApi.fetchLottery("20180523001", "xxtbkt", session)).getString("activityListId");
        String other = "1".equals(drawn) ? "2" : "1";
        assertEquals("0001", code(PaymentApi.getActivityDetail("20180523001", "x", "act", other, session)));
        assertEquals("0001", code(PaymentApi.getActivityDetail("999", "x", "act", 0, session)));
        String qr = new JSONObject(PaymentApi.getActivityDetail("20180523001", "x", "act", drawn, session)).getString("oneqr_code_url");
        assertEquals(true, qr.endsWith("uCode=" + server.store().session(session).device.code));
    }

    /** Two yearly orders paid at once give two years of rights; the pop-up's privilege (0.8) prices the order. */
    @Test
    public void paidOrdersAddUpAndAPrivilegePricesTheOrder() throws Exception {
        JSONObject first = new JSONObject(PaymentApi.createOrder("P1001", "xxtbkt", "DalsaRia", "home", "0.8", "", session));
        assertEquals("158.40", first.getString("orderPrice"));
        server.markPaid(first.getString("orderId"));
        server.markPaid(new JSONObject(PaymentApi.createOrder("P1001", "xxtbkt", "DalsaRia", "home", "1", "", session)).getString("orderId"));
        String end = new JSONObject(OttApi.fetchUserInfo("xxtbkt", "DalsaRia", session)).getString("pEndTime");
        assertEquals(ottserver.Area.day(System.currentTimeMillis() + 730 * 86400000L), end.substring(0, 10));
    }
}
