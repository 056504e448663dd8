// Stand-in for the TV firmware's CI (common interface) service (a host service): one slot whose card a test inserts or removes.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers the CI command strings ("get slot count", "get slot info N", "get appname N",
 * "mmi ...") with "OK ..." or "ERR ...", and reports card changes as notification strings.
 */
public class CiService extends Service {

    private final RemoteCallbackList<CiServiceObserver> observers = new RemoteCallbackList<CiServiceObserver>();
    private final List<String> mmiCommands = new ArrayList<String>();
    private String cardName;

    private final CiRemoteService.CiServiceStub binder = new CiRemoteService.CiServiceStub() {
        @Override
        public void registerObserver(CiServiceObserver observer) {
            if (observer != null) {
                observers.register(observer);
            }
        }

        @Override
        public void unregisterObserver(CiServiceObserver observer) {
            if (observer != null) {
                observers.unregister(observer);
            }
        }

        @Override
        public String ciCommand(String command) {
            if (command == null) {
                return "ERR INV_ARG";
            }
            String[] words = command.trim().split(" +");
            if (words.length >= 3 && words[0].equals("get") && words[1].equals("slot") && words[2].equals("count")) {
                return "OK 1";
            }
            if (words.length >= 4 && words[0].equals("get") && words[1].equals("slot") && words[2].equals("info")) {
                if (!words[3].equals("0")) {
                    return "ERR INV_SLOT";
                }
                return "OK " + (cardName != null ? 1 : 0) + " 0";
            }
            if (words.length >= 3 && words[0].equals("get") && words[1].equals("appname")) {
                if (cardName == null) {
                    return "ERR NO_CARD";
                }
                return "OK \"" + cardName.replace("\"", "\\\"") + "\"";
            }
            if (words[0].equals("mmi")) {
                if (cardName == null) {
                    return "ERR NO_CARD";
                }
                mmiCommands.add(command);
                return "OK";
            }
            return "ERR UNIMPLEMENTED";
        }
    };

    private void notifyObservers(String status) {
        int n = observers.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    observers.getBroadcastItem(i).notifyCiStatus(status);
                } catch (RemoteException e) {
                    // observer gone
                }
            }
        } finally {
            observers.finishBroadcast();
        }
    }

    /** Puts a card with the given application name into slot 0. */
    public void insertCard(String appName) {
        cardName = appName;
        notifyObservers("card inserted slot=0");
        notifyObservers("card named slot=0");
    }

    public void removeCard() {
        cardName = null;
        notifyObservers("card removed slot=0");
    }

    /** Sends a notification string as the CAM stack would. */
    public void notifyStatus(String status) {
        notifyObservers(status);
    }

    public List<String> getMmiCommands() {
        return mmiCommands;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
