/*
 * Relays system screen-on and screen-off broadcasts to registered ScreenListener objects through a
 * singleton. start() creates the instance, whose constructor registers a receiver on the context
 * held by ContextHolder. stop() unregisters that receiver and then asserts that every listener was
 * removed. onScreenOn reaches listeners in registration order, and onScreenOff reaches them in
 * reverse order.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import java.util.LinkedList;

public class ScreenStateMonitor {
    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    public static interface ScreenListener {
        void onScreenOn();
        void onScreenOff();
    }

    private static ScreenStateMonitor instance = null;

    public static void start() {
        // Calling start() twice without stop() fails this precondition.
        Preconditions.check(instance == null);
        instance = new ScreenStateMonitor();
    }

    public static void stop() {
        if (instance != null) {
            ScreenStateMonitor oldInstance = instance;
            // Cleared before unregistering, so isStarted() is already false while the receiver is
            // being removed.
            instance = null;
            oldInstance.unregister();
        }
    }

    public static ScreenStateMonitor getInstance() {
        Preconditions.check(instance != null);
        return instance;
    }

    public static boolean isStarted() {
        return instance != null;
    }

    private ScreenStateMonitor() {
        Logger.i(logTag(), "hit");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver field's initializer runs before this constructor body, so the field is set
        // by the time it is registered here.
        ContextHolder.getContext().registerReceiver(receiver, filter);
    }

    private void unregister() {
        Logger.i(logTag(), "hit");
        ContextHolder.getContext().unregisterReceiver(receiver);
        // Listeners are expected to remove themselves before stop(); any that remain are reported
        // through Preconditions.assertEmpty.
        Preconditions.assertEmpty(listeners.toArray(), this.getClass().getName());
    }

    public void addListener(ScreenListener listener) {
        Preconditions.check(listener != null);
        // Registering a listener that equals one already present fails this check.
        Preconditions.checkWithMessage("duplicated register", !listeners.contains(listener));
        listeners.add(listener);
    }

    public void removeListener(ScreenListener listener) {
        Preconditions.check(listener != null);
        // Removing a listener that is not registered leaves the list unchanged.
        listeners.remove(listener);
    }

    private LinkedList<ScreenListener> listeners = new LinkedList<ScreenListener>();

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i(logTag(), "hit, action: " + intent.getAction());

            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // Iterates over a snapshot array, so a listener may add or remove listeners inside
                // its callback without disturbing this loop.
                Object[] objects = listeners.toArray();
                for (Object listener : objects) {
                    ((ScreenListener) listener).onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                Object[] objects = listeners.toArray();
                // Walks the snapshot from last to first, so the listener registered last is told
                // first.
                for (int i = objects.length - 1; i >= 0; i--) {
                    ((ScreenListener) objects[i]).onScreenOff();
                }
            }
        }
    };
}
