/*
 * Keeps one process-wide flag that says whether the hotspot path is usable, and tells registered
 * listeners when it changes. The flag comes from the current network type and the Wi-Fi
 * access-point state. init creates the instance, which subscribes to both monitors and posts a
 * first evaluation to the main handler; destroy clears the instance and unsubscribes. Network
 * events, access-point events, setEnabled and the posted runnable all go through updateState,
 * which recomputes availability and notifies listeners only when the flag flips. getInstance
 * requires init to have run first, and init fails if called again before destroy.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.hotspot;

import android.net.wifi.WifiConfiguration;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.network.ConnectivityMonitor;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.wifi.WifiApStates;
import com.renretra.tv.lib.ali_tvsharelib.all.wifi.WifiApMonitor;

import java.util.LinkedList;

/**
 * HotspotMonitor.
 */
public class HotspotMonitor {
    public static void init() {
        Preconditions.check(HotspotMonitor.instance == null);

        HotspotMonitor.instance = new HotspotMonitor();
    }

    public static void destroy() {
        // The static reference is cleared before release, so getInstance fails during and after
        // teardown, and a repeated destroy does nothing.
        if (HotspotMonitor.instance != null) {
            HotspotMonitor monitor = HotspotMonitor.instance;
            HotspotMonitor.instance = null;
            monitor.release();
        }
    }

    public static HotspotMonitor getInstance() {
        Preconditions.check(HotspotMonitor.instance != null);

        return HotspotMonitor.instance;
    }

    public static boolean isInitialized() {
        return HotspotMonitor.instance != null;
    }

    private static HotspotMonitor instance;

    private HotspotMonitor() {
        Logger.i(this.logTag(), "hit");

        // While this flag is set, both callbacks ignore any event delivered during registration,
        // so the first evaluation comes from initRunnable on the main handler instead.
        this.registering = true;
        ConnectivityMonitor.getInstance().addListener(this.connectionCallback);
        WifiApMonitor.getInstance().addListener(this.apStatusCallback);
        this.registering = false;

        ContextHolder.getMainHandler().post(this.initRunnable);
    }

    private void release() {
        Logger.i(this.logTag(), "hit");

        // Drops a first evaluation that is still pending, so it cannot run after the monitors are
        // unsubscribed.
        ContextHolder.getMainHandler().removeCallbacks(this.initRunnable);
        this.registering = true;
        WifiApMonitor.getInstance().removeListener(this.apStatusCallback);
        ConnectivityMonitor.getInstance().removeListener(this.connectionCallback);
        this.registering = false;
    }

    public void setEnabled(boolean enabled) {
        Logger.i(this.logTag(), "enable: " + enabled);
        // The enabled flag only matters when there is no network: then availability needs both
        // this flag and an enabled access point.
        this.enabled = enabled;
        this.updateState(ConnectivityMonitor.getInstance().getConnectivityType(),
                WifiApMonitor.getInstance().getState());
    }

    public void addListener(final HotspotListenerHolder.Listener listener) {
        Preconditions.check(listener != null);
        Preconditions.checkWithMessage("duplicated register", !this.listeners.contains(listener));

        this.listeners.add(listener);
        // A listener added after availability was reached gets an immediate onAvailabilityChanged
        // with the current state; otherwise it waits for the next flip.
        if (this.available) {
            listener.onAvailabilityChanged(ConnectivityMonitor.getInstance().getConnectivityType(),
                    WifiApStates.WifiApState.ENABLED == WifiApMonitor.getInstance().getState());
        }
    }

    public void removeListener(final HotspotListenerHolder.Listener listener) {
        Preconditions.check(listener != null);
        this.listeners.remove(listener);
    }

    public boolean isAvailable() {
        return this.available;
    }

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    /**
     * Posted by the constructor to compute the first state; updateState cancels it, so it runs
     * only if no event or setEnabled call gets there first.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(HotspotMonitor.this.logTag(), "hit, init runnable");
            HotspotMonitor.this.updateState(
                    ConnectivityMonitor.getInstance().getConnectivityType(),
                    WifiApMonitor.getInstance().getState());
        }
    };

    private LinkedList<HotspotListenerHolder.Listener> listeners = new LinkedList<>();

    private boolean enabled;
    private boolean available;
    private boolean registering;

    private ConnectivityMgr.ConnectivityListener connectionCallback = new ConnectivityMgr.ConnectivityListener() {
        @Override
        public void onNetworkChanged(ConnectivityMgr.NetworkType type) {
            if (!HotspotMonitor.this.registering) {
                HotspotMonitor.this.updateState(type, WifiApMonitor.getInstance().getState());
            }
        }
    };

    private WifiApStates.StateListener apStatusCallback = new WifiApStates.StateListener() {
        @Override
        public void onStateChanged(WifiApStates.WifiApState state) {
            if (!HotspotMonitor.this.registering) {
                HotspotMonitor.this.updateState(ConnectivityMonitor.getInstance().getConnectivityType(), state);
            }
        }
    };

    private void updateState(ConnectivityMgr.NetworkType connType, WifiApStates.WifiApState apStatus) {
        // Any state update makes the pending first evaluation redundant.
        ContextHolder.getMainHandler().removeCallbacks(HotspotMonitor.this.initRunnable);

        WifiConfiguration apCfg = WifiApStates.WifiApState.ENABLED == apStatus
                ? WifiApMonitor.getInstance().getApConfiguration()
                : null;
        String apCfgStr = apCfg != null ? "ssid: " + apCfg.SSID + ", bssid: " + apCfg.BSSID : "none";
        Logger.i(this.logTag(), "conn: " + connType + ", ap stat: " + apStatus + ", ap cfg: [" + apCfgStr + "]");

        // With no network, availability needs enabled and an ENABLED access point; with any other
        // type it needs Wi-Fi or an ENABLED access point. For example, NONE with enabled false and
        // the access point ENABLED gives false, while WIFI with the access point off gives true.
        boolean availableNow = (ConnectivityMgr.NetworkType.NONE == connType
                ? this.enabled && WifiApStates.WifiApState.ENABLED == apStatus
                : ConnectivityMgr.NetworkType.WIFI == connType
                || WifiApStates.WifiApState.ENABLED == apStatus);

        if (availableNow && !this.available) {
            this.available = true;
            Logger.i(this.logTag(), "available");

            // Listeners are copied to an array first, so a callback may add or remove listeners
            // without disturbing the loop.
            Object[] listenersNow = this.listeners.toArray();
            for (Object listener : listenersNow) {
                ((HotspotListenerHolder.Listener) listener).onAvailabilityChanged(connType,
                        WifiApStates.WifiApState.ENABLED == apStatus);
            }
        } else if (!availableNow && this.available) {
            this.available = false;
            Logger.i(this.logTag(), "unavailable");

            Object[] listenersNow = this.listeners.toArray();
            // Unavailability is reported in reverse registration order, the opposite of the
            // availability pass.
            for (int i = listenersNow.length - 1; i >= 0; --i) {
                ((HotspotListenerHolder.Listener) listenersNow[i]).onUnavailable();
            }
        } else {
            Logger.i(this.logTag(), "do nothing");
        }
    }
}
