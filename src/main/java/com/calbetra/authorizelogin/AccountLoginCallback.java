package com.calbetra.authorizelogin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 登录状态回调, 由授权登录服务调用 (AIDL 形式)
 */
public interface AccountLoginCallback extends IInterface {
    void onAccountLogin(boolean isLoggedIn) throws RemoteException;

    abstract class Stub extends Binder implements AccountLoginCallback {
        private static final String DESCRIPTOR = "com.calbetra.authorizelogin.AccountLoginCallback";
        static final int TRANSACTION_onAccountLogin = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AccountLoginCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AccountLoginCallback) {
                return (AccountLoginCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onAccountLogin) {
                data.enforceInterface(DESCRIPTOR);
                onAccountLogin(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AccountLoginCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAccountLogin(boolean isLoggedIn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isLoggedIn ? 1 : 0);
                    remote.transact(TRANSACTION_onAccountLogin, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
