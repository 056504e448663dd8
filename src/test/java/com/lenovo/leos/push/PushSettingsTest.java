package com.lenovo.leos.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;

import com.lenovo.LocalServer;
import com.lenovo.leos.contentmanager.ChannelProvider;
import com.lenovo.leos.epc.SecurityActivity;
import com.lenovo.leos.epc.policy.EpcPolicy;
import com.lenovo.leos.pushengine.ConfDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.http();
        String base = server.url("/");
        server.answer("/addr/1.0/query", 200, "<Addresses><Address>" + base + "</Address></Addresses>")
                .answer("/authen/1.2/st/get", 200, "<TicketInfo><Name>lpsst</Name><Value>ST-NEW</Value><TTL>86400</TTL></TicketInfo>");
        LocalServer.pushEngineWithUss(app, base);
        Robolectric.setupContentProvider(ConfDataProvider.class, ConfDataProvider.AUTHORITY);
        PrefsStore.setConfig(app, "DataCache", "lds", base);
        PrefsStore.setConfig(app, "LenovoUser", "IsLogon", "1");
        PrefsStore.setConfig(app, "LenovoUser", "TgtData", "TGT1");
        for (String realm : new String[] {"pushcontent.lps.example", "realm.service.example"}) {
            PrefsStore.setConfig(app, "LenovoUser", realm + "st", "ST-OLD");
            PrefsStore.setConfig(app, "LenovoUser", realm + "ttl", "86400");
            PrefsStore.setConfig(app, "LenovoUser", realm + "time", String.valueOf(System.currentTimeMillis() / 1000));
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pushSwitchStoresOnoffAndRenewsARejectedTicket() {
        server.answer("/1.0/set", 200, "");
        assertTrue(PushContentToolkit.setPushContentOnOff(app, "sid1", true));
        assertEquals("1", PushConfig.getConfig(app, "sid1", PushConfig.ONOFF));
        assertTrue(server.requests.get(1).startsWith("GET /1.0/set?p=on&lpsst=ST-OLD"));

        server.answer("/1.0/set", 401, "");
        assertFalse(PushContentToolkit.setPushContentOnOff(app, "sid1", false));
        assertEquals("401", PushContentToolkit.getLastError());
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("GET /1.0/set?p=off&lpsst=ST-NEW"));
        assertEquals("1", PushConfig.getConfig(app, "sid1", PushConfig.ONOFF));

        server.answer("/1.0/set", 200, "");
        assertTrue(PushContentToolkit.setPushContentOnOff(app, "sid1", false));
        assertEquals("0", PushConfig.getConfig(app, "sid1", PushConfig.ONOFF));
    }

    @Test
    public void pushContentKeepsItsTodoSwitchAndChannelRows() {
        Robolectric.setupContentProvider(ChannelProvider.class, ChannelProvider.AUTHORITY);
        assertFalse(ContentManagerHelper.isPushOn(app, "sid1"));
        assertTrue(ContentManagerHelper.setTodoState(app, "sid1", true, 2));
        server.answer("/1.0/set", 200, "");
        assertTrue(PushContentToolkit.setPushContentByType(app, "sid1", true, 2));
        try (Cursor todo = ContentManagerHelper.queryContent(app, "todo", null, null, null, null)) {
            assertEquals(0, todo.getCount());
        }
        // now from the switch row
        assertTrue(ContentManagerHelper.isPushOn(app, "sid1"));

        server.answer("/1.0/querycategory", 200,
                "<Categories><Category><CID>news</CID><Description>News</Description><State>1</State></Category></Categories>");
        assertEquals(1, ChannelManagement.queryCategory(app, "sid1").size());
        try (Cursor c = ContentManagerHelper.getChannelCursor(app, "sid1")) {
            assertTrue(c.moveToFirst());
            assertEquals("News", c.getString(c.getColumnIndex("name")));
        }
    }

    @Test
    public void subscribingAChannelMarksItSubscribed() {
        Robolectric.setupContentProvider(ChannelProvider.class, ChannelProvider.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("sid", "sid1");
        row.put("cid", "news");
        row.put("state", "0");
        app.getContentResolver().insert(ContentManagerHelper.URI_CHANNEL, row);
        server.answer("/1.0/subscribe", 200, "");
        assertTrue(ChannelManagement.subscribe(app, "sid1", "news"));
        try (Cursor c = app.getContentResolver().query(ContentManagerHelper.URI_CHANNEL, new String[] {"state"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("1", c.getString(0));
        }
        server.answer("/1.0/subscribe", 500, "");
        assertFalse(ChannelManagement.subscribe(app, "sid1", "news"));
        assertEquals("500", ChannelManagement.getErrorCode());
    }

    @Test
    public void pushUserServiceTicketIsFetchedOnceThenCached() {
        PrefsStore.setConfig(app, "PushUser", "IsLogon", "1");
        PrefsStore.setConfig(app, "PushUser", "TgtData", "PTGT");
        assertEquals("ST-NEW", UssTokenManager.getStData3(app, "pushservice.lps.example"));
        assertEquals("ST-NEW", UssTokenManager.getStData3(app, "pushservice.lps.example"));
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0).contains("lpstgt=PTGT&realm=pushservice.lps.example"));
    }

    @Test
    public void enterprisePolicyTalksToTheEpcManager() {
        Settings.System.putInt(app.getContentResolver(), EpcPolicy.POPO_RETRY_TIMES_KEY, 3);
        assertEquals(3, EpcPolicy.getPopoRetryTimes(app));
        assertEquals(0, EpcPolicy.getPopoVerifyRetryTimes(app));
        EpcPolicy.sendEraseConfig(app);
        Intent config = shadowOf(app).getNextStartedService();
        assertEquals("com.lenovo.epc.EPManager", config.getComponent().getClassName());
        assertTrue(config.getStringExtra("com.lenovo.epc.intent.extra.config").contains("<Erase><Target>PushEMail"));
        Robolectric.buildActivity(SecurityActivity.class).setup();
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lenovo.epc.intent.action.checkpolicies".equals(i.getAction())));
    }
}
