package com.renretra.tv.lib.ali_tvsharelib.all.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.hotspot.HotspotListenerHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.hotspot.HotspotMonitor;
import com.renretra.tv.lib.ali_tvsharelib.all.route.LinkRoutes;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ArpTable;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr.NetworkType;
import com.renretra.tv.lib.ali_tvsharelib.all.util.WifiUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.wifi.WifiApMonitor;
import com.renretra.tv.lib.ali_tvsharelib.all.wifi.WifiApStates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {
    private final List<String> events = new ArrayList<>();
    private Context context;
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextHolder.init(context);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void connect(int type) {
        for (int t : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(
                    t == type ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    t, 0, true, t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void waitForEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void connectivityChangesReachListenersAndHotspotMonitor() throws Exception {
        ConnectivityMgr.init();
        WifiApMonitor.init();
        HotspotMonitor.init();
        ConnectivityMgr.ConnectivityListener listener = type -> events.add("net " + type);
        ConnectivityMgr.getInstance().addListener(listener);
        HotspotListenerHolder.Listener hotspot = new HotspotListenerHolder.Listener() {
            @Override
            public void onAvailabilityChanged(NetworkType connType, boolean isHotspot) {
                events.add("hotspot " + connType + " " + isHotspot);
            }

            @Override
            public void onUnavailable() {
                events.add("hotspot off");
            }
        };
        HotspotMonitor.getInstance().addListener(hotspot);

        connect(ConnectivityManager.TYPE_WIFI);
        waitForEvents(2);
        assertEquals(NetworkType.WIFI, ConnectivityMgr.getInstance().getNetworkType());
        assertTrue(ConnectivityMgr.getInstance().isConnected());
        assertTrue(HotspotMonitor.getInstance().isAvailable());

        // a switch between two networks is reported as a loss first, in reverse registration order
        connect(ConnectivityManager.TYPE_MOBILE);
        waitForEvents(5);
        assertEquals("[hotspot WIFI false, net WIFI, net NONE, hotspot off, net MOBILE]", events.toString());
        assertFalse(HotspotMonitor.getInstance().isAvailable());
        // no interface of this machine is named like a mobile one
        assertEquals("", NetworkHelper.getIpAddress(NetworkType.MOBILE));
        assertEquals("", ConnectivityMgr.getInstance().currentMacAddress());

        HotspotMonitor.getInstance().removeListener(hotspot);
        ConnectivityMgr.getInstance().removeListener(listener);
        HotspotMonitor.destroy();
        WifiApMonitor.release();
        ConnectivityMgr.destroy();
        assertFalse(ConnectivityMonitor.isCreated());
    }

    @Test
    public void aChangeDetectedJustBeforeDestroyIsDropped() throws Exception {
        ConnectivityMgr.init();
        connect(ConnectivityManager.TYPE_WIFI);
        shadowOf(Looper.getMainLooper()).idle();
        // the detection thread posts its result to the main thread, where destroy comes first
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        ConnectivityMgr.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectivityMonitor.isCreated());
    }

    @Test
    public void apStateBroadcastIsReadFromWifiManagerAndMakesHotspotAvailable() throws Exception {
        // WifiApStates keeps the WifiManager it found first; its service answers the AP state
        WifiManager wm = ReflectionHelpers.getStaticField(WifiApStates.class, "wifiManager");
        final int[] apState = {WifiManager.WIFI_AP_STATE_ENABLED};
        Class<?> service = Class.forName("android.net.wifi.IWifiManager");
        ReflectionHelpers.setField(wm, "mService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) ->
                        method.getName().equals("getWifiApEnabledState") ? apState[0] : null));
        ConnectivityMonitor.create();
        WifiApMonitor.init();
        HotspotMonitor.init();
        HotspotMonitor.getInstance().setEnabled(true);
        WifiApStates.StateListener apListener = state -> events.add("ap " + state);
        WifiApMonitor.getInstance().addListener(apListener);

        context.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WifiApStates.WifiApState.ENABLED, WifiApMonitor.getInstance().getState());
        assertTrue(HotspotMonitor.getInstance().isAvailable());

        apState[0] = WifiManager.WIFI_AP_STATE_DISABLED;
        context.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ap DISABLED, ap ENABLED, ap DISABLED]", events.toString());
        assertFalse(HotspotMonitor.getInstance().isAvailable());

        WifiApMonitor.getInstance().removeListener(apListener);
        HotspotMonitor.destroy();
        WifiApMonitor.release();
        ConnectivityMonitor.destroy();
    }

    @Test
    public void wifiNamesRoutesAndArpLookups() throws Exception {
        assertEquals(WifiUtils.DEFAULT_SSID, WifiUtils.getSSID());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("tv-net");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) ReflectionHelpers.getStaticField(WifiUtils.class, "wifiManager")).setConnectionInfo(info);
        assertEquals("\"tv-net\"", WifiUtils.getSSID());
        assertEquals("02:00:00:00:00:01", WifiUtils.getBSSID());

        ConnectivityMgr.init();
        // the platform has no link properties for a legacy type here
        assertNull(LinkRoutes.forConnectionType(NetworkType.WIFI));
        assertEquals("", ConnectivityMgr.getInstance().gatewayAddress(NetworkType.WIFI));
        ConnectivityMgr.destroy();

        String ip = null;
        String mac = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine();
            String line = reader.readLine();
            if (line != null) {
                String[] cols = line.split("\\s+");
                ip = cols[0];
                mac = cols[3];
            }
        } catch (java.io.IOException e) {
            // no ARP table on this machine: only the miss is checked
        }
        ArpTable.create();
        assertEquals("", ArpTable.getInstance().lookupMac("203.0.113.254"));
        if (ip != null) {
            assertEquals(mac, ArpTable.getInstance().lookupMac(ip));
        }
        ArpTable.destroy();
    }
}
