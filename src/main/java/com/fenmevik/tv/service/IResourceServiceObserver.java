package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IResourceServiceObserver; callers bind it and cast the binder with
 * {@link ResourceServiceObserverStub#asInterface}, the service side extends {@link ResourceServiceObserverStub}; calls to another process
 * go through the Parcel form of {@link ResourceServiceObserverStub#onTransact}.
 */
public interface IResourceServiceObserver extends IInterface {

    void onResourceGranted(int resourceId) throws RemoteException;

    void onResourceReleased(int resourceId) throws RemoteException;

    void onResourceRevoked(int resourceId) throws RemoteException;

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    abstract class ResourceServiceObserverStub extends Binder implements IResourceServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IResourceServiceObserver";

        static final int TRANSACTION_onResourceGranted_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onResourceReleased_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onResourceRevoked_2 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public ResourceServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResourceServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IResourceServiceObserver ? (IResourceServiceObserver) iin : new Proxy(obj);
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
                case TRANSACTION_onResourceGranted_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resourceId = _data.readInt();
                    onResourceGranted(resourceId);
                    return true;
                }
                case TRANSACTION_onResourceReleased_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resourceId = _data.readInt();
                    onResourceReleased(resourceId);
                    return true;
                }
                case TRANSACTION_onResourceRevoked_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resourceId = _data.readInt();
                    onResourceRevoked(resourceId);
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements IResourceServiceObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResourceGranted(int resourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    mRemote.transact(TRANSACTION_onResourceGranted_0, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResourceReleased(int resourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    mRemote.transact(TRANSACTION_onResourceReleased_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResourceRevoked(int resourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    mRemote.transact(TRANSACTION_onResourceRevoked_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
