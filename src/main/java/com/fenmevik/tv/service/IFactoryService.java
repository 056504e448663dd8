package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IFactoryService; callers bind it and cast the binder with
 * {@link FactoryServiceStub#asInterface}, the service side extends {@link FactoryServiceStub}; calls to another process
 * go through the Parcel form of {@link FactoryServiceStub#onTransact}.
 */
public interface IFactoryService extends IInterface {

    void reset() throws RemoteException;

    int setModeEnabled(int windowId, boolean enabled) throws RemoteException;

    int setModeEnabledEx(int windowId, boolean enabled) throws RemoteException;

    int submitIntArray(int[] data) throws RemoteException;

    boolean setLvdsData(int addr, int value) throws RemoteException;

    int getLvdsData(int addr) throws RemoteException;

    boolean setDdrData(int addr, int value) throws RemoteException;

    int getDdrData(int addr) throws RemoteException;

    String[] getNames() throws RemoteException;

    int applyIntArray(int type, int length, int[] data) throws RemoteException;

    int[] getIntArray(int type, int length) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class FactoryServiceStub extends Binder implements IFactoryService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IFactoryService";

        static final int TRANSACTION_reset_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setModeEnabled_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setModeEnabledEx_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_submitIntArray_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setLvdsData_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getLvdsData_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setDdrData_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getDdrData_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getNames_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_applyIntArray_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getIntArray_10 = IBinder.FIRST_CALL_TRANSACTION + 10;

        public FactoryServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFactoryService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IFactoryService ? (IFactoryService) iin : new Proxy(obj);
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
                case TRANSACTION_reset_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    reset();
                    if (_reply != null) {
                        _reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_setModeEnabled_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    int windowId = _data.readInt();
                    boolean enabled = _data.readInt() != 0;
                    int result = setModeEnabled(windowId, enabled);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setModeEnabledEx_2: {
                    _data.enforceInterface(DESCRIPTOR);
                    int windowId = _data.readInt();
                    boolean enabled = _data.readInt() != 0;
                    int result = setModeEnabledEx(windowId, enabled);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_submitIntArray_3: {
                    _data.enforceInterface(DESCRIPTOR);
                    int[] data = _data.createIntArray();
                    int result = submitIntArray(data);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setLvdsData_4: {
                    _data.enforceInterface(DESCRIPTOR);
                    int addr = _data.readInt();
                    int value = _data.readInt();
                    boolean result = setLvdsData(addr, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getLvdsData_5: {
                    _data.enforceInterface(DESCRIPTOR);
                    int addr = _data.readInt();
                    int result = getLvdsData(addr);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_setDdrData_6: {
                    _data.enforceInterface(DESCRIPTOR);
                    int addr = _data.readInt();
                    int value = _data.readInt();
                    boolean result = setDdrData(addr, value);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result ? 1 : 0);
                    }
                    return true;
                }
                case TRANSACTION_getDdrData_7: {
                    _data.enforceInterface(DESCRIPTOR);
                    int addr = _data.readInt();
                    int result = getDdrData(addr);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getNames_8: {
                    _data.enforceInterface(DESCRIPTOR);
                    String[] result = getNames();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeStringArray(result);
                    }
                    return true;
                }
                case TRANSACTION_applyIntArray_9: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    int length = _data.readInt();
                    int[] data = _data.createIntArray();
                    int result = applyIntArray(type, length, data);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeInt(result);
                    }
                    return true;
                }
                case TRANSACTION_getIntArray_10: {
                    _data.enforceInterface(DESCRIPTOR);
                    int type = _data.readInt();
                    int length = _data.readInt();
                    int[] result = getIntArray(type, length);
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

        private static class Proxy implements IFactoryService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_reset_0, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setModeEnabled(int windowId, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(windowId);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setModeEnabled_1, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setModeEnabledEx(int windowId, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(windowId);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(TRANSACTION_setModeEnabledEx_2, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int submitIntArray(int[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(data);
                    mRemote.transact(TRANSACTION_submitIntArray_3, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setLvdsData(int addr, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_setLvdsData_4, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLvdsData(int addr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    mRemote.transact(TRANSACTION_getLvdsData_5, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setDdrData(int addr, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_setDdrData_6, _data, _reply, 0);
                    _reply.readException();
                    boolean result = _reply.readInt() != 0;
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDdrData(int addr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    mRemote.transact(TRANSACTION_getDdrData_7, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String[] getNames() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getNames_8, _data, _reply, 0);
                    _reply.readException();
                    String[] result = _reply.createStringArray();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int applyIntArray(int type, int length, int[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(length);
                    _data.writeIntArray(data);
                    mRemote.transact(TRANSACTION_applyIntArray_9, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getIntArray(int type, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(length);
                    mRemote.transact(TRANSACTION_getIntArray_10, _data, _reply, 0);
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
