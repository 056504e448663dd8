package com.priritro.api.request;

import static org.junit.Assert.assertEquals;

import com.priritro.appstore.pojo.CourseResultRes;

import net.tsz.afinal.O0000O0o_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ottserver.OttServer;

/** The app's own server (its replacement on this machine) as the app's clients reach it. */
@RunWith(RobolectricTestRunner.class)
public class OwnServerTest {
    private OttServer server;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void coursePageFillsTheList() throws Exception {
        JSONArray page = new JSONObject(OttApi.fetchCoursePage("grp1001", "1", "2", "video", null)).getJSONArray("result");
        List<CourseResultRes> courses = new ArrayList<>();
        for (int i = 0; i < page.length(); i++) {
            courses.add(O0000O0o_2.O00000o(page.getString(i), CourseResultRes.class));
        }
        assertEquals(2, courses.size());
        assertEquals("天地人", courses.get(0).getTitle());
        assertEquals("v2", courses.get(1).getSourceid());
    }
}
