package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.fenmevik.tv.common.ConfigValue;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IConfigurationService; callers bind it and cast the binder with
 * {@link ConfigurationRemoteServiceStub#asInterface}, the service side extends {@link ConfigurationRemoteServiceStub}.
 */
public interface ConfigurationRemoteService extends IInterface {

    boolean isActive() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    boolean isSupported(int resetType) throws RemoteException;

    ConfigValue getValue(int inputSrc, int key, int expectedType) throws RemoteException;

    boolean setValue(int inputSrc, int key, ConfigValue value) throws RemoteException;

    void registerObserver(ConfigurationServiceObserver observer) throws RemoteException;

    void unregisterObserver(ConfigurationServiceObserver observer) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class ConfigurationRemoteServiceStub extends Binder implements ConfigurationRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationService";

        public ConfigurationRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ConfigurationRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ConfigurationRemoteService ? (ConfigurationRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
