package com.priritro.appstore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.provider.Settings;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ottserver.OttServer;

/** The session: the device signs in, the JSESSIONID cookie is kept and sent again, a stale one is replaced. */
@RunWith(RobolectricTestRunner.class)
public class SessionAuthenticatorTest {

    private OttServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = OttServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-session-1");
        PreferenceUtils.put(activity, "channel_type", "DalsaRia");
        PreferenceUtils.put(activity, "apk_type", "xxtbkt");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theSessionIsKeptAndSentAgain() throws Exception {
        SessionAuthenticator authenticator = new SessionAuthenticator(activity);
        String session = authenticator.authenticate();
        assertNotNull(session);
        assertEquals(session, new AuthManager(activity).getAuthority());
        // the kept cookie names the same session, and the server knows it
        assertEquals(session, authenticator.authenticate());
        assertEquals("false", new JSONObject(OttApi.fetchVideoPlay("g1", "DalsaRia", "xxtbkt", null, null, null, "yw",
                session, activity)).getString("result"));
    }

    @Test
    public void aStaleSessionIsReplacedAndTheChannelGivenIsKept() {
        new AuthManager(activity).saveSession("stale", "DalsaRia");
        String session = new SessionAuthenticatorByChannel(activity).authenticate("xxtbkt", "Hisense");
        assertNotEquals("stale", session);
        AuthManager store = new AuthManager(activity);
        assertEquals(session, store.getAuthority());
        assertEquals("Hisense", store.getChannelType());
    }
}
