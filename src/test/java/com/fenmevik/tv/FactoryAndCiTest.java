package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmevik.tv.connection.FactoryManager;
import com.fenmevik.tv.dtv.DtvChannelInfo;
import com.fenmevik.tv.dtv.DtvScanParameters;
import com.fenmevik.tv.service.AtvService;
import com.fenmevik.tv.service.CiService;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.DtvService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SourceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Factory menu through FactoryManager; CI card through CiManager and CiController. */
@RunWith(RobolectricTestRunner.class)
public class FactoryAndCiTest {

    @Test
    public void factoryMenuValidatesTheMacAndCleansTheChannels() {
        TvHost.install(ConfigurationService.class);
        FactoryService factory = TvHost.install(FactoryService.class);
        TvHost.install(SourceService.class);
        DtvService dtvService = TvHost.install(DtvService.class);
        TvHost.install(AtvService.class);
        DtvChannelInfo channel = new DtvChannelInfo();
        channel.setChannelNumber(1);
        dtvService.putOnAir(channel);
        DtvManager dtv = TvManager2.getInstance().getPipClient(RuntimeEnvironment.getApplication());
        FactoryManager manager = new FactoryManager(RuntimeEnvironment.getApplication());
        TvHost.connect();

        assertFalse(manager.setMacAddress("00:11:22:33:44:5Z"));
        assertNull(manager.getMacAddress());
        assertTrue(manager.setMacAddress("00:11:22:33:44:5a"));
        assertEquals("00:11:22:33:44:5a", manager.getMacAddress());
        assertTrue(manager.setLvdsData(0x10, 7));
        assertEquals(7, manager.getLvdsData(0x10));

        assertTrue(dtv.autoScan(new DtvScanParameters(86)));
        assertEquals(1, dtv.getChannelCount(null));
        assertEquals(0, manager.cleanChannels());
        assertEquals(0, dtv.getChannelCount(null));
        assertTrue(manager.masterClear());
        assertEquals(1, factory.getResetCount());
    }

    @Test
    public void insertedCardIsReportedWithItsNameAndRemovalToo() {
        CiService service = TvHost.install(CiService.class);
        CiController ci = TvManager2.getInstance().getPowerClient(RuntimeEnvironment.getApplication());
        TvHost.connect();
        final List<String> events = new ArrayList<String>();
        ci.registerCardListener(new CiController.CardListener() {
            @Override
            public void onCardInserted() {
                events.add("inserted");
            }

            @Override
            public void onCardNamed(String appName) {
                events.add("named " + appName);
            }

            @Override
            public void onSystemId(byte status) {
                events.add("systemid " + status);
            }

            @Override
            public void onCardRemoved() {
                events.add("removed");
            }
        });
        assertFalse(ci.isSlotPresent());

        service.insertCard("PayTV");
        assertTrue(ci.isSlotPresent());
        assertEquals(1, ci.getSlotCount());
        service.removeCard();
        assertEquals("[inserted, named PayTV, removed]", events.toString());
        assertEquals("Unknown", ci.getAppName());
    }
}
