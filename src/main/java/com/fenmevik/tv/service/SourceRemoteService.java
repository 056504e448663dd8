package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.graphics.Rect;
import com.fenmevik.tv.common.VideoInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ISourceService; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}; calls to another process
 * go through the Parcel form of {@link Stub#onTransact}.
 */
public interface SourceRemoteService extends IInterface {

    int getCount() throws RemoteException;

    void registerCallback(RemoteCallback callback) throws RemoteException;

    void unregisterCallback(RemoteCallback callback) throws RemoteException;

    boolean isSupported(int sourceId) throws RemoteException;

    boolean isEnabledFor(int sourceId) throws RemoteException;

    int getSignalType() throws RemoteException;

    int getVolume() throws RemoteException;

    int getValue(int sourceId) throws RemoteException;

    int getFlags() throws RemoteException;

    int getSetting(int signalLevel) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getStatus(int inputSource) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isMuted() throws RemoteException;

    int[] getIdList() throws RemoteException;

    int getLevel(int mode) throws RemoteException;

    String getName(int portId) throws RemoteException;

    int[] getPortList() throws RemoteException;

    VideoInfo getCurrentVideoInfo() throws RemoteException;

    VideoInfo getVideoInfo() throws RemoteException;

    Rect getActiveRect() throws RemoteException;

    boolean setVideoRect(Rect rect) throws RemoteException;

    boolean isActive() throws RemoteException;

    boolean setEnabled(boolean on) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isAvailable(int portId) throws RemoteException;

    int getMode() throws RemoteException;

    boolean setOutputRect(Rect rect) throws RemoteException;

    Rect getOutputRect() throws RemoteException;

    void setInputSource(int sourceId) throws RemoteException;

    int getDisplayMode() throws RemoteException;

    boolean setValues(int[] values) throws RemoteException;

    int[] getTable() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class Stub extends Binder implements SourceRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISourceService";

        static final int TRANSACTION_getCount_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerCallback_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isSupported_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isEnabledFor_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSignalType_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getVolume_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getValue_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getFlags_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getSetting_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isPlaying_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getStatus_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_isReady_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isMuted_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getIdList_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getLevel_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getName_16 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getPortList_17 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getCurrentVideoInfo_18 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getVideoInfo_19 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getActiveRect_20 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_setVideoRect_21 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_isActive_22 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_setEnabled_23 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_isConnected_24 = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_isAvailable_25 = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getMode_26 = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setOutputRect_27 = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getOutputRect_28 = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setInputSource_29 = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getDisplayMode_30 = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setValues_31 = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getTable_32 = IBinder.FIRST_CALL_TRANSACTION + 32;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SourceRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SourceRemoteService ? (SourceRemoteService) iin : new Proxy(obj);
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
                case TRANSACTION_getCount_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getCount();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_registerCallback_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    RemoteCallback callback = RemoteCallback.Stub.asInterface(_data.readStrongBinder());
                    registerCallback(callback);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterCallback_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    RemoteCallback callback = RemoteCallback.Stub.asInterface(_data.readStrongBinder());
                    unregisterCallback(callback);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_isSupported_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int sourceId = _data.readInt();
                    boolean result = isSupported(sourceId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isEnabledFor_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    int sourceId = _data.readInt();
                    boolean result = isEnabledFor(sourceId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getSignalType_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getSignalType();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getVolume_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getVolume();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getValue_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int sourceId = _data.readInt();
                    int result = getValue(sourceId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getFlags_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getFlags();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getSetting_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    int signalLevel = _data.readInt();
                    int result = getSetting(signalLevel);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_isPlaying_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isPlaying();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getStatus_11: {
                    _data.enforceInterface(DESCRIPTOR);
                    int inputSource = _data.readInt();
                    int result = getStatus(inputSource);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_isReady_12: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isReady();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isMuted_13: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isMuted();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getIdList_14: {
                    _data.enforceInterface(DESCRIPTOR);
                    int[] result = getIdList();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeIntArray(result);
                    }
                    return true;
                }
                case TRANSACTION_getLevel_15: {
                    _data.enforceInterface(DESCRIPTOR);
                    int mode = _data.readInt();
                    int result = getLevel(mode);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getName_16: {
                    _data.enforceInterface(DESCRIPTOR);
                    int portId = _data.readInt();
                    String result = getName(portId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeString(result);
                    }
                    return true;
                }
                case TRANSACTION_getPortList_17: {
                    _data.enforceInterface(DESCRIPTOR);
                    int[] result = getPortList();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeIntArray(result);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentVideoInfo_18: {
                    _data.enforceInterface(DESCRIPTOR);
                    VideoInfo result = getCurrentVideoInfo();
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
                case TRANSACTION_getVideoInfo_19: {
                    _data.enforceInterface(DESCRIPTOR);
                    VideoInfo result = getVideoInfo();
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
                case TRANSACTION_getActiveRect_20: {
                    _data.enforceInterface(DESCRIPTOR);
                    Rect result = getActiveRect();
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
                case TRANSACTION_setVideoRect_21: {
                    _data.enforceInterface(DESCRIPTOR);
                    Rect rect = _data.readInt() != 0 ? (Rect) Rect.CREATOR.createFromParcel(_data) : null;
                    boolean result = setVideoRect(rect);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isActive_22: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isActive();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setEnabled_23: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean on = _data.readInt() != 0;
                    boolean result = setEnabled(on);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isConnected_24: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isConnected();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_isAvailable_25: {
                    _data.enforceInterface(DESCRIPTOR);
                    int portId = _data.readInt();
                    boolean result = isAvailable(portId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getMode_26: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getMode();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setOutputRect_27: {
                    _data.enforceInterface(DESCRIPTOR);
                    Rect rect = _data.readInt() != 0 ? (Rect) Rect.CREATOR.createFromParcel(_data) : null;
                    boolean result = setOutputRect(rect);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getOutputRect_28: {
                    _data.enforceInterface(DESCRIPTOR);
                    Rect result = getOutputRect();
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
                case TRANSACTION_setInputSource_29: {
                    _data.enforceInterface(DESCRIPTOR);
                    int sourceId = _data.readInt();
                    setInputSource(sourceId);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_getDisplayMode_30: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getDisplayMode();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setValues_31: {
                    _data.enforceInterface(DESCRIPTOR);
                    int[] values = _data.createIntArray();
                    boolean result = setValues(values);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getTable_32: {
                    _data.enforceInterface(DESCRIPTOR);
                    int[] result = getTable();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeIntArray(result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements SourceRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCount_0, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(RemoteCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(RemoteCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported(int sourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sourceId);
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
            public boolean isEnabledFor(int sourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sourceId);
                    mRemote.transact(TRANSACTION_isEnabledFor_4, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSignalType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSignalType_5, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVolume() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVolume_6, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getValue(int sourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sourceId);
                    mRemote.transact(TRANSACTION_getValue_7, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getFlags() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getFlags_8, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSetting(int signalLevel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(signalLevel);
                    mRemote.transact(TRANSACTION_getSetting_9, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isPlaying_10, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus(int inputSource) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inputSource);
                    mRemote.transact(TRANSACTION_getStatus_11, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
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
                    mRemote.transact(TRANSACTION_isReady_12, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMuted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isMuted_13, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getIdList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIdList_14, _data, _reply, 0);
                    _reply.readException();
                    int[] result = _reply.createIntArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLevel(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(TRANSACTION_getLevel_15, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getName(int portId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(portId);
                    mRemote.transact(TRANSACTION_getName_16, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getPortList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPortList_17, _data, _reply, 0);
                    _reply.readException();
                    int[] result = _reply.createIntArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public VideoInfo getCurrentVideoInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentVideoInfo_18, _data, _reply, 0);
                    _reply.readException();
                    VideoInfo result = _reply.readInt() != 0 ? (VideoInfo) VideoInfo.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public VideoInfo getVideoInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVideoInfo_19, _data, _reply, 0);
                    _reply.readException();
                    VideoInfo result = _reply.readInt() != 0 ? (VideoInfo) VideoInfo.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Rect getActiveRect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getActiveRect_20, _data, _reply, 0);
                    _reply.readException();
                    Rect result = _reply.readInt() != 0 ? (Rect) Rect.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setVideoRect(Rect rect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (rect != null) {
                        _data.writeInt(1);
                        rect.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setVideoRect_21, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isActive_22, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setEnabled(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    mRemote.transact(TRANSACTION_setEnabled_23, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isConnected_24, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAvailable(int portId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(portId);
                    mRemote.transact(TRANSACTION_isAvailable_25, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getMode_26, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setOutputRect(Rect rect) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (rect != null) {
                        _data.writeInt(1);
                        rect.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setOutputRect_27, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Rect getOutputRect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getOutputRect_28, _data, _reply, 0);
                    _reply.readException();
                    Rect result = _reply.readInt() != 0 ? (Rect) Rect.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setInputSource(int sourceId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sourceId);
                    mRemote.transact(TRANSACTION_setInputSource_29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDisplayMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDisplayMode_30, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setValues(int[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(values);
                    mRemote.transact(TRANSACTION_setValues_31, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getTable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTable_32, _data, _reply, 0);
                    _reply.readException();
                    int[] result = _reply.createIntArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
