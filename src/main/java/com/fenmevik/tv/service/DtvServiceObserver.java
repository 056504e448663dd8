package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.fenmevik.tv.dtv.DtvChannelInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IDtvServiceObserver; callers bind it and cast the binder with
 * {@link DtvServiceObserverStub#asInterface}, the service side extends {@link DtvServiceObserverStub}; calls to another process
 * go through the Parcel form of {@link DtvServiceObserverStub#onTransact}.
 */
public interface DtvServiceObserver extends IInterface {

    void onReady() throws RemoteException;

    void onChannelChanged(DtvChannelInfo info) throws RemoteException;

    void onTuneProgress(int progress, int eventType) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    void onStopped() throws RemoteException;

    void onSearchStarted() throws RemoteException;

    void onUpdated() throws RemoteException;

    void onScanProgress(int progress, int eventType) throws RemoteException;

    void onServiceStatus(int lock, int originalChannelId) throws RemoteException;

    void onError(int error) throws RemoteException;

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    abstract class DtvServiceObserverStub extends Binder implements DtvServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IDtvServiceObserver";

        static final int TRANSACTION_onReady_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onChannelChanged_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onTuneProgress_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onStateChanged_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onStopped_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onSearchStarted_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onUpdated_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onScanProgress_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onServiceStatus_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onError_9 = IBinder.FIRST_CALL_TRANSACTION + 9;

        public DtvServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DtvServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof DtvServiceObserver ? (DtvServiceObserver) iin : new Proxy(obj);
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
                case TRANSACTION_onReady_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    onReady();
                    return true;
                }
                case TRANSACTION_onChannelChanged_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    DtvChannelInfo info = _data.readInt() != 0 ? (DtvChannelInfo) DtvChannelInfo.CREATOR.createFromParcel(_data) : null;
                    onChannelChanged(info);
                    return true;
                }
                case TRANSACTION_onTuneProgress_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    int progress = _data.readInt();
                    int eventType = _data.readInt();
                    onTuneProgress(progress, eventType);
                    return true;
                }
                case TRANSACTION_onStateChanged_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int state = _data.readInt();
                    onStateChanged(state);
                    return true;
                }
                case TRANSACTION_onStopped_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    onStopped();
                    return true;
                }
                case TRANSACTION_onSearchStarted_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    onSearchStarted();
                    return true;
                }
                case TRANSACTION_onUpdated_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    onUpdated();
                    return true;
                }
                case TRANSACTION_onScanProgress_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int progress = _data.readInt();
                    int eventType = _data.readInt();
                    onScanProgress(progress, eventType);
                    return true;
                }
                case TRANSACTION_onServiceStatus_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    int lock = _data.readInt();
                    int originalChannelId = _data.readInt();
                    onServiceStatus(lock, originalChannelId);
                    return true;
                }
                case TRANSACTION_onError_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    int error = _data.readInt();
                    onError(error);
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements DtvServiceObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onReady_0, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onChannelChanged(DtvChannelInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onChannelChanged_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onTuneProgress(int progress, int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    _data.writeInt(eventType);
                    mRemote.transact(TRANSACTION_onTuneProgress_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStateChanged(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    mRemote.transact(TRANSACTION_onStateChanged_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onStopped() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onStopped_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSearchStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onSearchStarted_5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onUpdated() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onUpdated_6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onScanProgress(int progress, int eventType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    _data.writeInt(eventType);
                    mRemote.transact(TRANSACTION_onScanProgress_7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onServiceStatus(int lock, int originalChannelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lock);
                    _data.writeInt(originalChannelId);
                    mRemote.transact(TRANSACTION_onServiceStatus_8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error);
                    mRemote.transact(TRANSACTION_onError_9, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
