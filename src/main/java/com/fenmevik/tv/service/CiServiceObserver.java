package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ICiServiceObserver; callers bind it and cast the binder with
 * {@link CiServiceObserverStub#asInterface}, the service side extends {@link CiServiceObserverStub}; calls to another process
 * go through the Parcel form of {@link CiServiceObserverStub#onTransact}.
 */
public interface CiServiceObserver extends IInterface {

    void notifyCiStatus(String status) throws RemoteException;

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    abstract class CiServiceObserverStub extends Binder implements CiServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ICiServiceObserver";

        static final int TRANSACTION_notifyCiStatus_0 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public CiServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CiServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof CiServiceObserver ? (CiServiceObserver) iin : new Proxy(obj);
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
                case TRANSACTION_notifyCiStatus_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    String status = _data.readString();
                    notifyCiStatus(status);
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements CiServiceObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyCiStatus(String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(status);
                    mRemote.transact(TRANSACTION_notifyCiStatus_0, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
