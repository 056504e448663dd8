package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IAudioService; callers bind it and cast the binder with
 * {@link AudioServiceStub#asInterface}, the service side extends {@link AudioServiceStub}; calls to another process
 * go through the Parcel form of {@link AudioServiceStub#onTransact}.
 */
public interface AudioRemoteService extends IInterface {

    boolean getMuteFlag() throws RemoteException;

    boolean setMuteFlag(boolean mute) throws RemoteException;

    boolean getIsRecording() throws RemoteException;

    boolean isPipAudioOutputEnabled() throws RemoteException;

    boolean setPipAudioOutput(boolean on) throws RemoteException;

    void setMicDevice(int micDevice) throws RemoteException;

    int getMicDevice() throws RemoteException;

    int getCurrentStreamType() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class AudioServiceStub extends Binder implements AudioRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAudioService";

        static final int TRANSACTION_getMuteFlag_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setMuteFlag_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getIsRecording_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isPipAudioOutputEnabled_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setPipAudioOutput_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setMicDevice_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getMicDevice_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getCurrentStreamType_7 = IBinder.FIRST_CALL_TRANSACTION + 7;

        public AudioServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AudioRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof AudioRemoteService ? (AudioRemoteService) iin : new Proxy(obj);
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
                case TRANSACTION_getMuteFlag_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = getMuteFlag();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setMuteFlag_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean mute = _data.readInt() != 0;
                    boolean result = setMuteFlag(mute);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getIsRecording_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = getIsRecording();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isPipAudioOutputEnabled_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isPipAudioOutputEnabled();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setPipAudioOutput_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean on = _data.readInt() != 0;
                    boolean result = setPipAudioOutput(on);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setMicDevice_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    int micDevice = _data.readInt();
                    setMicDevice(micDevice);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_getMicDevice_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getMicDevice();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentStreamType_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getCurrentStreamType();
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

        private static class Proxy implements AudioRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean getMuteFlag() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMuteFlag_0, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setMuteFlag(boolean mute) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mute ? 1 : 0);
                    mRemote.transact(TRANSACTION_setMuteFlag_1, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getIsRecording() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIsRecording_2, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPipAudioOutputEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isPipAudioOutputEnabled_3, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPipAudioOutput(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    mRemote.transact(TRANSACTION_setPipAudioOutput_4, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMicDevice(int micDevice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(micDevice);
                    mRemote.transact(TRANSACTION_setMicDevice_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMicDevice() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMicDevice_6, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCurrentStreamType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentStreamType_7, _data, _reply, 0);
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
