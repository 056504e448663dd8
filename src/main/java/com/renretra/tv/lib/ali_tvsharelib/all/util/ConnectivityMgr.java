/*
 * Process-wide singleton for network state. init builds the instance, fills a table that maps each
 * NetworkType to its platform type constant and interface name prefixes, and then creates the
 * connectivity monitor on the main thread. Listener, type and address queries are passed on to the
 * monitor and NetworkHelper, so init must run first, and getInstance fails its precondition after
 * destroy. NetworkType.getInterfaceInfo reads the table through the singleton so callers can match
 * a NIC name to a type.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.network.NetworkHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * Used to manage network connection.
 *
 * to use this class:
 * 1. call init() at application started up stage.
 * 2. call destroy() at application terminating state.
 *
 * */
public class ConnectivityMgr {

    /**
     * Set only by init and cleared only by destroy; the shown code takes no lock around it.
     */
    private static ConnectivityMgr instance;
    /**
     * Filled once in the constructor and read by NetworkType.getInterfaceInfo; NONE never gets an
     * entry.
     */
    private HashMap<NetworkType, InterfaceInfo> interfaceMap
            = new HashMap<>();

    private String logTag() {
        return Logger.getPrefixedIdentityTag("ConnectivityMgr", this);
    }

    /**
     * Initialize this class.
     * */
    public static void init() {
        // A second init fails this check rather than replacing the live instance.
        Preconditions.check(instance == null);
        instance = new ConnectivityMgr();
        instance.start();
    }

    /**
     * Destroy this class.
     * */
    public static void destroy() {
        if (instance == null) {
            return;
        }
        // The field is cleared before stop runs, so isInitialized already reports false while the
        // monitor is being torn down.
        ConnectivityMgr exitManager = instance;
        instance = null;
        exitManager.stop();
    }

    /**
     * Get instance of connectivity manager;
     * */
    public static ConnectivityMgr getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    /**
     * Return true if already initialized.
     * */
    public static boolean isInitialized() {
        return instance != null;
    }

    private ConnectivityMgr() {
        Logger.i(logTag(), "hit");
        // The table is filled before start, so it is ready as soon as init returns.
        registerInterfaces();
    }

    private void stop() {
        Logger.i(logTag(), "hit");
        com.renretra.tv.lib.ali_tvsharelib.all.network.ConnectivityMonitor.destroy();
    }

    /**
     * Add connectivity listener.
     * */
    public void addListener(ConnectivityListener listener) {
        com.renretra.tv.lib.ali_tvsharelib.all.network.ConnectivityMonitor.getInstance()
                .addListener(listener);
    }

    /**
     * Remove connectivity listener.
     * */
    public void removeListener(ConnectivityListener listener) {
        com.renretra.tv.lib.ali_tvsharelib.all.network.ConnectivityMonitor.getInstance()
                .removeListener(listener);
    }

    /**
     * Return the current network type.
     * */
    public NetworkType getNetworkType() {
        return com.renretra.tv.lib.ali_tvsharelib.all.network.ConnectivityMonitor.getInstance()
                .getConnectivityType();
    }

    public boolean isConnected() {
        // Relies on the monitor reporting NONE when no link is up.
        return getNetworkType() != NetworkType.NONE;
    }

    /**
     * Return the IP address of the type's interface.
     * */
    public String ipAddress(NetworkType type) {
        return NetworkHelper.getIpAddress(type);
    }

    public String currentIpAddress() {
        NetworkType type = getNetworkType();
        // With no link there is no interface to ask, so an empty string is returned without
        // calling NetworkHelper; the MAC and gateway methods below do the same.
        if (type == NetworkType.NONE) {
            return "";
        }
        return ipAddress(type);
    }

    /**
     * Return the MAC address of the type's interface.
     * */
    public String macAddress(NetworkType type) {
        return NetworkHelper.getMacAddress(type);
    }

    public String currentMacAddress() {
        NetworkType type = getNetworkType();
        if (type == NetworkType.NONE) {
            return "";
        }
        return macAddress(type);
    }

    /**
     * Return the gateway address of the type's link.
     * */
    public String gatewayAddress(NetworkType type) {
        return NetworkHelper.getGatewayAddress(type);
    }

