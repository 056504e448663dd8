package com.priritro.appstore.manager.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @Test
    public void sessionIsStoredAndReadBackAcrossInstances() {
        AuthManager first = new AuthManager(RuntimeEnvironment.getApplication());
        assertNull(first.getAuthority());
        first.saveSession("sid-1", "channel-7");

        AuthManager second = new AuthManager(RuntimeEnvironment.getApplication());
        assertEquals("sid-1", second.getAuthority());
        assertEquals("channel-7", second.getChannelType());
    }
}
