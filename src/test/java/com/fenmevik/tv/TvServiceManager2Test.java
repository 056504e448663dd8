package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmevik.tv.common.ConfigValue;
import com.fenmevik.tv.config.TvEventListener;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SystemService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvServiceManager2Test {
    private Context context;
    private ConfigurationService config;
    private SystemService system;
    private FactoryService factory;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        config = TvHost.install(ConfigurationService.class);
        system = TvHost.install(SystemService.class);
        factory = TvHost.install(FactoryService.class);
    }

    @Test
    public void productInfoIsReadOnceAllThreeServicesAreConnected() {
        final TvServiceManager2 manager = TvManager2.getInstance().getServiceManager(context);
        assertSame(manager, TvManager2.getInstance().getServiceManager(context));
        final List<String> events = new ArrayList<String>();
        manager.addManagerStateListener(new ManagerStateListener() {
            @Override
            public void onConnected() {
                events.add("connected:" + manager.getProductName());
            }

            @Override
            public void onDisconnected() {
                events.add("disconnected");
            }
        });
        // nothing is read before the services answer
        assertNull(manager.getProductName());
        TvHost.connect();

        assertEquals("[connected:null]", events.toString());
        config.putValue(0, 16777223, new ConfigValue("Panel55"));
        config.putValue(0, 16777224, new ConfigValue("PLM123456"));
        assertEquals("Panel55", manager.getProductName());
        assertEquals("PLM123456", manager.getProductCode());
        ShadowSystemProperties.override("ro.build.version.incremental", "V12.3.4");
        assertEquals("V12.3.4", manager.getSoftwareVersion());
        // a MAC address of the wrong length is refused
        config.putValue(0, 16777230, new ConfigValue("00:11:22"));
        assertNull(manager.getMacAddress());

        assertTrue(manager.setColorTemperature(3));
        assertEquals(3, manager.getColorTemperature());
        assertTrue(manager.setSleepTimerMode(true, 5));
        assertEquals(5, manager.getLeftSleepTime());
        assertFalse(manager.setSleepTimerMode(true, -1));
    }

    @Test
    public void userResetClearsSettingsAndRunsTheFactoryReset() {
        TvServiceManager2 manager = TvManager2.getInstance().getServiceManager(context);
        TvHost.connect();
        manager.setEcoMode(true);
        assertTrue(manager.isEcoModeEnabled());

        assertTrue(manager.doUserReset());
        assertFalse(manager.isEcoModeEnabled());
        assertEquals(1, factory.getResetCount());
    }

    @Test
    public void externalResetCommandIsAnsweredOverExternalControl() {
        TvServiceManager2 manager = TvManager2.getInstance().getServiceManager(context);
        TvHost.connect();
        final List<Integer> forwarded = new ArrayList<Integer>();
        manager.addListener(new TvEventListener() {
            @Override
            public void onConfigChanged(int category, ConfigValue option) {
                forwarded.add(category);
            }
        });
        assertTrue(manager.initExternalCommandControl());

        system.receiveExternalCommand(0xA1020000, new byte[] {6});
        assertEquals(1, system.getExternalWrites().size());
        assertEquals(1, system.getExternalWrites().get(0)[0]);
        // other actions go to the listeners
        system.receiveExternalCommand(0x12, new byte[] {1});
        assertEquals(1, forwarded.size());
    }

    @Test
    public void externalResetCommandIsAnsweredWithNoListenerRegistered() {
        TvServiceManager2 manager = TvManager2.getInstance().getServiceManager(context);
        TvHost.connect();
        assertTrue(manager.initExternalCommandControl());

        system.receiveExternalCommand(0xA1020000, new byte[] {6});
        assertEquals(1, factory.getResetCount());
        assertEquals(1, system.getExternalWrites().size());
        assertEquals(1, system.getExternalWrites().get(0)[0]);
    }
}
