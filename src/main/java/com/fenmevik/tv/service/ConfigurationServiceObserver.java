package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IConfigurationServiceObserver; callers bind it and cast the binder with
 * {@link ConfigurationServiceObserverStub#asInterface}, the service side extends {@link ConfigurationServiceObserverStub}; calls to another process
 * go through the Parcel form of {@link ConfigurationServiceObserverStub#onTransact}.
 */
public interface ConfigurationServiceObserver extends IInterface {

    void onConfigurationChanged() throws RemoteException;

    void notify(int settingId, int value) throws RemoteException;

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    class ConfigurationServiceObserverStub extends Binder implements ConfigurationServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationServiceObserver";

        static final int TRANSACTION_onConfigurationChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_notify_1 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ConfigurationServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ConfigurationServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ConfigurationServiceObserver ? (ConfigurationServiceObserver) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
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
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onConfigurationChanged_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    onConfigurationChanged();
                    return true;
                }
                case TRANSACTION_notify_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    int settingId = _data.readInt();
                    int value = _data.readInt();
                    notify(settingId, value);
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements ConfigurationServiceObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onConfigurationChanged() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onConfigurationChanged_0, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notify(int settingId, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(settingId);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_notify_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
