/*
 * Sends and receives intents inside the app process through the support library's
 * LocalBroadcastManager, behind one eagerly created shared instance. Each method fetches the
 * manager from the given context, and that manager is a per-process singleton. So register, send
 * and unregister calls made with different contexts all reach the same receivers.
 */
package com.priritro.payment.manager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * APP内本地广播器
 */

public class LocalBroadcaster {

    private static LocalBroadcaster instance = new LocalBroadcaster();

    public static LocalBroadcaster getInstance(){
        return instance;
    }

    /**
     * The filter matches just this one action. Registering the same receiver for another action
     * adds a separate registration.
     */
    public void registerReceiver(Context context, BroadcastReceiver receiver,
                                  String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Removes every registration of the receiver, whatever actions it was registered with.
     */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver){
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(receiver);
    }

    public void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.sendBroadcast(intent);
    }




}
