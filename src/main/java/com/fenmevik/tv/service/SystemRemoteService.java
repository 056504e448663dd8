package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ISystemService; callers bind it and cast the binder with
 * {@link SystemRemoteServiceStub#asInterface}, the service side extends {@link SystemRemoteServiceStub}; calls to another process
 * go through the Parcel form of {@link SystemRemoteServiceStub#onTransact}.
 */
public interface SystemRemoteService extends IInterface {

    void registerObserver(SystemServiceObserver observer) throws RemoteException;

    void unregisterObserver(SystemServiceObserver observer) throws RemoteException;

    int sendOemCommand(String cmd, String[] response) throws RemoteException;

    boolean saveMemcMode2(int mode) throws RemoteException;

    int loadMemcMode2(boolean isSet) throws RemoteException;

    boolean setSleepTimer(boolean show, boolean notifySleepTimerWarning, int second) throws RemoteException;

    boolean setSleepTimerMode2(boolean enabled, int minute) throws RemoteException;

    int getLeftSleepTime2() throws RemoteException;

    boolean isSleepTimerModeEnabled2() throws RemoteException;

    void updateFrc() throws RemoteException;

    boolean upgradePeripheralDevice(String target, int type, String path) throws RemoteException;

    String getPeripheralDeviceVersion(int type) throws RemoteException;

    void updateBacklightDriver() throws RemoteException;

    boolean isExternalControlEnabled() throws RemoteException;

    boolean turnOffExternalControl2() throws RemoteException;

    boolean writeToExternalControl2(int action, byte[] data, int len) throws RemoteException;

    boolean initExternalCommandControl2() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class SystemRemoteServiceStub extends Binder implements SystemRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISystemService";

        static final int TRANSACTION_registerObserver_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_unregisterObserver_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendOemCommand_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_saveMemcMode2_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_loadMemcMode2_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setSleepTimer_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setSleepTimerMode2_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getLeftSleepTime2_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_isSleepTimerModeEnabled2_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_updateFrc_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_upgradePeripheralDevice_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getPeripheralDeviceVersion_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_updateBacklightDriver_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isExternalControlEnabled_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_turnOffExternalControl2_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_writeToExternalControl2_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_initExternalCommandControl2_16 = IBinder.FIRST_CALL_TRANSACTION + 16;

        public SystemRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SystemRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SystemRemoteService ? (SystemRemoteService) iin : new Proxy(obj);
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
                    SystemServiceObserver observer = SystemServiceObserver.SystemServiceObserverStub.asInterface(_data.readStrongBinder());
                    registerObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterObserver_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    SystemServiceObserver observer = SystemServiceObserver.SystemServiceObserverStub.asInterface(_data.readStrongBinder());
                    unregisterObserver(observer);
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_sendOemCommand_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    String cmd = _data.readString();
                    String[] response = _data.createStringArray();
                    int result = sendOemCommand(cmd, response);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                        _reply.writeStringArray(response);
                    }
                    return true;
                }
                case TRANSACTION_saveMemcMode2_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int mode = _data.readInt();
                    boolean result = saveMemcMode2(mode);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_loadMemcMode2_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean isSet = _data.readInt() != 0;
                    int result = loadMemcMode2(isSet);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setSleepTimer_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean show = _data.readInt() != 0;
                    boolean notifySleepTimerWarning = _data.readInt() != 0;
                    int second = _data.readInt();
                    boolean result = setSleepTimer(show, notifySleepTimerWarning, second);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_setSleepTimerMode2_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean enabled = _data.readInt() != 0;
                    int minute = _data.readInt();
                    boolean result = setSleepTimerMode2(enabled, minute);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getLeftSleepTime2_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int result = getLeftSleepTime2();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_isSleepTimerModeEnabled2_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isSleepTimerModeEnabled2();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_updateFrc_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    updateFrc();
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_upgradePeripheralDevice_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    String target = _data.readString();
                    int type = _data.readInt();
                    String path = _data.readString();
                    boolean result = upgradePeripheralDevice(target, type, path);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getPeripheralDeviceVersion_11: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    String result = getPeripheralDeviceVersion(type);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeString(result);
                    }
                    return true;
                }
                case TRANSACTION_updateBacklightDriver_12: {
                    _data.enforceInterface(DESCRIPTOR);
                    updateBacklightDriver();
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_isExternalControlEnabled_13: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = isExternalControlEnabled();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_turnOffExternalControl2_14: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = turnOffExternalControl2();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_writeToExternalControl2_15: {
                    _data.enforceInterface(DESCRIPTOR);
                    int action = _data.readInt();
                    byte[] data = _data.createByteArray();
                    int len = _data.readInt();
                    boolean result = writeToExternalControl2(action, data, len);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_initExternalCommandControl2_16: {
                    _data.enforceInterface(DESCRIPTOR);
                    boolean result = initExternalCommandControl2();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements SystemRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerObserver(SystemServiceObserver observer) throws RemoteException {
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
            public void unregisterObserver(SystemServiceObserver observer) throws RemoteException {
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
            public int sendOemCommand(String cmd, String[] response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(cmd);
                    _data.writeStringArray(response);
                    mRemote.transact(TRANSACTION_sendOemCommand_2, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    _reply.readStringArray(response);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean saveMemcMode2(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    mRemote.transact(TRANSACTION_saveMemcMode2_3, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int loadMemcMode2(boolean isSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isSet ? 1 : 0);
                    mRemote.transact(TRANSACTION_loadMemcMode2_4, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setSleepTimer(boolean show, boolean notifySleepTimerWarning, int second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(show ? 1 : 0);
                    _data.writeInt(notifySleepTimerWarning ? 1 : 0);
                    _data.writeInt(second);
                    mRemote.transact(TRANSACTION_setSleepTimer_5, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setSleepTimerMode2(boolean enabled, int minute) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeInt(minute);
                    mRemote.transact(TRANSACTION_setSleepTimerMode2_6, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLeftSleepTime2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLeftSleepTime2_7, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSleepTimerModeEnabled2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSleepTimerModeEnabled2_8, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateFrc() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_updateFrc_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean upgradePeripheralDevice(String target, int type, String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(target);
                    _data.writeInt(type);
                    _data.writeString(path);
                    mRemote.transact(TRANSACTION_upgradePeripheralDevice_10, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPeripheralDeviceVersion(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    mRemote.transact(TRANSACTION_getPeripheralDeviceVersion_11, _data, _reply, 0);
                    _reply.readException();
                    String result = _reply.readString();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBacklightDriver() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_updateBacklightDriver_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isExternalControlEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isExternalControlEnabled_13, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean turnOffExternalControl2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_turnOffExternalControl2_14, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean writeToExternalControl2(int action, byte[] data, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeByteArray(data);
                    _data.writeInt(len);
                    mRemote.transact(TRANSACTION_writeToExternalControl2_15, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean initExternalCommandControl2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_initExternalCommandControl2_16, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
