package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IConfigurationServiceObserver; callers bind it and cast the binder with
 * {@link ConfigurationServiceObserverStub#asInterface}, the service side extends {@link ConfigurationServiceObserverStub}.
 */
public interface ConfigurationServiceObserver extends IInterface {

    void onConfigurationChanged() throws RemoteException;

    void notify(int settingId, int value) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    class ConfigurationServiceObserverStub extends Binder implements ConfigurationServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationServiceObserver";

        public ConfigurationServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ConfigurationServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ConfigurationServiceObserver ? (ConfigurationServiceObserver) iin : null;
        }

        /** Observers that only wait for the options to load leave setting changes alone. */
        @Override
        public void notify(int settingId, int value) throws RemoteException {
        }

        /** Observers of single settings leave the load notification alone. */
        @Override
        public void onConfigurationChanged() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
