// Stand-in for the TV firmware's configuration service (a host service): keeps the option values it is given.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.fenmevik.tv.common.ConfigValue;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationService extends Service {

    private final Map<Long, ConfigValue> values = new HashMap<Long, ConfigValue>();
    private final RemoteCallbackList<ConfigurationServiceObserver> observers =
            new RemoteCallbackList<ConfigurationServiceObserver>();
    private boolean firstPowerOn;
    private boolean otaSucceeded;
    private int resetCount;

    private final ConfigurationRemoteService.ConfigurationRemoteServiceStub binder =
            new ConfigurationRemoteService.ConfigurationRemoteServiceStub() {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public boolean isReady() {
            return firstPowerOn;
        }

        @Override
        public boolean isEnabled() {
            return otaSucceeded;
        }

        /** The managers reset the configuration of the given reset type through this call. */
        @Override
        public boolean isSupported(int resetType) {
            synchronized (values) {
                values.clear();
                resetCount++;
            }
            return true;
        }

        @Override
        public ConfigValue getValue(int inputSrc, int key, int expectedType) {
            synchronized (values) {
                return values.get(slot(inputSrc, key));
            }
        }

        @Override
        public boolean setValue(int inputSrc, int key, ConfigValue value) {
            synchronized (values) {
                values.put(slot(inputSrc, key), value);
            }
            int n = observers.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    try {
                        observers.getBroadcastItem(i).notify(key, value != null && value.getType() == 1 ? value.getIntValue() : 0);
                    } catch (RemoteException e) {
                        // observer gone
                    }
                }
            } finally {
                observers.finishBroadcast();
            }
            return true;
        }

        /** The options are loaded once the service runs, so a new observer is told so at once. */
        @Override
        public void registerObserver(ConfigurationServiceObserver observer) throws RemoteException {
            if (observer != null && observers.register(observer)) {
                observer.onConfigurationChanged();
            }
        }

        @Override
        public void unregisterObserver(ConfigurationServiceObserver observer) {
            if (observer != null) {
                observers.unregister(observer);
            }
        }
    };

    private static long slot(int inputSrc, int key) {
        return ((long) inputSrc << 32) | (key & 0xffffffffL);
    }

    public void setFirstPowerOn(boolean firstPowerOn) {
        this.firstPowerOn = firstPowerOn;
    }

    public void setOtaSucceeded(boolean otaSucceeded) {
        this.otaSucceeded = otaSucceeded;
    }

    public int getResetCount() {
        return resetCount;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
