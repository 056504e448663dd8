// The LT launcher's AIDL service interface (com.wohuatv.aidlserver), written from its caller com.lt.sdk.IConnectManager.
package com.wohuatv.aidlserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends IInterface {

    void registerCallback(String packageName, ICallBack callBack) throws RemoteException;

    void unregisterCallback(ICallBack callBack) throws RemoteException;

    void invokeCMD(String command, String param) throws RemoteException;

    abstract class Stub extends Binder implements IService {
        static final String DESCRIPTOR = "com.wohuatv.aidlserver.IService";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_invokeCMD = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IService) {
                return (IService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(data.readString(), ICallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(ICallBack.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_invokeCMD:
                    data.enforceInterface(DESCRIPTOR);
                    invokeCMD(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String packageName, ICallBack callBack) throws RemoteException {
                Parcel data = begin();
                data.writeString(packageName);
                data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                transact(TRANSACTION_registerCallback, data);
            }

            @Override
            public void unregisterCallback(ICallBack callBack) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                transact(TRANSACTION_unregisterCallback, data);
            }

            @Override
            public void invokeCMD(String command, String param) throws RemoteException {
                Parcel data = begin();
                data.writeString(command);
                data.writeString(param);
                transact(TRANSACTION_invokeCMD, data);
            }
        }
    }
}
