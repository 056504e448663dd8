/*
 * Tracks the device's current network type and pushes changes to registered ConnectivityListener
 * objects through one static instance. create() must set that instance up before getInstance() is
 * used, and destroy() tears it down. Each connectivity broadcast queues a detection event on a
 * private HandlerThread, which finds the first connected NetworkType and its interface string. The
 * result is posted through ContextHolder.getMainHandler() as a ConnectivityUpdate, which stores
 * the new type and info and notifies listeners. notifiedTypes remembers the last type each
 * listener received, so a listener is called only when its own type changes.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr.ConnectivityListener;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr.NetworkType;

import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.LinkedList;

public class ConnectivityMonitor {
    private LinkedList<ConnectivityListener> listeners = new LinkedList<ConnectivityListener>();
    /**
     * Last type delivered to each listener. notifyListener skips the call when the type matches,
     * and a listener has no entry until its first delivery.
     */
    private HashMap<ConnectivityListener, NetworkType> notifiedTypes = new HashMap<ConnectivityListener, NetworkType>();
    private HandlerThread mHandlerThread = new HandlerThread(ConnectivityMonitor.class.getName());

    private String getLogTag() {
        return Logger.getPrefixedIdentityTag("_ConnMonitor", this);
    }

    private static ConnectivityMonitor instance = null;

    /**
     * Must run once before getInstance(), and a second call fails the check. The instance is
     * assigned before init() because the ConnectivityHandler constructor reads it through
     * getInstance().
     */
    public static void create() {
        Preconditions.check(instance == null);
        instance = new ConnectivityMonitor();
        instance.init();
    }

    public static void destroy() {
        if (instance != null) {
            ConnectivityMonitor tmp = instance;
            // Clearing the field before release() makes any ConnectivityUpdate still queued on the
            // main handler see isCreated() as false and do nothing.
            instance = null;
            tmp.release();
        }
    }

    public static ConnectivityMonitor getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    public static boolean isCreated() {
        return instance != null;
    }

    private ConnectivityHandler handler;
    private NetworkType connectivityType;
    private String connectivityInfo;

    private ConnectivityMonitor() {
    }

    private void init() {
        Logger.i(getLogTag(), "hit");

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        try {
            ContextHolder.getContext().registerReceiver(connectivityReceiver, filter);
        } catch (SecurityException e) {
            Logger.w(getLogTag(), "SecurityException: " + e.toString());
        }

        // The thread must be started before the handler is built, because the handler takes its
        // looper from this thread.
        mHandlerThread.start();

        handler = new ConnectivityHandler();
    }

    private void release() {
        Logger.i(getLogTag(), "hit");
        // Every listener must be removed before destroy(). removeListener also clears the
        // listener's notifiedTypes entry, which the next check relies on.
        Preconditions.assertEmpty(listeners.toArray(), "connectivity listener");
        Preconditions.check(notifiedTypes.isEmpty());

        // The receiver is unregistered before the handler field is cleared, because onReceive
        // dereferences the handler.
        ContextHolder.getContext().unregisterReceiver(connectivityReceiver);

        handler = null;
        mHandlerThread.quit();
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentActionName = intent.getAction();
            Logger.d(getLogTag(), "receive action: " + intentActionName);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentActionName)) {
                // Dropping any pending event before queuing a new one collapses a burst of
                // broadcasts into at most one queued detection.
                handler.cancelEvent(ConnectivityHandler.ConnectivityEvent.CONN_EVT);
                handler.sendEvent(ConnectivityHandler.ConnectivityEvent.CONN_EVT);
            }
        }
    };

    public void addListener(ConnectivityListener listener) {
        Preconditions.check(listener != null);
        Preconditions.checkWithMessage("duplicated register", !listeners.contains(listener) && !notifiedTypes.containsKey(listener));
        listeners.add(listener);
        // Only a connected current type is replayed to a new listener. If the type is null or
        // NONE, the listener gets no notifiedTypes entry, so the next NONE notification still
        // reaches it because null differs from NONE.
        if (connectivityType != null && connectivityType != NetworkType.NONE) {
            notifiedTypes.put(listener, connectivityType);
            listener.onNetworkChanged(connectivityType);
        }
    }

    public void removeListener(ConnectivityListener listener) {
        Preconditions.check(listener != null);
        notifiedTypes.remove(listener);
        listeners.remove(listener);
    }

    public NetworkType getConnectivityType() {
        // Before the first detection finishes the field is null, and callers see NONE.
        return connectivityType != null ? connectivityType : NetworkType.NONE;
    }

    /**
     * newInfo from notifyConnectivity is never null, so the equalsIgnoreCase call below always
     * runs on a string.
     */
    private void updateConnectivity(NetworkType newType, String newInfo) {
        Preconditions.check(newType != null);
        NetworkType prevType = connectivityType;
        String prevInfo = connectivityInfo;
        connectivityType = newType;
        connectivityInfo = newInfo;

        Logger.i(getLogTag(), "previous connectivity type: " + prevType + "(" + prevInfo + "), current: " + connectivityType + "(" + connectivityInfo + ")");
        // A switch between two connected networks is reported as a drop to NONE first
        if (prevType != null && NetworkType.NONE != prevType && NetworkType.NONE != connectivityType &&
                (connectivityType != prevType || !connectivityInfo.equalsIgnoreCase(prevInfo))) {
            // Example: going from type T with info a to type T with info b sends NONE and then T.
            // Without the NONE, notifyListener would find T already stored for every listener and
            // skip the change.
            Logger.i(getLogTag(), "force a none notify");
            notifyListeners(NetworkType.NONE);
        }
        notifyListeners(connectivityType);
    }

    private void notifyListeners(NetworkType type) {
        Preconditions.check(type != null);
        Logger.i(getLogTag(), "notify: " + type);
        // A snapshot is iterated so listeners may add or remove listeners inside onNetworkChanged
        // without disturbing the loop.
        Object[] listenerArray = listeners.toArray();

        // NONE goes out in reverse registration order, and connected types go out in registration
        // order.
        if (type == NetworkType.NONE) {
            for (int i = listenerArray.length - 1; i >= 0; --i) {
                notifyListener((ConnectivityListener) listenerArray[i], type);
            }
        } else {
            for (Object listener : listenerArray) {
                notifyListener((ConnectivityListener) listener, type);
            }
        }
    }

    private void notifyListener(ConnectivityListener listener, NetworkType type) {
        Preconditions.check(listener != null);
        Preconditions.check(type != null);
        if (notifiedTypes.get(listener) != type) {
            notifiedTypes.put(listener, type);
            listener.onNetworkChanged(type);
        }
    }

    private static class ConnectivityUpdate implements Runnable {
        private final NetworkType connectivityType;
        private final String connectivityInfo;

        ConnectivityUpdate(NetworkType type, String info) {
            Preconditions.check(type != null);
            connectivityType = type;
            connectivityInfo = info;
        }

        @Override
        public void run() {
            // The monitor may have been destroyed between posting and running, and the update is
            // then dropped.
            if (ConnectivityMonitor.isCreated()) {
                ConnectivityMonitor.getInstance().updateConnectivity(connectivityType, connectivityInfo);
            }
        }
    }

    private static class ConnectivityHandler extends Handler {
        enum ConnectivityEvent {
            CONN_EVT,
        }

        private final ConnectivityMonitor monitor;

        ConnectivityHandler() {
            super(ConnectivityMonitor.getInstance().mHandlerThread.getLooper());
            monitor = ConnectivityMonitor.getInstance();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // msg.what carries the event's ordinal, as set by sendEvent, and indexes straight back
            // into the enum values.
            ConnectivityEvent evt = ConnectivityEvent.values()[msg.what];
            if (ConnectivityEvent.CONN_EVT == evt) {
                notifyConnectivity();
            } else {
                Preconditions.check(false);
            }
        }

        void sendEvent(ConnectivityEvent evt) {
            sendMessage(obtainMessage(evt.ordinal()));
        }

        void cancelEvent(ConnectivityEvent evt) {
            removeMessages(evt.ordinal());
        }

        private void notifyConnectivity() {
            NetworkType newConnectivityType = detectConnectivityType();
            // Info stays empty when nothing is connected or no matching interface is found, so it
            // is never null.
            String newListenerInfo = "";
            if (newConnectivityType != NetworkType.NONE) {
                NetworkInterface itf = NetworkHelper.findInterface(newConnectivityType);
                if (itf != null) {
                    newListenerInfo = itf.toString();
                }
            }
            Logger.i(monitor.getLogTag(), "current connectivity info: " + newConnectivityType + "(" + newListenerInfo + ")");
            // Detection runs on the background thread, while the state change and listener calls
            // happen on the main handler's thread.
            ContextHolder.getMainHandler().post(new ConnectivityUpdate(newConnectivityType, newListenerInfo));
        }

        // Skips the first type (NONE) and returns the first connected one
        private NetworkType detectConnectivityType() {
            NetworkType newConnectivityType = NetworkType.NONE;

            boolean foundNetworkInfo = false;
            int ordinal = 1;
            NetworkType[] types = NetworkType.values();
            // The loop stops at the first type whose state is CONNECTED, so the order of
            // NetworkType.values() decides which network wins when several are up.
            while (!foundNetworkInfo && ordinal < types.length) {
                NetworkType type = types[ordinal];

                NetworkInfo info = null;
                try {
                    // A RuntimeException from getNetworkInfo is logged and treated like a null
                    // result, and the search moves on to the next type.
                    info = ContextHolder.getConnectivityManager().getNetworkInfo(type.getInterfaceInfo().sdkValue);
                } catch (RuntimeException e) {
                    Logger.e(monitor.getLogTag(), "conn: " + type + ", failed to getNetworkInfo: " + e);
                    e.printStackTrace();
                }
                if (info == null) {
                    Logger.d(monitor.getLogTag(), "conn: " + type + ", null getNetworkInfo");
                } else {
                    NetworkInfo.State stat = info.getState();
                    if (stat != NetworkInfo.State.CONNECTED) {
                        Logger.d(monitor.getLogTag(), "conn: " + type + ", not connected, stat: " + stat);
                    } else {
                        Logger.i(monitor.getLogTag(), "found conn: " + type);
                        newConnectivityType = type;
                        foundNetworkInfo = true;
                    }
                }

                ++ordinal;
            }

            return newConnectivityType;
        }
    }
}
