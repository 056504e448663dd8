/*
 * Keeps one process-wide monitor that listens for the hotspot state-change broadcast, reads the
 * current state from WifiManager by reflection, caches it and pushes it to registered listeners.
 * init must be called once before getInstance, and release unregisters the broadcast receiver and
 * flags any listeners still registered. A listener gets the cached state as soon as it is added
 * and again on each later change. The cache starts at DISABLED and changes only when the receiver
 * runs.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.wifi.WifiApStates.StateListener;
import com.renretra.tv.lib.ali_tvsharelib.all.wifi.WifiApStates.WifiApState;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

/**
 * Tracks the Wi-Fi hotspot state and notifies registered listeners.
 */

@SuppressWarnings({"unused"})
public class WifiApMonitor {

    private static WifiApMonitor instance;

    private LinkedList<WifiApStates.StateListener> listeners = new LinkedList<>();
    private WifiApState state = WifiApState.DISABLED;

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiApStates.stateChangedAction)) {
                handleStateChange();
            }
        }

        private void handleStateChange() {
            // The broadcast only triggers a fresh reflective read. If that read fails, -1 maps to
            // UNKNOWN unless a state constant also equals -1, and UNKNOWN is cached and logged but
            // not sent to listeners.
            state = WifiApState.fromValue(getApState());
            Logger.i(logTag(), "hit, stat: " + state);
            // enabling states notify in registration order, disabling states in reverse order
            if (WifiApState.ENABLING == state || WifiApState.ENABLED == state) {
                // Iterating over a toArray snapshot lets a listener add or remove listeners inside
                // its callback without breaking the loop.
                for (Object item : listeners.toArray()) {
                    ((StateListener) item).onStateChanged(state);
                }
            } else if (WifiApState.DISABLING == state || WifiApState.DISABLED == state || WifiApState.FAILED == state) {
                Object[] listeners = WifiApMonitor.this.listeners.toArray();
                // Disabling-side states go to the newest listener first, the reverse of
                // registration order.
                for (int i = listeners.length - 1; i >= 0; i--) {
                    ((StateListener) listeners[i]).onStateChanged(state);
                }
            } else {
                Logger.w(logTag(), "unknown stat: " + state);
            }
        }
    };

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    public static void init() {
        // A second init without a release in between fails this precondition.
        Preconditions.check(instance == null);
        instance = new WifiApMonitor();
    }

    public static void release() {
        if (instance == null) {
            return;
        }
        WifiApMonitor old = WifiApMonitor.instance;
        // Cleared before cleanup, so isInitialized already reports false while the listeners and
        // the receiver are being torn down.
        WifiApMonitor.instance = null;
        old.unregisterAll();
    }

    public static WifiApMonitor getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    // The first use of WifiApStates.stateChangedAction runs that class's static reflection setup,
    // which needs ContextHolder's context to be set already.
    private WifiApMonitor() {
        Logger.i(logTag(), "hit");
        IntentFilter filters = new IntentFilter();
        filters.addAction(WifiApStates.stateChangedAction);
        ContextHolder.getContext().registerReceiver(stateReceiver, filters);
    }

    private void unregisterAll() {
        Logger.i(logTag(), "hit");
        // Leftover listeners are logged and dropped, and then the always-false check reports that
        // they were not removed.
        if (!listeners.isEmpty()) {
            for (StateListener listener : listeners) {
                Logger.e(logTag(), "remain item: " + listener);
            }
            listeners.clear();
            Preconditions.checkWithMessage("should unregister all wifi ap stat listener", false);
        }
        ContextHolder.getContext().unregisterReceiver(stateReceiver);
    }

    public void addListener(StateListener listener) {
        Preconditions.check(listener != null);
        // contains uses equals, so an equal but distinct listener also counts as a duplicate.
        Preconditions.checkWithMessage("duplicated register", !listeners.contains(listener));
        listeners.add(listener);
        listener.onStateChanged(state);
    }

    public void removeListener(StateListener listener) {
        Preconditions.check(listener != null);
        // Removing a listener that is not registered leaves the list unchanged.
        listeners.remove(listener);
    }

    public WifiApState getState() {
        return state;
    }

    /**
     * @return the hotspot configuration, null if not available
     */
    @Nullable
    public WifiConfiguration getApConfiguration() {
        Object config = null;
        try {
            // getWifiApConfiguration is looked up by name on the runtime class; any reflection
            // failure is logged and null is returned.
            config = WifiApStates.wifiManager.getClass().getMethod("getWifiApConfiguration").
                    invoke(WifiApStates.wifiManager);
        } catch (IllegalAccessException e) {
            Logger.w("", e.toString());
        } catch (InvocationTargetException e) {
            Logger.w("", e.toString());
        } catch (NoSuchMethodException e) {
            Logger.w("", e.toString());
        }
        //noinspection ConstantConditions
        return (WifiConfiguration) config;
    }

    private int getApState() {
        Object apState = null;
        try {
            apState = WifiApStates.wifiManager.getClass().getMethod("getWifiApState").
                    invoke(WifiApStates.wifiManager);
        } catch (IllegalAccessException e) {
            Logger.w("", e.toString());
        } catch (InvocationTargetException e) {
            Logger.w("", e.toString());
        } catch (NoSuchMethodException e) {
            Logger.w("", e.toString());
        }
        // -1 is the failure value; otherwise the reflective result is unboxed to int.
        return apState != null ? (int) apState : -1;
    }
}
