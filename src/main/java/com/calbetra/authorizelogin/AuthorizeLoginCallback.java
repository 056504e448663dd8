package com.calbetra.authorizelogin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 授权结果回调, 由授权登录服务调用 (AIDL 形式)
 */
public interface AuthorizeLoginCallback extends IInterface {
    void onAuthorizeResult(boolean isSuccess, String code, String msg) throws RemoteException;

    abstract class Stub extends Binder implements AuthorizeLoginCallback {
        private static final String DESCRIPTOR = "com.calbetra.authorizelogin.AuthorizeLoginCallback";
        static final int TRANSACTION_onAuthorizeResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AuthorizeLoginCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AuthorizeLoginCallback) {
                return (AuthorizeLoginCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onAuthorizeResult) {
                data.enforceInterface(DESCRIPTOR);
                boolean isSuccess = data.readInt() != 0;
                String resultCode = data.readString();
                onAuthorizeResult(isSuccess, resultCode, data.readString());
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AuthorizeLoginCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAuthorizeResult(boolean isSuccess, String code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(code);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onAuthorizeResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
