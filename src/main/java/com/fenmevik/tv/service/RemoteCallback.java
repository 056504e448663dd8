package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IRemoteCallback; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}; calls to another process
 * go through the Parcel form of {@link Stub#onTransact}.
 */
public interface RemoteCallback extends IInterface {

    void onInputSourceChanged(int oldSource) throws RemoteException;

    void onInputSourceStatusChanged(int source, int status) throws RemoteException;

    void onInputSourceDetected(int source, boolean isConnected) throws RemoteException;

    void onSourceEvent(int param) throws RemoteException;

    void onSourceNotification(int param) throws RemoteException;

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    abstract class Stub extends Binder implements RemoteCallback {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IRemoteCallback";

        static final int TRANSACTION_onInputSourceChanged_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onInputSourceStatusChanged_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onInputSourceDetected_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onSourceEvent_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onSourceNotification_4 = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof RemoteCallback ? (RemoteCallback) iin : new Proxy(obj);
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
                case TRANSACTION_onInputSourceChanged_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    int oldSource = _data.readInt();
                    onInputSourceChanged(oldSource);
                    return true;
                }
                case TRANSACTION_onInputSourceStatusChanged_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    int source = _data.readInt();
                    int status = _data.readInt();
                    onInputSourceStatusChanged(source, status);
                    return true;
                }
                case TRANSACTION_onInputSourceDetected_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    int source = _data.readInt();
                    boolean isConnected = _data.readInt() != 0;
                    onInputSourceDetected(source, isConnected);
                    return true;
                }
                case TRANSACTION_onSourceEvent_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int param = _data.readInt();
                    onSourceEvent(param);
                    return true;
                }
                case TRANSACTION_onSourceNotification_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    int param = _data.readInt();
                    onSourceNotification(param);
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements RemoteCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInputSourceChanged(int oldSource) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(oldSource);
                    mRemote.transact(TRANSACTION_onInputSourceChanged_0, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onInputSourceStatusChanged(int source, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(source);
                    _data.writeInt(status);
                    mRemote.transact(TRANSACTION_onInputSourceStatusChanged_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onInputSourceDetected(int source, boolean isConnected) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(source);
                    _data.writeInt(isConnected ? 1 : 0);
                    mRemote.transact(TRANSACTION_onInputSourceDetected_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSourceEvent(int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(param);
                    mRemote.transact(TRANSACTION_onSourceEvent_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSourceNotification(int param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(param);
                    mRemote.transact(TRANSACTION_onSourceNotification_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
