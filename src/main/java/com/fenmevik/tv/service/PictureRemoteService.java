package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IPictureService; callers bind it and cast the binder with
 * {@link PictureRemoteServiceStub#asInterface}, the service side extends {@link PictureRemoteServiceStub}; calls to another process
 * go through the Parcel form of {@link PictureRemoteServiceStub#onTransact}.
 */
public interface PictureRemoteService extends IInterface {

    void registerObserver(PictureServiceObserver observer) throws RemoteException;

    void unregisterObserver(PictureServiceObserver observer) throws RemoteException;

    boolean isPictureReady() throws RemoteException;

    boolean setPictureEnabled(boolean enabled) throws RemoteException;

    boolean isPictureLocked() throws RemoteException;

    boolean setPictureOption(String filePath, boolean includeAnimation, boolean includeGraphics) throws RemoteException;

    boolean isPictureModeSupported(int mode) throws RemoteException;

    int getPictureMode() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class PictureRemoteServiceStub extends Binder implements PictureRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IPictureService";

        static final int TRANSACTION_registerObserver_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isPictureReady_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setPictureEnabled_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isPictureLocked_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setPictureOption_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isPictureModeSupported_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getPictureMode_7 = IBinder.FIRST_CALL_TRANSACTION + 7;

        public PictureRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PictureRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PictureRemoteService ? (PictureRemoteService) iin : new Proxy(obj);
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
                    PictureServiceObserver observer = PictureServiceObserver.PictureServiceObserverStub.asInterface(_data.readStrongBinder());
                    registerObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterObserver_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    PictureServiceObserver observer = PictureServiceObserver.PictureServiceObserverStub.asInterface(_data.readStrongBinder());
                    unregisterObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_isPictureReady_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isPictureReady();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setPictureEnabled_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean enabled = _data.readInt() != 0;
                    boolean result = setPictureEnabled(enabled);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isPictureLocked_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isPictureLocked();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setPictureOption_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    String filePath = _data.readString();
                    boolean includeAnimation = _data.readInt() != 0;
                    boolean includeGraphics = _data.readInt() != 0;
                    boolean result = setPictureOption(filePath, includeAnimation, includeGraphics);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isPictureModeSupported_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int mode = _data.readInt();
                    boolean result = isPictureModeSupported(mode);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getPictureMode_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getPictureMode();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements PictureRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerObserver(PictureServiceObserver observer) throws RemoteException {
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
            public void unregisterObserver(PictureServiceObserver observer) throws RemoteException {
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
            public boolean isPictureReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isPictureReady_2, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPictureEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setPictureEnabled_3, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPictureLocked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isPictureLocked_4, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPictureOption(String filePath, boolean includeAnimation, boolean includeGraphics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeInt(includeAnimation ? 1 : 0);
                    _data.writeInt(includeGraphics ? 1 : 0);
                    mRemote.transact(TRANSACTION_setPictureOption_5, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPictureModeSupported(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(TRANSACTION_isPictureModeSupported_6, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPictureMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPictureMode_7, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
