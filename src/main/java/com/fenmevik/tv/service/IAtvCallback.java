package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.fenmevik.tv.atv.AtvChannelInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IAtvCallback; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}; calls to another process
 * go through the Parcel form of {@link Stub#onTransact}.
 */
public interface IAtvCallback extends IInterface {

    void notifyScanStarted() throws RemoteException;

    void notifyScanCompleted() throws RemoteException;

    void notifyScanCanceled() throws RemoteException;

    void notifyScanError() throws RemoteException;

    void notifyScanPercentageProgress(int progress, int total) throws RemoteException;

    void notifyScanProgress(AtvChannelInfo channelInfo) throws RemoteException;

    void notifyScanStatus(int status, int value) throws RemoteException;

    void notifyScanFrequency(int frequency) throws RemoteException;

    void notifyScanUserIntervention(int type, int value1, int value2) throws RemoteException;

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    abstract class Stub extends Binder implements IAtvCallback {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAtvCallback";

        static final int TRANSACTION_notifyScanStarted_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_notifyScanCompleted_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_notifyScanCanceled_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_notifyScanError_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_notifyScanPercentageProgress_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_notifyScanProgress_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_notifyScanStatus_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_notifyScanFrequency_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_notifyScanUserIntervention_8 = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAtvCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAtvCallback ? (IAtvCallback) iin : new Proxy(obj);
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
                case TRANSACTION_notifyScanStarted_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    notifyScanStarted();
                    return true;
                }
                case TRANSACTION_notifyScanCompleted_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    notifyScanCompleted();
                    return true;
                }
                case TRANSACTION_notifyScanCanceled_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    notifyScanCanceled();
                    return true;
                }
                case TRANSACTION_notifyScanError_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    notifyScanError();
                    return true;
                }
                case TRANSACTION_notifyScanPercentageProgress_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    int progress = _data.readInt();
                    int total = _data.readInt();
                    notifyScanPercentageProgress(progress, total);
                    return true;
                }
                case TRANSACTION_notifyScanProgress_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    AtvChannelInfo channelInfo = _data.readInt() != 0 ? (AtvChannelInfo) AtvChannelInfo.CREATOR.createFromParcel(_data) : null;
                    notifyScanProgress(channelInfo);
                    return true;
                }
                case TRANSACTION_notifyScanStatus_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int status = _data.readInt();
                    int value = _data.readInt();
                    notifyScanStatus(status, value);
                    return true;
                }
                case TRANSACTION_notifyScanFrequency_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int frequency = _data.readInt();
                    notifyScanFrequency(frequency);
                    return true;
                }
                case TRANSACTION_notifyScanUserIntervention_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    int value1 = _data.readInt();
                    int value2 = _data.readInt();
                    notifyScanUserIntervention(type, value1, value2);
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements IAtvCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyScanStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_notifyScanStarted_0, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanCompleted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_notifyScanCompleted_1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanCanceled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_notifyScanCanceled_2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_notifyScanError_3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanPercentageProgress(int progress, int total) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    _data.writeInt(total);
                    mRemote.transact(TRANSACTION_notifyScanPercentageProgress_4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanProgress(AtvChannelInfo channelInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (channelInfo != null) {
                        _data.writeInt(1);
                        channelInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_notifyScanProgress_5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanStatus(int status, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_notifyScanStatus_6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanFrequency(int frequency) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(frequency);
                    mRemote.transact(TRANSACTION_notifyScanFrequency_7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyScanUserIntervention(int type, int value1, int value2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(value1);
                    _data.writeInt(value2);
                    mRemote.transact(TRANSACTION_notifyScanUserIntervention_8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
