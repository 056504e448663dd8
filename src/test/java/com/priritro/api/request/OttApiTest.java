package com.priritro.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.payment.PayTestSupport;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ottserver.OttServer;

/** The server client as the screens use it: OttApi through HttpUtil's form POST against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OttApiTest {

    private OttServer server;

    @Before
    public void startServer() throws Exception {
        server = OttServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void topicAndItsCoursePageAreReadWithTheSessionCookie() throws Exception {
        String session = PayTestSupport.session("dev-ott-1", "DalsaRia", "xxtbkt");
        TopicsRes topic = JsonUtils.parseObject(OttApi.fetchTopics("zt1002", "xxtbkt", "DalsaRia", session), TopicsRes.class);
        assertEquals("11001100", topic.getTemplate().getId());
        assertEquals("g1", topic.getGrades().getId());

        JSONObject page = new JSONObject(OttApi.fetchCoursePage("grp1001", "1", "2", "video", session));
        JSONArray result = page.getJSONArray("result");
        assertEquals(2, result.length());
        assertTrue(page.getBoolean("hasNext"));
        CourseResultRes first = JsonUtils.parseObject(result.getString(0), CourseResultRes.class);
        assertEquals("v1", first.getSourceid());

        // a read that needs the session: the rights check answers for this device, not "unlogined"
        String rights = OttApi.fetchVideoPlay("g1", "DalsaRia", "xxtbkt", "dev-ott-1", "tv", null, "yw", session,
                org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals("false", new JSONObject(rights).getString("result"));
    }

    @Test
    public void everyCallGivesNullWhenTheServerCannotBeReached() {
        assertTrue(OttApi.isServerReachable());
        server.stop();
        assertFalse(OttApi.isServerReachable());
        assertNull(OttApi.fetchTopics("zt1002", "xxtbkt", "DalsaRia", null));
        assertNull(OttApi.fetchGroupMenu("zt1001", "m1", "no-session"));
    }
}