    public String currentGatewayAddress() {
        NetworkType type = getNetworkType();
        if (type == NetworkType.NONE) {
            return "";
        }
        return gatewayAddress(type);
    }

    /**
     * Start monitor.
     * */
    private void start() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The monitor is only ever created on the main thread; this check also covers the
                // path that posts the task.
                Preconditions.check(ThreadUtils.isMainThread());
                Logger.i(logTag(), "start conn monitor");
                com.renretra.tv.lib.ali_tvsharelib.all.network.ConnectivityMonitor.create();
            }
        };

        // Runs at once on the main thread; otherwise the task is posted, so the monitor may not
        // exist yet when init returns on another thread.
        if (ThreadUtils.isMainThread()) {
            // in UI thread
            task.run();
        } else {
            ContextHolder.getMainHandler().post(task);
        }
    }

    private void registerInterfaces() {
        // see constants in android.net.ConnectivityManager
        interfaceMap.put(NetworkType.ETHERNET,
                new InterfaceInfo(ConnectivityManager.TYPE_ETHERNET, "eth"));
        interfaceMap.put(NetworkType.WIFI,
                new InterfaceInfo(ConnectivityManager.TYPE_WIFI, "wlan"));
        // Mobile links match either of two name prefixes, which is why InterfaceInfo takes
        // varargs.
        interfaceMap.put(NetworkType.MOBILE,
                new InterfaceInfo(ConnectivityManager.TYPE_MOBILE, "rmnet", "ccmni"));
        // PPPoE has no constant referenced here, so its value is looked up at run time.
        interfaceMap.put(NetworkType.PPPOE,
                new InterfaceInfo(readPppoeType(), "ppp"));
    }

    private int readPppoeType() {
        int sdkValue;

        try {
            // Reads the int field TYPE_PPPOE from the ConnectivityManager by reflection; when it
            // is missing or inaccessible, -1 is stored so the PPPoE entry still exists.
            sdkValue = ReflectUtils.getIntField(ContextHolder.getConnectivityManager(),
                    ContextHolder.getConnectivityManager().getClass(), "TYPE_PPPOE");
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.w(logTag(), "get TYPE_PPPOE failed");
            sdkValue = -1;
        }

        Logger.i(logTag(), "pppoe sdk value is: " + sdkValue);
        return sdkValue;
    }

    public interface ConnectivityListener {
        /**
         * Called when network changed.
         *
         * @param type, the netType type, none type indicate network lost.
         * */
        void onNetworkChanged(NetworkType type);
    }

    /**
     * Defines supported network type.
     *
     * -Current support ethernet, wifi, mobile, pppoe.
     * */
    public enum NetworkType {
        NONE,
        ETHERNET,
        WIFI,
        MOBILE,
        PPPOE,
        ;

        @NonNull
        public InterfaceInfo getInterfaceInfo() {
            // NONE has no interface and fails this check; every other type was put in the table,
            // which also requires init to have run.
            Preconditions.check(this != NetworkType.NONE);

            final InterfaceInfo info = getInstance().interfaceMap.get(this);
            Preconditions.checkWithMessage("invalid type: " + this , null != info);

            return info;
        }
    }

    public static class InterfaceInfo {
        /**
         * Platform ConnectivityManager type constant, or -1 for PPPoE when the field could not be
         * read.
         */
        public final int sdkValue;
        private final String[] interfaceNames;

        InterfaceInfo(int val, String... names) {
            sdkValue = val;
            interfaceNames = names;
        }

        @Override
        public String toString() {
            String nameStr = "";
            // Each name is followed by a space, so MOBILE prints its value with "interface name:
            // rmnet ccmni ]", including a trailing space.
            for (String name : interfaceNames) {
                nameStr += name + " ";
            }
            return "[sdk val: " + sdkValue + ", interface name: " + nameStr + "]";
        }

        public boolean matchesInterface(String nicName) {
            if (!StringUtils.isNotEmpty(nicName)) {
                return false;
            }

            boolean matches = false;
            for (String matchKey : interfaceNames) {
                // Lower-cases with a fixed locale and matches by prefix, so "WLAN0" and "wlan1"
                // both match WIFI; null or empty names never match.
                if (nicName.toLowerCase(Locale.US).startsWith(matchKey)) {
                    matches = true;
                    break;
                }
            }

            return matches;
        }
    }

}
