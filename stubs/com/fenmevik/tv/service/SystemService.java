// Stand-in for the TV firmware's system service (a host service): keeps the timer, MEMC and external-control state it is given.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.fenmevik.tv.common.ConfigValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemService extends Service {

    private final RemoteCallbackList<SystemServiceObserver> observers = new RemoteCallbackList<SystemServiceObserver>();
    private final List<String> oemCommands = new ArrayList<String>();
    private final Map<Integer, String> peripheralVersions = new HashMap<Integer, String>();
    private final List<byte[]> externalWrites = new ArrayList<byte[]>();
    private int memcMode = -1;
    private boolean sleepTimerEnabled;
    private int sleepMinutes = -1;
    private boolean externalControl;

    private final SystemRemoteService.SystemRemoteServiceStub binder = new SystemRemoteService.SystemRemoteServiceStub() {
        @Override
        public void registerObserver(SystemServiceObserver observer) {
            if (observer != null) {
                observers.register(observer);
            }
        }

        @Override
        public void unregisterObserver(SystemServiceObserver observer) {
            if (observer != null) {
                observers.unregister(observer);
            }
        }

        /** Records the command; the stand-in has no OEM layer to answer it. */
        @Override
        public int sendOemCommand(String cmd, String[] response) {
            oemCommands.add(cmd);
            return 0;
        }

        @Override
        public boolean saveMemcMode2(int mode) {
            memcMode = mode;
            return true;
        }

        @Override
        public int loadMemcMode2(boolean isSet) {
            return memcMode;
        }

        @Override
        public boolean setSleepTimer(boolean show, boolean notifySleepTimerWarning, int second) {
            sleepTimerEnabled = second > 0;
            sleepMinutes = second > 0 ? (second + 59) / 60 : -1;
            return true;
        }

        @Override
        public boolean setSleepTimerMode2(boolean enabled, int minute) {
            sleepTimerEnabled = enabled;
            sleepMinutes = enabled ? minute : -1;
            return true;
        }

        @Override
        public int getLeftSleepTime2() {
            return sleepMinutes;
        }

        @Override
        public boolean isSleepTimerModeEnabled2() {
            return sleepTimerEnabled;
        }

        @Override
        public void updateFrc() {
        }

        @Override
        public boolean upgradePeripheralDevice(String target, int type, String path) {
            if (path == null) {
                return false;
            }
            peripheralVersions.put(type, target);
            return true;
        }

        @Override
        public String getPeripheralDeviceVersion(int type) {
            return peripheralVersions.get(type);
        }

        @Override
        public void updateBacklightDriver() {
        }

        @Override
        public boolean isExternalControlEnabled() {
            return externalControl;
        }

        @Override
        public boolean turnOffExternalControl2() {
            externalControl = false;
            return true;
        }

        @Override
        public boolean writeToExternalControl2(int action, byte[] data, int len) {
            if (!externalControl) {
                return false;
            }
            byte[] copy = new byte[len];
            System.arraycopy(data, 0, copy, 0, len);
            externalWrites.add(copy);
            return true;
        }

        @Override
        public boolean initExternalCommandControl2() {
            externalControl = true;
            return true;
        }
    };

    /** Delivers an external-control command to the observers, as the serial port would. */
    public void receiveExternalCommand(int action, byte[] data) {
        int n = observers.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    observers.getBroadcastItem(i).onOptionChanged(action, new ConfigValue(data));
                } catch (RemoteException e) {
                    // observer gone
                }
            }
        } finally {
            observers.finishBroadcast();
        }
    }

    public List<String> getOemCommands() {
        return oemCommands;
    }

    public List<byte[]> getExternalWrites() {
        return externalWrites;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
