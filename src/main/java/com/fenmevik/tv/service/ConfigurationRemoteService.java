package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.fenmevik.tv.common.ConfigValue;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IConfigurationService; callers bind it and cast the binder with
 * {@link ConfigurationRemoteServiceStub#asInterface}, the service side extends {@link ConfigurationRemoteServiceStub}; calls to another process
 * go through the Parcel form of {@link ConfigurationRemoteServiceStub#onTransact}.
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

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class ConfigurationRemoteServiceStub extends Binder implements ConfigurationRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationService";

        static final int TRANSACTION_isActive_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isReady_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isEnabled_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isSupported_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getValue_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setValue_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_registerObserver_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_unregisterObserver_7 = IBinder.FIRST_CALL_TRANSACTION + 7;

        public ConfigurationRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ConfigurationRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ConfigurationRemoteService ? (ConfigurationRemoteService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_isActive_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isActive();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isReady_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isReady();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isEnabled_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isEnabled();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isSupported_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resetType = _data.readInt();
                    boolean result = isSupported(resetType);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getValue_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    int inputSrc = _data.readInt();
                    int key = _data.readInt();
                    int expectedType = _data.readInt();
                    ConfigValue result = getValue(inputSrc, key, expectedType);
                    if (_reply != null) {
                        _reply.writeNoException();
                        if (result != null) {
                            _reply.writeInt(1);
                            result.writeToParcel(_reply, 0);
                        } else {
                            _reply.writeInt(0);
                        }
                    }
                    return true;
                }
                case TRANSACTION_setValue_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    int inputSrc = _data.readInt();
                    int key = _data.readInt();
                    ConfigValue value = _data.readInt() != 0 ? (ConfigValue) ConfigValue.CREATOR.createFromParcel(_data) : null;
                    boolean result = setValue(inputSrc, key, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_registerObserver_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    ConfigurationServiceObserver observer = ConfigurationServiceObserver.ConfigurationServiceObserverStub.asInterface(_data.readStrongBinder());
                    registerObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterObserver_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    ConfigurationServiceObserver observer = ConfigurationServiceObserver.ConfigurationServiceObserverStub.asInterface(_data.readStrongBinder());
                    unregisterObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements ConfigurationRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isActive_0, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isReady_1, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isEnabled_2, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported(int resetType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resetType);
                    mRemote.transact(TRANSACTION_isSupported_3, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ConfigValue getValue(int inputSrc, int key, int expectedType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inputSrc);
                    _data.writeInt(key);
                    _data.writeInt(expectedType);
                    mRemote.transact(TRANSACTION_getValue_4, _data, _reply, 0);
                    _reply.readException();
                    ConfigValue result = _reply.readInt() != 0 ? (ConfigValue) ConfigValue.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setValue(int inputSrc, int key, ConfigValue value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inputSrc);
                    _data.writeInt(key);
                    if (value != null) {
                        _data.writeInt(1);
                        value.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setValue_5, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerObserver(ConfigurationServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerObserver_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterObserver(ConfigurationServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterObserver_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
