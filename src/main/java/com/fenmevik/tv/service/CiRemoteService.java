package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ICiService; callers bind it and cast the binder with
 * {@link CiServiceStub#asInterface}, the service side extends {@link CiServiceStub}; calls to another process
 * go through the Parcel form of {@link CiServiceStub#onTransact}.
 */
public interface CiRemoteService extends IInterface {

    void registerObserver(CiServiceObserver observer) throws RemoteException;

    void unregisterObserver(CiServiceObserver observer) throws RemoteException;

    String ciCommand(String command) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class CiServiceStub extends Binder implements CiRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ICiService";

        static final int TRANSACTION_registerObserver_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_ciCommand_2 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public CiServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CiRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof CiRemoteService ? (CiRemoteService) iin : new Proxy(obj);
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
                case TRANSACTION_registerObserver_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    CiServiceObserver observer = CiServiceObserver.CiServiceObserverStub.asInterface(_data.readStrongBinder());
                    registerObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterObserver_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    CiServiceObserver observer = CiServiceObserver.CiServiceObserverStub.asInterface(_data.readStrongBinder());
                    unregisterObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_ciCommand_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    String command = _data.readString();
                    String result = ciCommand(command);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeString(result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements CiRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerObserver(CiServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerObserver_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterObserver(CiServiceObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterObserver_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String ciCommand(String command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    mRemote.transact(TRANSACTION_ciCommand_2, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
