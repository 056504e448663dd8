package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IResourceService; callers bind it and cast the binder with
 * {@link ResourceRemoteServiceStub#asInterface}, the service side extends {@link ResourceRemoteServiceStub}; calls to another process
 * go through the Parcel form of {@link ResourceRemoteServiceStub#onTransact}.
 */
public interface IResourceRemoteService extends IInterface {

    boolean acquireResource(int resourceId, String tag, int tid, IResourceServiceObserver listener) throws RemoteException;

    void updateResource(int resourceId, int timeout, String tag, int tid, int priority, IResourceServiceObserver listener) throws RemoteException;

    void releaseResource(int resourceId, int tid, IResourceServiceObserver listener) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class ResourceRemoteServiceStub extends Binder implements IResourceRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IResourceService";

        static final int TRANSACTION_acquireResource_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_updateResource_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_releaseResource_2 = IBinder.FIRST_CALL_TRANSACTION + 2;

        public ResourceRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResourceRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IResourceRemoteService ? (IResourceRemoteService) iin : new Proxy(obj);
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
                case TRANSACTION_acquireResource_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resourceId = _data.readInt();
                    String tag = _data.readString();
                    int tid = _data.readInt();
                    IResourceServiceObserver listener = IResourceServiceObserver.ResourceServiceObserverStub.asInterface(_data.readStrongBinder());
                    boolean result = acquireResource(resourceId, tag, tid, listener);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_updateResource_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resourceId = _data.readInt();
                    int timeout = _data.readInt();
                    String tag = _data.readString();
                    int tid = _data.readInt();
                    int priority = _data.readInt();
                    IResourceServiceObserver listener = IResourceServiceObserver.ResourceServiceObserverStub.asInterface(_data.readStrongBinder());
                    updateResource(resourceId, timeout, tag, tid, priority, listener);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_releaseResource_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    int resourceId = _data.readInt();
                    int tid = _data.readInt();
                    IResourceServiceObserver listener = IResourceServiceObserver.ResourceServiceObserverStub.asInterface(_data.readStrongBinder());
                    releaseResource(resourceId, tid, listener);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements IResourceRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean acquireResource(int resourceId, String tag, int tid, IResourceServiceObserver listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    _data.writeString(tag);
                    _data.writeInt(tid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_acquireResource_0, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateResource(int resourceId, int timeout, String tag, int tid, int priority, IResourceServiceObserver listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    _data.writeInt(timeout);
                    _data.writeString(tag);
                    _data.writeInt(tid);
                    _data.writeInt(priority);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_updateResource_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void releaseResource(int resourceId, int tid, IResourceServiceObserver listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resourceId);
                    _data.writeInt(tid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_releaseResource_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
