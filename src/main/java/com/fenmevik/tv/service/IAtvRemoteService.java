package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelFilter;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IAtvService; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}; calls to another process
 * go through the Parcel form of {@link Stub#onTransact}.
 */
public interface IAtvRemoteService extends IInterface {

    void registerCallback(IAtvCallback callback) throws RemoteException;

    void unregisterCallback(IAtvCallback callback) throws RemoteException;

    int countChannels(ChannelFilter filter) throws RemoteException;

    int getScanProgress() throws RemoteException;

    boolean clearFilter(ChannelFilter filter) throws RemoteException;

    boolean applyFilter(ChannelFilter filter) throws RemoteException;

    int getChannelStatus(int channelId) throws RemoteException;

    int getStatus() throws RemoteException;

    int applyOption(int option, boolean value) throws RemoteException;

    int setIntProperty(int property, int value) throws RemoteException;

    int getChannelType(int channelId) throws RemoteException;

    String getStringProperty(int property, String defValue) throws RemoteException;

    AtvChannelInfo getChannelInfo(int channelId) throws RemoteException;

    List<AtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException;

    int startScan(AtvScanParameters params) throws RemoteException;

    int startAsyncScan(AtvScanParameters params) throws RemoteException;

    int getMode() throws RemoteException;

    boolean isScanning() throws RemoteException;

    int getChannelState(int channelId) throws RemoteException;

    boolean setFlag(int flag, boolean value) throws RemoteException;

    int setIntOption(int option, int value) throws RemoteException;

    int getIntOption(int option, int defValue) throws RemoteException;

    boolean storeChannel(AtvChannelInfo channel) throws RemoteException;

    int getChannelIndex(String command) throws RemoteException;

    int getTunerCount() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class Stub extends Binder implements IAtvRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAtvService";

        static final int TRANSACTION_registerCallback_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterCallback_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_countChannels_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getScanProgress_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_clearFilter_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_applyFilter_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getChannelStatus_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getStatus_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_applyOption_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setIntProperty_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getChannelType_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getStringProperty_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getChannelInfo_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getChannelList_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_startScan_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_startAsyncScan_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getMode_16 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_isScanning_17 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getChannelState_18 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setFlag_19 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setIntOption_20 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getIntOption_21 = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_storeChannel_22 = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getChannelIndex_23 = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getTunerCount_24 = IBinder.FIRST_CALL_TRANSACTION + 24;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAtvRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAtvRemoteService ? (IAtvRemoteService) iin : new Proxy(obj);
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
                case TRANSACTION_registerCallback_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    IAtvCallback callback = IAtvCallback.Stub.asInterface(_data.readStrongBinder());
                    registerCallback(callback);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterCallback_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    IAtvCallback callback = IAtvCallback.Stub.asInterface(_data.readStrongBinder());
                    unregisterCallback(callback);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_countChannels_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    int result = countChannels(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getScanProgress_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getScanProgress();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_clearFilter_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    boolean result = clearFilter(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_applyFilter_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    boolean result = applyFilter(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getChannelStatus_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = getChannelStatus(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getStatus_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getStatus();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_applyOption_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    int option = _data.readInt();
                    boolean value = _data.readInt() != 0;
                    int result = applyOption(option, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setIntProperty_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    int property = _data.readInt();
                    int value = _data.readInt();
                    int result = setIntProperty(property, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getChannelType_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = getChannelType(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getStringProperty_11: {
                    _data.enforceInterface(DESCRIPTOR);
                    int property = _data.readInt();
                    String defValue = _data.readString();
                    String result = getStringProperty(property, defValue);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeString(result);
                    }
                    return true;
                }
                case TRANSACTION_getChannelInfo_12: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    AtvChannelInfo result = getChannelInfo(channelId);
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
                case TRANSACTION_getChannelList_13: {
                    _data.enforceInterface(DESCRIPTOR);
                    ChannelFilter filter = _data.readInt() != 0 ? (ChannelFilter) ChannelFilter.CREATOR.createFromParcel(_data) : null;
                    List<AtvChannelInfo> result = getChannelList(filter);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_startScan_14: {
                    _data.enforceInterface(DESCRIPTOR);
                    AtvScanParameters params = _data.readInt() != 0 ? (AtvScanParameters) AtvScanParameters.CREATOR.createFromParcel(_data) : null;
                    int result = startScan(params);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_startAsyncScan_15: {
                    _data.enforceInterface(DESCRIPTOR);
                    AtvScanParameters params = _data.readInt() != 0 ? (AtvScanParameters) AtvScanParameters.CREATOR.createFromParcel(_data) : null;
                    int result = startAsyncScan(params);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getMode_16: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getMode();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_isScanning_17: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isScanning();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getChannelState_18: {
                    _data.enforceInterface(DESCRIPTOR);
                    int channelId = _data.readInt();
                    int result = getChannelState(channelId);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setFlag_19: {
                    _data.enforceInterface(DESCRIPTOR);
                    int flag = _data.readInt();
                    boolean value = _data.readInt() != 0;
                    boolean result = setFlag(flag, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setIntOption_20: {
                    _data.enforceInterface(DESCRIPTOR);
                    int option = _data.readInt();
                    int value = _data.readInt();
                    int result = setIntOption(option, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getIntOption_21: {
                    _data.enforceInterface(DESCRIPTOR);
                    int option = _data.readInt();
                    int defValue = _data.readInt();
                    int result = getIntOption(option, defValue);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_storeChannel_22: {
                    _data.enforceInterface(DESCRIPTOR);
                    AtvChannelInfo channel = _data.readInt() != 0 ? (AtvChannelInfo) AtvChannelInfo.CREATOR.createFromParcel(_data) : null;
                    boolean result = storeChannel(channel);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getChannelIndex_23: {
                    _data.enforceInterface(DESCRIPTOR);
                    String command = _data.readString();
                    int result = getChannelIndex(command);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getTunerCount_24: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getTunerCount();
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

        private static class Proxy implements IAtvRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(IAtvCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerCallback_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IAtvCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_unregisterCallback_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int countChannels(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_countChannels_2, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getScanProgress() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getScanProgress_3, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean clearFilter(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_clearFilter_4, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean applyFilter(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_applyFilter_5, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelStatus(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_getChannelStatus_6, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getStatus_7, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int applyOption(int option, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeInt(value ? 1 : 0);
                    mRemote.transact(TRANSACTION_applyOption_8, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setIntProperty(int property, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(property);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_setIntProperty_9, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelType(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_getChannelType_10, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStringProperty(int property, String defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(property);
                    _data.writeString(defValue);
                    mRemote.transact(TRANSACTION_getStringProperty_11, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AtvChannelInfo getChannelInfo(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_getChannelInfo_12, _data, _reply, 0);
                    _reply.readException();
                    AtvChannelInfo result = _reply.readInt() != 0 ? (AtvChannelInfo) AtvChannelInfo.CREATOR.createFromParcel(_reply) : null;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<AtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_getChannelList_13, _data, _reply, 0);
                    _reply.readException();
                    List<AtvChannelInfo> result = _reply.createTypedArrayList(AtvChannelInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startScan(AtvScanParameters params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_startScan_14, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int startAsyncScan(AtvScanParameters params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_startAsyncScan_15, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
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
                    mRemote.transact(TRANSACTION_getMode_16, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isScanning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isScanning_17, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelState(int channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channelId);
                    mRemote.transact(TRANSACTION_getChannelState_18, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setFlag(int flag, boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag);
                    _data.writeInt(value ? 1 : 0);
                    mRemote.transact(TRANSACTION_setFlag_19, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setIntOption(int option, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_setIntOption_20, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getIntOption(int option, int defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeInt(defValue);
                    mRemote.transact(TRANSACTION_getIntOption_21, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean storeChannel(AtvChannelInfo channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (channel != null) {
                        _data.writeInt(1);
                        channel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_storeChannel_22, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelIndex(String command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    mRemote.transact(TRANSACTION_getChannelIndex_23, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTunerCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTunerCount_24, _data, _reply, 0);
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
